/*
 * Shows game channels as a list of buttons and passes taps to a registered listener. Each bind
 * writes the channel's name as the button text, stores the whole GameChannel in the button's tag
 * and attaches a listener holding the row position. A tap reads the tag back and hands the
 * listener the button, that channel and the position.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.GameChannel;

/**
 * RecyclerView的适配器 ,列表分类
 */
public class ReadyLiveFenleiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GameChannel> list;
    private Context mContext;
    /**
     * Item点击的接口
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;


    /**
     * activity传递过来的值list值、上下文
     *
     * @param list 列表
     * @param mContext 上下文
     */
    public ReadyLiveFenleiAdapter(List<GameChannel> list, Context  mContext) {
        // Held by reference; getItemCount and each bind read the caller's current list.
        this.list = list;
        this.mContext= mContext;
    }

    /**
     * item点击的接口
     */
    public interface OnRecyclerViewItemClickListener {

        /**
         *item点击的回调
         */
        void onItemClick(TextView view, GameChannel channelId, int position);
    }


    /**
     * 注册Item点击的接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onClick) {
        onItemClickListener = onClick;
    }

    /**
     * 1.2.1执行onCreateViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        //返回消息的视图
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_readylive_listtitle, null);
        return new FenleiViewHolder(view);
    }

    /**
     * 1.2.2执行onBindViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Entries must be non-null, since getName is called on them with no check.
        GameChannel inf = list.get(position);
        FenleiViewHolder messageViewHolder = (FenleiViewHolder) viewHolder;
        //标题
        messageViewHolder.mbtntitle.setText(list.get(position).getName());
        // The tag is how OnClickZw recovers the channel; it is set on every bind, so a recycled
        // button always carries its current row's channel.
        messageViewHolder.mbtntitle.setTag(inf);
        //监听的点击
        messageViewHolder.mbtntitle.setOnClickListener(new OnClickZw(position));

    }

    /**
     * 1.2.3执行getItemCount方法
     * @return int
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义点击,1.3.1点击监听
     */
    class OnClickZw implements View.OnClickListener {

        private int position;

        public OnClickZw(int position) {
            // The position is fixed at bind time and is only refreshed when the row is bound
            // again.
            this.position = position;
        }
        //2.1执行点击相应方法，点击Item返回父布局点击的内容
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The Button is passed as a TextView, which works because Button extends TextView;
                // nothing happens if no listener was registered.
                onItemClickListener.onItemClick((TextView) v,(GameChannel) v.getTag(), position);
            }
        }
    }


    /**
     * 自定义的ViewHolder
     */
    public class FenleiViewHolder extends RecyclerView.ViewHolder {

        public Button mbtntitle;



        public FenleiViewHolder(View view) {
            super(view);
            // The view with this id in the inflated layout must be a Button, or the cast throws.
            mbtntitle=(Button)view.findViewById(R.id.btn_readylivetitle);

        }
    }
}
