/*
 * Binds live-room entries to cards that show a shortened room name, the audience count and a
 * snapshot loaded through ImageLoader, and passes taps on a card to a registered listener. A flag
 * given at construction decides, on every bind, whether the landscape or the portrait marker view
 * is hidden. Each card's clickable layout carries its MainVideoInfo in its tag. The click handler
 * reads that tag back, so the listener receives the entry together with the position it was bound
 * at.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.view.RoundImageView;

/**
 *视频列表的Adapter
 */
public class RoomChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private Context mContext;
    /**
     * Item点击的接口
     */
    private onItemClick onItemClickListener = null;
    /**
     * Held by reference; getItemCount reads its current size.
     */
    private List<MainVideoInfo> list;
    /**
     * 装载进构造里面的上下文确定是否是竖屏的参数
     */
    private boolean isport = false;
    /**
     * Built once in the constructor and shared by every snapshot load.
     */
    private DisplayImageOptions options;


    public RoomChooseAdapter(Context context, List<MainVideoInfo> list, boolean isport) {
        mContext = context;
        this.list = list;
        this.isport = isport;


        // The same default image stands in while loading, for an empty URI and on failure; loaded
        // images are kept in both the memory and the disc cache.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_live_default_img)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_live_default_img)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_live_default_img)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
                .build();                                 //创建配置过得DisplayImageOption对象
    }

    public void setOnItemClickListener(onItemClick onClick) {
        onItemClickListener = onClick;
    }

    /**
     * 1.2.1执行onCreateViewHolder
     *
     * @param viewGroup 传递一个viewgroup进来
     * @param i         视图类型
     * @return 返回一holder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        //返回消息的视图
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_portrat_roomchoose, null);
        return new RoomViewHolder(view);
    }

    /**
     * 1.2.2执行onBindViewHolder
     *
     * @param viewHolder 传递一个ViewHolder进来
     * @param i          数据的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //数据的绑定显示
        MainVideoInfo inf = list.get(i);
        // A null entry binds nothing and its card gets no click listener from this call.
        if (inf != null) {
            RoomChooseAdapter.RoomViewHolder holder = (RoomViewHolder) viewHolder;

            //房间名超过6个字符时截断显示
            if (inf.room.length()>6){
                // Longer names are cut to their first six characters with "..." appended, e.g.
                // "ABCDEFGHIJ" shows as "ABCDEF..."; a name of exactly six shows whole. room must
                // be non-null, since its length is read directly.
                String names = inf.room.substring(0,6);
                holder.mTextViewdoce.setText(names+"...");
            }else {
                holder.mTextViewdoce.setText(inf.room);
            }

            // isport is fixed at construction, so every card of one adapter hides the same marker
            // view.
            if(isport) {
                holder.land.setVisibility(View.GONE);
            }else{
                holder.port.setVisibility(View.GONE);
            }

            //观看人数的显示
            holder.mTextViewonline.setText("   "+inf.audience);
            //截图的显示
            ImageLoader.getInstance().displayImage(inf.snapshot, holder.mImageView, options);
            // The tag lets myOnclick hand the whole entry to the listener without looking it up in
            // the list again.
            holder.mLinearLayout.setTag(inf);
            //点击事件
            holder.mLinearLayout.setOnClickListener(new myOnclick(i));

        }

    }

    /**
     * 1.2.3执行getItemCount方法
     *
     * @return int型的参数
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 自定接口,ItmeView的点击监听
     */
    public interface onItemClick {
        /**
         * The second argument is the bound MainVideoInfo taken from the view tag, not an id.
         */
        void onItemClick(RelativeLayout view, MainVideoInfo channelId, int position);
    }

    /**
     * 自定义的ViewHolder
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {

        //房间号
        public TextView mTextViewdoce;
        //房间截图
        public RoundImageView mImageView;
        //点击的布局
        public RelativeLayout mLinearLayout;
        // 在线人数
        public TextView mTextViewonline;
        //竖屏横屏的显示情况
        public View port;
        public View land;

        public RoomViewHolder(View view) {
            super(view);
            mImageView = (RoundImageView) view.findViewById(R.id.item_portrat_image);
            mTextViewdoce = (TextView) view.findViewById(R.id.item_portrat_roomdoce);
            mTextViewonline = (TextView) view.findViewById(R.id.item_portrat_online);
            // Despite its name this field holds a RelativeLayout, and the cast requires the
            // layout's view to be one.
            mLinearLayout = (RelativeLayout) view.findViewById(R.id.item_portrat_ll);
            land = view.findViewById(R.id.view_roomselect_land);
            port = view.findViewById(R.id.view_roomselect_port);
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

        //3.1.2 点击Item返回父布局点击的内容
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The cast to RelativeLayout holds because only mLinearLayout is given this
                // listener.
                onItemClickListener.onItemClick((RelativeLayout) v, (MainVideoInfo) v.getTag(), position);
            }
        }
    }

}
