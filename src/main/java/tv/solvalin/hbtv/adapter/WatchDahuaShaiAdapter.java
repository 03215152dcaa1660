/*
 * Fills a RecyclerView with one row per MainGameInfoReplay, showing each player's avatar, two
 * dice-face images and a status badge. onCreateViewHolder inflates the row, and DahuaViewHolder
 * looks up its views once. onBindViewHolder then reads the item at the position and sets images
 * and visibilities from its fields. Avatars load with the shared mPptions built in the
 * constructor, and dice values go through getImgResult2. A tap on an avatar reaches the listener
 * set with setItemClick through an OnItemClick that carries the bound position.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.view.DicePro;

public class WatchDahuaShaiAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backing data, used as given. getItemCount calls size() on it, so it must not be null. A null
	 * entry binds nothing and leaves the recycled row as the previous item left it.
	 */
	private List<MainGameInfoReplay> list;
	private Context context;

	/**
	 * Null until setItemClick is called; avatar taps are ignored while it is null.
	 */
	private ItemClick mItemClick = null;

	public WatchDahuaShaiAdapter(Context context, List<MainGameInfoReplay> list) {
		// Builds mPptions before any row can be bound, because onBindViewHolder passes it to
		// ImageLoader.
		initOptions();
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.dahua_item_watchlive_layout, null);

		RecyclerView.ViewHolder holer = new DahuaViewHolder(view);

		return holer;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

		MainGameInfoReplay info = list.get(position);
		if (info != null) {
			// Records the row index on the model itself, so the object later read back from the
			// avatar's tag carries it.
			info.mItemPosition = position;

			DahuaViewHolder xiaoCaoHolder = (DahuaViewHolder) holder1;

			// With no avatar URL, the default picture is set directly instead of going through
			// ImageLoader.
			if (TextUtils.isEmpty(info.avatar)) {
				xiaoCaoHolder.mImgPlayersTouxiang
						.setImageResource(R.mipmap.ic_defalout_touxiang);
			} else {
				ImageLoader.getInstance().displayImage(info.avatar,
								xiaoCaoHolder.mImgPlayersTouxiang, mPptions);
			}

			/** 根据骰子点数。显示骰子图片 */
			xiaoCaoHolder.mImageViewNum.setImageResource(getImgResult2(info.num));
			// options uses the same mapping as num on the line above. For example, options 7
			// selects ic_dahua_game_shaizi_dianshu07, and a value outside 1..25 passes -1 as the
			// resource.
			xiaoCaoHolder.mImageViewOption
					.setImageResource(getImgResult2(info.options));
			/** 下面判断该用户处于什么逻辑状态。让那个哪张状态图片 */
			switch (info.mGetStatus) {
				// Rows are recycled, so every listed branch sets both the badge and mLinearLayout2
				// explicitly. A status not listed here leaves both as the previous item left them.
				case READY:
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.VISIBLE);
					xiaoCaoHolder.mTvSitDownStatus
							.setImageResource(R.mipmap.ic_dahua_plyers_rady);
					xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					break;
				case JIUJIE:
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.VISIBLE);
					xiaoCaoHolder.mTvSitDownStatus
							.setImageResource(R.mipmap.ic_dahua_plyers_jiujie);
					xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					break;
				case TUOGUAN:
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.VISIBLE);
					xiaoCaoHolder.mTvSitDownStatus
							.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
					xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					xiaoCaoHolder.mDicePro.setVisibility(View.GONE);
					break;
				case KAI:
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.VISIBLE);
					xiaoCaoHolder.mTvSitDownStatus
							.setImageResource(R.mipmap.ic_dahua_plyers_kai);
					xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					xiaoCaoHolder.mDicePro.setVisibility(View.GONE);
					break;
				case INITIAL:
					// The badge is hidden. The layout holding the num and option images appears
					// only when seat_order is not -1.
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.GONE);
					if (info.seat_order != -1) {
						xiaoCaoHolder.mLinearLayout2.setVisibility(View.VISIBLE);
					} else {
						xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					}
					break;
				case WAIT:
					xiaoCaoHolder.mTvSitDownStatus.setVisibility(View.GONE);
					xiaoCaoHolder.mLinearLayout2.setVisibility(View.GONE);
					break;
			}

			// Logs every bind at error level under the tag PPLKA.
			SolvaLinLog.e("PPLKA", "ADAPTER  position :"+position+" info.mGetStatus:"+info.mGetStatus);
			// OnItemClick hands this tag to the listener, so it must be set on the same view that
			// receives the click listener.
			xiaoCaoHolder.mImgPlayersTouxiang.setTag(info);
			xiaoCaoHolder.mImgPlayersTouxiang.setOnClickListener(new OnItemClick(
					position));
			/**
			 * 如果 该用户是摇骰子用户，显示骰子jiage dicePro控件，并启动摇股子的动作
			 * */
			if (info.mGetStatus == MainGameInfoReplay.PlayersStatus.JIUJIE) {
				// Only JIUJIE shows the dice view and starts doAnimator(360, 60 * 1000), that is
				// 60000 for the second argument. Every other state hides the dice view here, after
				// the switch.
				xiaoCaoHolder.mDicePro.setVisibility(View.VISIBLE);
				xiaoCaoHolder.mDicePro.doAnimator(360, 60 * 1000);
			} else {
				xiaoCaoHolder.mDicePro.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Caches the view lookups from dahua_item_watchlive_layout, so binding does not search the
	 * view tree each time. Each cast assumes the id in that layout has the matching widget type.
	 */
	public class DahuaViewHolder extends RecyclerView.ViewHolder {

		public ImageView mImgPlayersTouxiang;
		public ImageView mTvSitDownStatus;
		public LinearLayout mLinearLayout2;
		public ImageView mImageViewOption;
		public ImageView mImageViewNum;

		public ImageView mImgOne;
		public ImageView mImgTwo;
		public ImageView mImgThree;
		public ImageView mImgFour;
		public ImageView mImgFives;

		public View mLinearLayout;
		public RelativeLayout mRelativeLayout;
		public DicePro mDicePro;

		public DahuaViewHolder(View view) {
			super(view);
			mDicePro = (DicePro) view.findViewById(R.id.dice_view);
			mRelativeLayout = (RelativeLayout) view.findViewById(
					R.id.ll_watchdahua_game_alllayout);
			mLinearLayout = view
					.findViewById(R.id.ll_watchdahua_game_open_resullayout);

			mImgOne = (ImageView) view
					.findViewById(R.id.img_watchdahua_shai_item_one);

			mImgTwo = (ImageView) view
					.findViewById(R.id.img_watchdahua_shai_item_two);

			mImgThree = (ImageView) view
					.findViewById(R.id.img_watchdahua_shai_item_three);

			mImgFour = (ImageView) view
					.findViewById(R.id.img_watchdahua_shai_item_four);
			mImgFives = (ImageView) view
					.findViewById(R.id.img_watchdahua_shai_item_fives);

			mImgPlayersTouxiang = (ImageView) view
					.findViewById(R.id.img_watchdahuashai_players_touxiang);

			mTvSitDownStatus = (ImageView) view
					.findViewById(R.id.tv_watchdahuashai_sitdown_status);

			mLinearLayout2 = (LinearLayout) view
					.findViewById(R.id.tv_watchdahuashai_dianshu_layout);

			mImageViewNum = (ImageView) view
					.findViewById(R.id.tv_watchdahuashai_num);

			mImageViewOption = (ImageView) view
					.findViewById(R.id.tv_watchdahuashai_option);
		}
	}

	/**
	 * Shared by every avatar load: the default picture is shown while loading, for an empty URI
	 * and on failure. Images are cached in memory and on disk and drawn rounded with
	 * RoundedBitmapDisplayer(120).
	 */
	public DisplayImageOptions mPptions;

	public void initOptions() {
		mPptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.ic_defalout_touxiang)
				.showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
				.showImageOnFail(R.mipmap.ic_defalout_touxiang).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(120))
				.build();
	}

	/**
	 * Can be called at any time. OnItemClick reads the field when the click happens, so a later
	 * call also replaces the listener for rows already bound.
	 */
	public void setItemClick(ItemClick itemClick) {
		this.mItemClick = itemClick;
	}

	public interface ItemClick {
		public void OnItemClick(View v, MainGameInfoReplay info, int position);
	}

	/**
	 * Keeps the position from bind time, while the MainGameInfoReplay is taken from the clicked
	 * view's tag.
	 */
	public class OnItemClick implements View.OnClickListener {
		private int position;

		public OnItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mItemClick != null) {
				mItemClick.OnItemClick(v,
						(MainGameInfoReplay) v.getTag(),
						position);
			}
		}

	}


	/**
	 * Maps 1..25 to ic_dahua_game_shaizi_dianshu01..25 by number; for example, 3 gives dianshu03.
	 * Any other value, including 0 or a negative, returns -1.
	 */
	public int getImgResult2(int num) {
		int imgResId = -1;

		switch (num) {

			case 1:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu01;
				break;
			case 2:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu02;
				break;
			case 3:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu03;
				break;

			case 4:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu04;
				break;
			case 5:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu05;
				break;
			case 6:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu06;
				break;

			case 7:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu07;
				break;
			case 8:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu08;
				break;
			case 9:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu09;
				break;

			case 10:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu10;
				break;
			case 11:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu11;
				break;
			case 12:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu12;
				break;

			case 13:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu13;
				break;
			case 14:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu14;
				break;
			case 15:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu15;
				break;

			case 16:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu16;
				break;
			case 17:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu17;
				break;

			case 18:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu18;
				break;
			case 19:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu19;
				break;
			case 20:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu20;
				break;

			case 21:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu21;
				break;
			case 22:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu22;
				break;
			case 23:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu23;
				break;

			case 24:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu24;
				break;
			case 25:
				imgResId = R.mipmap.ic_dahua_game_shaizi_dianshu25;
				break;

		}
		return imgResId;
	}

}
