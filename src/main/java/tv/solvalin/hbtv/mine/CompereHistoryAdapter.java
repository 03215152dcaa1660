/*
 * Binds a list of CpHistoryInfo records to rows of a RecyclerView, inflating one
 * compere_history_item row per record. The constructor keeps the list it is given as is, so a
 * caller holding the same list sees rows that add() inserts. add() also notifies the view of each
 * insertion. Each NormalHolder looks up its text views once, and onBindViewHolder fills them from
 * the record at that position.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.CpHistoryInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class CompereHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected static final String TAG = CompereHistoryAdapter.class
			.getSimpleName();
	/**
	 * Sentinel for add(): a location equal to it means append after the last item.
	 */
	public static final int LAST_POSITION = -1;
	private List<CpHistoryInfo> mData;
	private final Context mContext;

	/**
	 * Inserts at location and notifies the view of that one insertion. With 3 items, add(inf,
	 * LAST_POSITION) inserts at index 3. Any other location must lie within 0..getItemCount(), or
	 * List.add throws.
	 */
	public void add(CpHistoryInfo inf, int location) {
		if (location == LAST_POSITION) {
			location = getItemCount();
		}
		mData.add(location, inf);
		notifyItemInserted(location);
	}

	public CompereHistoryAdapter(Context context, List<CpHistoryInfo> list) {
		mContext = context;
		// A null list becomes an empty ArrayList, so getItemCount() and add() never see null. A
		// non-null list is stored by reference, not copied.
		if (list != null) {
			mData = list;
		} else {
			mData = new ArrayList<CpHistoryInfo>();
		}

	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Stops any animation still running on a row that leaves the window, so the animation does
		// not carry over when the row is reused.
		holder.itemView.clearAnimation();
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CpHistoryInfo inf = mData.get(position);
		// Every holder comes from onCreateViewHolder, which only builds NormalHolder, so this cast
		// holds.
		NormalHolder inHolder = (NormalHolder) holder;
		if (inf != null) {
			inHolder.mStartTimeTx.setText(inf.start_time);
			SolvaLinLog.e("------------------------------------------", "inf.name ="+inf.name);
			inHolder.mRoomNameTx.setText(inf.name);
			// The duration is followed by the minutes label, so 45 becomes "45" joined to that
			// string.
			inHolder.mDurationTx.setText(inf.duration
					+mContext.getString(R.string.minutes));
			// Numbers are joined to "" so that setText receives a String. Passed to setText(int),
			// the value would be treated as a resource id.
			inHolder.mMaxAudienceTx.setText("" + inf.max_audience);
			inHolder.mGainsFollowTx.setText("" + inf.total_audience);
			inHolder.mPraiseTx.setText("" + inf.gains_likes);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.compere_history_item, null);
		return new NormalHolder(v);
	}

	public class NormalHolder extends RecyclerView.ViewHolder {
		public TextView mRoomNameTx;
		public TextView mDurationTx;
		public TextView mMaxAudienceTx;
		public TextView mGainsFollowTx;
		public TextView mPraiseTx;
		public TextView mStartTimeTx;

		public NormalHolder(View view) {
			super(view);
			mRoomNameTx = (TextView) view.findViewById(R.id.cph_roomname_tx);
			mDurationTx = (TextView) view.findViewById(R.id.cph_duratio_tx);
			mMaxAudienceTx = (TextView) view
					.findViewById(R.id.cph_max_audience_tx);
			mGainsFollowTx = (TextView) view
					.findViewById(R.id.gains_subscription);
			mPraiseTx = (TextView) view.findViewById(R.id.cph_praise_tx);
			mStartTimeTx = (TextView) view.findViewById(R.id.cph_starttime_tx);
		}

	}
}
