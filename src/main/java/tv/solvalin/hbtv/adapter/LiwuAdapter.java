/*
 * Lists props in a RecyclerView; each row shows a PlayerPropBean's image, its name and an amount
 * built from its value. A tap hands the bean and its position to the registered listener. The bean
 * is stored as the row view's tag so the click handler can read it back.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.ImageLoader;

/**
 * 礼物适配器
 */
public class LiwuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


   public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,PlayerPropBean data,int position);
    }

    private OnRecyclerViewItemClickListener onItemClickListener = null;

    private List<PlayerPropBean> list;
    private Context context;

    public LiwuAdapter(List<PlayerPropBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_gift, null);
        return new XiaoCaoHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerPropBean caoBen = list.get(position);
        if (caoBen != null) {
            XiaoCaoHolder xiaoCaoHolder = (XiaoCaoHolder) holder;
            xiaoCaoHolder.liwuname.setText(caoBen.name);
            // desc must be non-null. When it equals the mianfei_glass string the amount uses
            // game_f_glass, otherwise game_f_bone. The first four characters of value are dropped,
            // so value must have at least four characters or substring throws; exactly four gives
            // an empty amount.
            if (list.get(position).desc.equals(context.getString(R.string.mianfei_glass))){
                xiaoCaoHolder.tvxiaocao.setText(context.getString(R.string.game_f_glass, caoBen.value.substring(4)));
            }else {
                xiaoCaoHolder.tvxiaocao.setText(context.getString(R.string.game_f_bone, caoBen.value.substring(4)));
            }
            ImageLoader.getInstance().displayImage(caoBen.img, xiaoCaoHolder.lvic);
            // OnClickZw reads this tag back, so each bind refreshes it for the bean now shown.
            xiaoCaoHolder.itemView.setTag(caoBen);
            xiaoCaoHolder.itemView.setOnClickListener(new OnClickZw(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public class XiaoCaoHolder extends RecyclerView.ViewHolder {
        ImageView lvic;
        TextView liwuname;
        TextView tvxiaocao;




        public XiaoCaoHolder(View itemView) {

            super(itemView);
            lvic = (ImageView) itemView.findViewById(R.id.iv_player_onsale);
            liwuname = (TextView) itemView.findViewById(R.id.tv_player_propname);
            tvxiaocao = (TextView) itemView.findViewById(R.id.tv_player_propcount);

        }
    }
    class OnClickZw implements View.OnClickListener {

        private int position;

        public OnClickZw(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (onItemClickListener!=null)
            {
                onItemClickListener.onItemClick(v,(PlayerPropBean)v.getTag(),position);
            }
        }
    }

}
