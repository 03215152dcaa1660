/*
 * Fills the rows of a list of game results, one MainGameInfoReplay per row. Each row shows the
 * avatar, nickname, gender icon, level badge, total with a win or lose icon, two dice-point images
 * and a status icon. The constructor builds the avatar image options before it stores the list and
 * context, and getView reads all three on every call. Rows follow the holder pattern: a row's
 * child views are looked up once when it is inflated, kept in a ResultHolder tag, and reused
 * whenever the list hands back a recycled row.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class GameOverResultAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, and read on every getCount and getView call, so it must stay
	 * non-null and match what the list view was last told.
	 */
	private List<MainGameInfoReplay> mMainGameInfoReplayList;
	private Context mContext;
	/**
	 * Built once by initOptions and shared by every avatar load in getView.
	 */
	public DisplayImageOptions mPptions;

	public GameOverResultAdapter(List<MainGameInfoReplay> mainGameInfoList,
			Context context) {
		initOptions();
		mMainGameInfoReplayList = mainGameInfoList;
		mContext = context;

	}

	@Override
	public int getCount() {
		return mMainGameInfoReplayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMainGameInfoReplayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResultHolder viewHolder ;
		// Inflation and the ten findViewById lookups happen only for a fresh row. A recycled row
		// gets its ResultHolder back through getTag, which works only because setTag ran on the
		// first pass.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.game_dahua_result,
					null);
			viewHolder = new ResultHolder();
			viewHolder.playTouxiang = (ImageView) convertView
					.findViewById(R.id.adapter_play_touxiang);
			viewHolder.playName = (TextView) convertView
					.findViewById(R.id.adapter_play_name);
			viewHolder.playSex = (ImageView) convertView
					.findViewById(R.id.adapter_play_sex);
			viewHolder.playLeven = (TextView) convertView
					.findViewById(R.id.adapter_play_leven);
			viewHolder.playYingli = (TextView) convertView
					.findViewById(R.id.adapter_play_yingli);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.adapter_play_winorbai);
			viewHolder.mImgStatus = (ImageView) convertView
					.findViewById(R.id.image_gamerplayer_status);
			viewHolder.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.tv_gamerplayer_dianshu_layout);
			viewHolder.mImgNum = (ImageView) convertView
					.findViewById(R.id.tv_gamerplayer_num);
			viewHolder.mImgOptions = (ImageView) convertView
					.findViewById(R.id.tv_gamerplayer_option);
		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ResultHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled row then keeps whatever it showed last.
		MainGameInfoReplay mainGameInfoReplay = mMainGameInfoReplayList.get(position);
	
		if (mainGameInfoReplay != null) {

			// sex is compared with the localized gender strings, so it must match the current
			// locale's text. A null sex hides the icon.
			viewHolder.playSex.setVisibility(View.VISIBLE);
			if (mContext.getResources().getString(
					R.string.gender_girl).equals(mainGameInfoReplay.sex)) {
				viewHolder.playSex
						.setImageResource(R.mipmap.me_fragmen_woman);
			} else if (mContext.getResources().getString(
					R.string.gender_boy).equals(mainGameInfoReplay.sex)) {
				viewHolder.playSex
						.setImageResource(R.mipmap.me_fragmen_man);

			} else {
				viewHolder.playSex.setVisibility(View.INVISIBLE);
			}
			int lenev = mainGameInfoReplay.level;

			// Levels go in buckets of ten: 37 picks ic_level30_39. Anything under 10, negatives
			// included, uses ic_level01_09, and 50 and above use ic_level50_59.
			if (lenev < 10) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level01_09));
			} else if (lenev >= 10 && lenev < 20) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level10_19));
			} else if (lenev >= 20 && lenev < 30) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level20_29));
			} else if (lenev >= 30 && lenev < 40) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level30_39));
			} else if (lenev >= 40 && lenev < 50) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level40_49));
			} else if (lenev >= 50) {
				viewHolder.playLeven
						.setBackground(mContext.getResources().getDrawable(
								R.mipmap.ic_level50_59));
			}
			// The level text is set whatever bucket was chosen; for example, level 37 gives
			// "Lv.37".
			viewHolder.playLeven.setText("Lv."+mainGameInfoReplay.level + "");

			// Only a nonzero total sets the text, colour and icon. A positive total gets a leading
			// "+", the win icon and red text; a negative one gets the lose icon. A total of 0
			// leaves all three as the recycled row had them.
			if (mainGameInfoReplay.total > 0) {
				viewHolder.playYingli.setText("+"
						+ mContext.getString(R.string.game_f_glass, mainGameInfoReplay.total));
				viewHolder.mImageView
						.setImageResource(R.mipmap.ic_dahua_gameresult_win);
				viewHolder.mImageView.setVisibility(View.VISIBLE);
				viewHolder.playYingli.setTextColor(mContext.getResources().
						getColor(R.color.iq_content_red));
			} else if (mainGameInfoReplay.total < 0) {
				// 亏的话就不加号
				viewHolder.playYingli.setText(mContext.getString(R.string.game_f_glass, mainGameInfoReplay.total));
				viewHolder.mImageView
						.setImageResource(R.mipmap.ic_dahua_gameresult_bai);
				viewHolder.mImageView.setVisibility(View.VISIBLE);
				viewHolder.playYingli.setTextColor(mContext.getResources().
						getColor(R.color.cl_seed_menu));
			}

			PubUiUtils.getInstance().setNickNmae(mainGameInfoReplay.nickname,
					viewHolder.playName);
			// num and options go through the same point lookup, so each needs a value from 1 to 25
			// to match a drawable.
			viewHolder.mImgNum.setImageResource(getImgResult2(mainGameInfoReplay.num));
			viewHolder.mImgOptions.setImageResource(getImgResult2(mainGameInfoReplay.options));
			// Each status decides which of the status icon, point layout and win/lose icon show.
			// TUOGUAN hides the last two, KAI and QIANGKAI hide only the point layout, INITIAL
			// shows the point layout with no status icon, WAIT hides all three, and any other
			// value changes nothing. This switches on an enum, so a null mGetStatus throws
			// NullPointerException.
			switch (mainGameInfoReplay.mGetStatus) {
			case TUOGUAN :
				viewHolder.mImgStatus.setVisibility(View.VISIBLE);
				viewHolder.mImgStatus.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
				viewHolder.mLinearLayout.setVisibility(View.GONE);
				viewHolder.mImageView.setVisibility(View.GONE);
				break;
			case KAI :
				viewHolder.mImgStatus.setVisibility(View.VISIBLE);
				viewHolder.mImgStatus.setImageResource(R.mipmap.ic_dahua_plyers_kai);
				viewHolder.mLinearLayout.setVisibility(View.GONE);
				break;
			case QIANGKAI:
				viewHolder.mImgStatus.setVisibility(View.VISIBLE);
				viewHolder.mImgStatus.setImageResource(R.mipmap.ic_dahua_plyers_qiangkai);
				viewHolder.mLinearLayout.setVisibility(View.GONE);

				break;
			case INITIAL:
				viewHolder.mImgStatus.setVisibility(View.GONE);
				viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
				break;
			case WAIT:
				viewHolder.mImgStatus.setVisibility(View.GONE);
				viewHolder.mLinearLayout.setVisibility(View.GONE);
				viewHolder.mImageView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// A null or empty avatar skips the loader and sets the default picture at once;
			// otherwise the URL is loaded with mPptions.
			if (TextUtils.isEmpty(mainGameInfoReplay.avatar)) {
				viewHolder.playTouxiang
				.setImageResource(R.mipmap.ic_defalout_touxiang);
			}else {

				ImageLoader.getInstance().displayImage(mainGameInfoReplay.avatar,
						viewHolder.playTouxiang, mPptions);
			}
		}
			
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so findViewById runs once per inflated
	 * row.
	 */
	class ResultHolder {
		private ImageView playTouxiang;
		private TextView playName;
		private ImageView playSex;
		private TextView playLeven;
		private TextView playYingli;
		private ImageView  mImageView;
		private ImageView  mImgStatus;//掉线  托管 开盖等状态
		private LinearLayout mLinearLayout;//点数 布局  可能没有摇到
		private ImageView mImgNum;//游戏选择数字
		private ImageView mImgOptions;//游戏选择的大小和单双

	}

	/**
	 * Every image option points at the same default picture, so a row shows it while loading, for
	 * an empty URI and after a failed load. Loaded avatars are cached in memory and on disc.
	 */
	public void initOptions() {
		mPptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.ic_defalout_touxiang)
				.showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
				.showImageOnFail(R.mipmap.ic_defalout_touxiang).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(120))
				.build();

	}
	
	/**
	 * Maps a point value to its dice-point drawable by exact match; for example, 7 gives
	 * ic_dahua_game_shaizi_dianshu07. Only 1 through 25 have a drawable, and any other value
	 * returns -1.
	 */
	public int getImgResult2(int num) {
		int i = -1;
		switch (num) {
		case 1:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu01;
			break;
		case 2:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu02;
			break;
		case 3:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu03;
			break;
		case 4:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu04;
			break;
		case 5:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu05;
			break;
		case 6:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu06;
			break;
		case 7:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu07;
			break;
		case 8:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu08;
			break;
		case 9:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu09;
			break;

		case 10:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu10;

			break;
		case 11:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu11;
			break;
		case 12:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu12;
			break;
		case 13:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu13;
			break;
		case 14:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu14;
			break;
		case 15:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu15;
			break;
		case 16:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu16;
			break;
		case 17:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu17;
			break;
		case 18:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu18;
			break;
		case 19:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu19;
			break;
		case 20:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu20;
			break;
		case 21:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu21;
			break;
			
		case 22:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu22;
			break;
			
		case 23:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu23;
			break;
			
		case 24:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu24;
			break;
		case 25:
			i = R.mipmap.ic_dahua_game_shaizi_dianshu25;
			break;
		default:
			break;
		}
		return i;
		
	}

}
