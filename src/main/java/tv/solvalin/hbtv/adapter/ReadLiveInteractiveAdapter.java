/*
 * Shows a list of interaction categories as text rows and reports taps to a registered listener.
 * While the public istop flag is true, rows are drawn greyed out and get no click listener. Once
 * it is false, each row gets a click listener and the row at mSelectedIndex is highlighted. A tap
 * calls the listener with the row's name, then records that row as selected, clears istop and
 * rebinds every row so only the new selection stays highlighted.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.IQTypeInfo;

/**
 * RecyclerView的适配器 ,互动分类
 */
public class ReadLiveInteractiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private List<IQTypeInfo> list;
    private Context context;
    /**
     * Public so the owner can switch it; onBindViewHolder reads it on every bind, so a change
     * shows only after the rows are rebound.
     */
    public boolean istop = true;// true时条目不可点击
    /**
     * Item点击的接口
     */
    private onItemClick onItemClickListener = null;
    /**
     * -1 means no row is highlighted; inside this class it is set only by a click on a row.
     */
    public int mSelectedIndex = -1;

    public ReadLiveInteractiveAdapter(Context context,List<IQTypeInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 1.2.1执行onCreateViewHolder
     * @param viewGroup 父布局
     * @param i 视图类型
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        //返回消息的视图
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.readliveinteractiveadapter_title1, null);
        RecyclerView.ViewHolder holer = new TikaHolder(view);

        return holer;
    }

    /**
     * 1.2.2执行onBindViewHolder
     * @param viewHolder 适配器绑定的试图
     * @param i 数据的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        IQTypeInfo inf = list.get(i);
        if (inf != null) {
            TikaHolder holder = (TikaHolder) viewHolder;
            holder.mTvTika.setText(inf.name);
            if (istop) {
                holder.mTvTika.setTextColor(context.getResources().getColor(R.color.line));
            } else {
                // The listener keeps the position from bind time, so the list must not be
                // reordered without a rebind or clicks report the old index.
                holder.mTvTika.setOnClickListener(new myOnclick(i));
                if (mSelectedIndex == i) {
                    holder.mTvTika.setTextColor(context.getResources().getColor(R.color.cheng_solvalin));
                } else {
                    holder.mTvTika.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            // The tag carries the name to myOnclick, which passes it to the callback as the second
            // argument.
            holder.mTvTika.setTag(inf.name);
        }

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
     * 父布局注册Item点击的接口
     * @param onClick 父布局Item点击的接口
     */
    public void setOnItemClickListener(onItemClick onClick) {
        onItemClickListener = onClick;
    }
    /**
     * 自定接口,ItmeView的点击监听
     */
    public interface onItemClick {
        void onItemClick(TextView view, String channelId, int position);
    }

    /**
     * 自定义的ViewHolder
     */
    public class TikaHolder extends RecyclerView.ViewHolder {
        // 标签
       public TextView mTvTika;

        public TikaHolder(View view) {
            super(view);
            mTvTika = (TextView) view.findViewById(R.id.tv_readlive_diaadapter_title1);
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
        public void onClick(View view) {
            // With no registered listener the tap is ignored entirely, and the selection does not
            // change either.
            if (onItemClickListener != null) {
                // The callback runs before mSelectedIndex is updated, so during the callback the
                // field still holds the previous selection.
                onItemClickListener.onItemClick((TextView) view, (String) view.getTag(), position);
                mSelectedIndex = position;
                istop = false;

                // Every row is rebound because the previously selected row must go back to white
                // as well as the new one turning highlighted.
                notifyDataSetChanged();

            }
        }
    }


}
