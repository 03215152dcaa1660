/*
 * Backs a list of hot words in which each row is a centred white TextView built in code, and rows
 * are reused through convertView. The adapter keeps the list by reference, so changes to it show
 * after notifyDataSetChanged.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.adapter.entity.HotCi;

/**
 * 直播间热词列表，每行一个TextView
 */
public class HotciAdapter extends BaseAdapter {

	private Context mContext;
	private List<HotCi> mList;

	public HotciAdapter(Context context, List<HotCi> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a TextView; styling is applied
		// once, when the row is created.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mContext);
			// 44 dp converted to pixels, e.g. 88 px at density 2.0, with the fraction dropped.
			int height = (int) (44 * mContext.getResources().getDisplayMetrics().density);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(0xFFFFFFFF);
			// The unit is scaled pixels (sp).
			textView.setTextSize(15);
		}
		textView.setText(mList.get(position).getCi());
		return textView;
	}
}
