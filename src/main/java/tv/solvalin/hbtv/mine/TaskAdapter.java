/*
 * Binds a list of TaskBean rows to the item_activity_task layout and plays a short reward
 * animation on rows that ask for one. getView caches widget lookups in a ViewHolder, sets the
 * button from the bean's award state, and then lets task ids "6" and "8" override that state. It
 * also wires the button to the activity callback. When a bean has mIsShowGif set and a positive
 * jiangliMoney, showGif picks an animation and duration by amount. showLoad then plays it and
 * posts a delayed task that hides it and clears the bean's flag.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.TaskBean;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.view.RefView;

public class TaskAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Receives button clicks. It is null when the one-argument constructor is used, and clicks are
	 * then ignored.
	 */
	private TaskActivity.TaskCallBack mActivityTask;
	/**
	 * Built once in the three-argument constructor and shared by every icon load, with one
	 * placeholder for loading, an empty uri and failure.
	 */
	private DisplayImageOptions mPptions;
	public List<TaskBean> list;
	private static final String TAG = TaskAdapter.class.getSimpleName();
	/**
	 * Reward amounts that showGif matches exactly; any amount above GRASS300 reuses the 300
	 * animation.
	 */
	private final int GRASS100 = 100;
	private final int GRASS200 = 200;
	private final int GRASS300 = 300;

	public TaskAdapter(Context context) {
		this.context = context;
	}

	public TaskAdapter(Context context, List<TaskBean> list, TaskActivity.TaskCallBack ac) {
		this.mActivityTask = ac;
		this.context = context;
		this.list = list;
		mPptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_mine_task1) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.icon_mine_task1)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.icon_mine_task1) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Widget lookups run only when a new row is inflated; recycled rows reuse the ViewHolder
		// stored in the view's tag.
		if (null == view) {
			view = View.inflate(context, R.layout.item_activity_task, null);
			holder = new ViewHolder();
			holder.lv_item_task = (TextView) view.findViewById(R.id.lv_item_task);
			holder.lv_item_task_desc = (TextView) view.findViewById(R.id.lv_item_task_desc);
			holder.btn_item_task_ling = (Button) view.findViewById(R.id.btn_item_task_ling);
			holder.rl_item_task_isling = (RelativeLayout) view.findViewById(R.id.rl_item_task_isling);
			holder.lv_task_tubiao = (ImageView) view.findViewById(R.id.lv_task_tubiao);
			holder.mRefView = (RefView) view.findViewById(R.id.adapter_load_gif);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		TaskBean taskBean = list.get(position);
		if (taskBean != null) {
			holder.lv_item_task.setText(taskBean.getTask());
			holder.lv_item_task_desc.setText(taskBean.getTask_desc());
			if (taskBean.getAward().equals("claimed")) {
				holder.btn_item_task_ling.setVisibility(View.INVISIBLE);
				holder.rl_item_task_isling.setVisibility(View.VISIBLE);
				holder.btn_item_task_ling.setText(R.string.task_btn);
			} else if (taskBean.getAward().equals("unclaimed")) {
				holder.btn_item_task_ling.setVisibility(View.VISIBLE);
				holder.rl_item_task_isling.setVisibility(View.INVISIBLE);
				holder.btn_item_task_ling.setEnabled(true);
				holder.btn_item_task_ling.setText(R.string.task_btn);
				holder.btn_item_task_ling.setBackground(context.getResources().getDrawable(R.drawable.btn_task_item_select));
			} else if (taskBean.getAward().equals("unavailable")) {
				holder.btn_item_task_ling.setVisibility(View.VISIBLE);
				holder.rl_item_task_isling.setVisibility(View.INVISIBLE);
				holder.btn_item_task_ling.setEnabled(false);
				holder.btn_item_task_ling.setText(R.string.task_btn);
				holder.btn_item_task_ling.setBackground(context.getResources().getDrawable(R.drawable.btn_task_item_unavailable));
			}
			
			//如果在没绑定手机下载app的状态 任务id 6 按钮的状态是绑定手机
			if(taskBean.getTask_id().equals("6") && taskBean.getAward().equals("unavailable")){
				holder.btn_item_task_ling.setVisibility(View.VISIBLE);
				holder.rl_item_task_isling.setVisibility(View.INVISIBLE);
				holder.btn_item_task_ling.setEnabled(true);
				holder.btn_item_task_ling.setText(context.getString(R.string.bound));
				holder.btn_item_task_ling.setBackground(context.getResources().getDrawable(R.drawable.btn_task_item_unavailable));
				SolvaLinLog.e("未绑定手机 -----", "执行");
			}
			
			//任务id 8 显示分享按钮
			if(taskBean.getTask_id().equals("8")){
				holder.btn_item_task_ling.setVisibility(View.VISIBLE);
				holder.rl_item_task_isling.setVisibility(View.INVISIBLE);
				holder.btn_item_task_ling.setEnabled(true);
				holder.btn_item_task_ling.setText(R.string.share_item);
				holder.btn_item_task_ling.setBackground(context.getResources().getDrawable(R.drawable.btn_task_item_green));
			}
			
			// Replaced on every bind because rows are recycled; at click time it reads the task id
			// from list using the captured position.
			holder.btn_item_task_ling.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != mActivityTask) {
						mActivityTask.onItemClickListener(position, list.get(position).getTask_id());
					}
				}
			});

			// 图标
			ImageLoader.getInstance().displayImage(taskBean.img, holder.lv_task_tubiao, mPptions);
			// grass
			 if(taskBean.mIsShowGif && taskBean.jiangliMoney > 0){
				 holder.mRefView.setVisibility(View.VISIBLE);
				 showGif(taskBean.jiangliMoney, holder.mRefView, taskBean);
				 SolvaLinLog.e(TAG, "askBean.mIsShowGif && taskBean.jiangliMoney");
			 }else{
				 holder.mRefView.setVisibility(View.GONE);
			 }
		}
		return view;
	}

	private void showGif(int money, RefView mRefView, TaskBean taskBean) {
		SolvaLinLog.e(TAG, money + "JIANGLI VAL");
		// Example: 100 plays the 100 animation for 1500 ms, 200 and 300 play theirs for 600 ms,
		// 500 falls through to the check below, and 150 starts nothing.
		switch (money) {
		case GRASS100:
			showLoad(R.mipmap.gif_task_100, 1500, mRefView, taskBean);
			break;
		case GRASS200:
			showLoad(R.mipmap.gif_task_200, 600, mRefView, taskBean);
			break;
		case GRASS300:
			showLoad(R.mipmap.gif_task_300, 600, mRefView, taskBean);
			break;
		}
		if(money > GRASS300){
			showLoad(R.mipmap.gif_task_300, 600, mRefView, taskBean);
		}
	}

	/*
	 * 播放奖励gif，time毫秒后隐藏
	 */
	private void showLoad(final int id, final int time, final RefView mRefView, final TaskBean taskBean) {
		mRefView.setMovieTime(time);
		mRefView.setVisibility(View.VISIBLE);
		mRefView.setStop(false);
		mRefView.setMovieResource(id);
		Runnable hideTask = new Runnable() {
			@Override
			public void run() {
				// The tag holds the newest hide task for this view. If the row was rebound and
				// another animation started, this older task finds a different tag and leaves the
				// new one playing.
				if (mRefView.getTag() == this) {
					dissmissLoad(true, mRefView);
				}
				// Cleared whether or not the view was hidden, so this bean does not animate again.
				taskBean.mIsShowGif = false;
			}
		};
		// Set on the RefView, not on the row view, so it does not clash with the ViewHolder tag.
		mRefView.setTag(hideTask);
		// A Handler built with no arguments uses the calling thread's looper; getView runs on the
		// UI thread, so the hide task runs there too.
		new Handler().postDelayed(hideTask, time);
	}

	/*
	 * 停止并隐藏gif
	 */
	private void dissmissLoad(boolean isLoadImgError, RefView mRefView) {
		mRefView.setStop(true);
		mRefView.setVisibility(View.GONE);
	}

	static class ViewHolder {
		public TextView lv_item_task;
		public TextView lv_item_task_desc;
		public Button btn_item_task_ling;
		public RelativeLayout rl_item_task_isling;
		public ImageView lv_task_tubiao;
		public RefView mRefView;
	}
}
