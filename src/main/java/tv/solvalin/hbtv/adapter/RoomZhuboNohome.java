/*
 * Binds live-room entries to items that show the room name, the audience count and a snapshot
 * stretched to fill its view, and passes taps on the snapshot to a registered listener. The
 * snapshot view carries its MainVideoInfo in its tag, so the listener receives the entry along
 * with the position it was bound at. A private helper works out an item width and height from the
 * screen size and orientation and stores them in the width and height fields.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.ImageScaleType;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * RecyclerView的视频显示（横屏竖屏和无主播的竖屏） 的适配器 无主播的竖屏，竖屏和横屏
 */
public class RoomZhuboNohome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Built in the constructor with EXACTLY_STRETCHED scaling, so each snapshot is scaled to the
     * image view's exact size, and shared by all loads.
     */
    private DisplayImageOptions options;
    private List<MainVideoInfo> list;
    /**
     * Item点击的接口
     */
    private onItemClick onItemClickListener = null;
    private int mItemHeight;

    /**
     * 16:9的长宽比例
     */
    private final int IMAGE_SIZE_ZP = 16;

    /**
     * Pixel sizes written only by getItemHeight; both stay 0 until it runs.
     */
    int height = 0;
    int width = 0;

    /**
     * 装载进构造里面的上下文参数
     */
    public RoomZhuboNohome(Context context, List<MainVideoInfo> list) {
        mContext = context;
        this.list = list;
        // 创建配置过得DisplayImageOption对象
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_live_default_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_live_default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_live_default_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build(); // 创建配置过得DisplayImageOption对象
    }

    public void setOnItemClickListener(onItemClick onClick) {
        onItemClickListener = onClick;
    }

    /**
     * 1.2.1执行onCreateViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // 返回消息的视图
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_portandland_nohome, null);
        return new RoomViewHolder(view);
    }

    /**
     * 1.2.2执行onBindViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        MainVideoInfo inf = list.get(i);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if (inf != null) {
            RoomViewHolder holder = (RoomViewHolder) viewHolder;
            //重要的房间号
            holder.mTextViewdoce.setText(inf.room);

            //观看人数
            holder.mTextViewonline.setText("   " + inf.audience);
            //图片的显示
            ImageLoader.getInstance().displayImage(inf.snapshot, holder.mImageView, options);

            // Only the image view carries the tag and the click listener, so only taps on the
            // snapshot reach the listener.
            holder.mImageView.setTag(inf);
            //设置点击
            holder.mImageView.setOnClickListener(new myOnclick(i));
        }
    }

    /**
     * 1.2.3执行getItemCount方法
     * 
     * @return int
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定接口,ItmeView的点击监听
     */
    public interface onItemClick {
        void onItemClick(ImageView view, MainVideoInfo module, int position);
    }

    /**
     * 自定义的ViewHolder
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        // 主显示屏
        public ImageView mImageView;
        // 房间号
        public TextView mTextViewdoce;
        // 观看人数
        public TextView mTextViewonline;
        // 点击展开
        private RelativeLayout mRelativeLayout;

        public RoomViewHolder(View view) {
            super(view);
            //主播的截图
            mImageView = (ImageView) view.findViewById(R.id.iv_nohome_img);
            //房间号
            mTextViewdoce = (TextView) view.findViewById(R.id.tv_nohime_roomname);
            //观看人数
            mTextViewonline = (TextView) view.findViewById(R.id.tv_nohime_number);
            //点击展开的布局
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rv_nohome_onclick);
        }

    }

    /**
     * 自定义点击监听器
     */
    public class myOnclick implements View.OnClickListener {

        public int position;

        public myOnclick(int position) {
            this.position = position;
        }

        // 3.1.2 点击Item返回父布局点击的内容
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The cast to ImageView holds because only mImageView is given this listener.
                onItemClickListener.onItemClick((ImageView) view, (MainVideoInfo) view.getTag(),
                        position);
            }
        }
    }

    /**
     * Takes the screen size in the direction that matters for the current orientation, subtracts a
     * 120 dp margin converted to pixels, and divides the rest by 16 with integer division.
     */
    private void getItemHeight() {
        // 判断屏幕的方向
        if (PubUiUtils.isLandscape(mContext)) {
            // In landscape the screen height is the base. For example, a height of 1920 px less a
            // 360 px margin gives 1560 / 16 = 97, so height is 97 and width is 97 * 16 = 1552.
            int screenWidth = PubUiUtils.getScreenHeight(mContext);
            height = (screenWidth - PubUiUtils.dip2px(mContext, 120.0F)) / IMAGE_SIZE_ZP;
            width = height * IMAGE_SIZE_ZP;

        } else {
            int screenWidth = PubUiUtils.getScreenWidth(mContext);
             // This local width hides the field, which is why the next line assigns this.width.
             // For example, 1080 px less a 360 px margin gives 720 / 16 = 45, so width is 45 and
             // height is 45 * 9 = 405.
             int width =(screenWidth-PubUiUtils.dip2px(mContext, 120.0F)) / IMAGE_SIZE_ZP;
            this.width = width;
            height = width * 9;
        }

    }

}
