/*
 * Builds a profile card dialog. The caller fills a Builder through its setters and calls
 * initImageLoad, then create() inflates livestream_dialog, copies each stored value into its view,
 * loads the avatar, wires the close icon and returns the dialog. create() also stores the follow
 * button, the report area and the avatar view in public Builder fields. setButtonVisibility,
 * setOnclick and jubao act on those fields, so they must be called after create(), and each
 * create() points them at the newest dialog's views. Values set after create() do not reach a
 * dialog that is already built.
 */
package tv.solvalin.hbtv;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.view.NewCircleImageView;

/**
 * A bare Dialog; all of its content is set up by Builder.create().
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {

		public Button btnguanzhu;
		private String mTitle;
		private String touxiangUrl;
		private View mContentView;
		private String fans;
		private String huozan;
		private String gerenshuoming;
		private boolean isShow;
		private String roomNumber;
		private String gongxianbang;
		private double distance;
		private boolean isJubaoHiden;
		private String sex;
		private int diaLevel;
		public LinearLayout mBtnDiaJubao;
		public DisplayImageOptions mPptions;
		public NewCircleImageView mDiatouxiang;
		private Context mContext;
		/**
		 * Button text read from the inflated layout in create(); setOnclick(false) puts it back
		 * after the followed text has replaced it.
		 */
		private CharSequence guanzhuText;
		
		private String earned;
		private String consumed;
		public void setEarned(String earned) {
			this.earned = earned;
		}
		
		
		public void setConsumed(String consumed) {
			this.consumed = consumed;
		}
		public void setDistance(double distance) {
			this.distance=distance;
			
		}
		public void setIsJubaoHiden(boolean isJubao) {
			this.isJubaoHiden = isJubao;
			
		}
		public void setSex(String sex) {
			this.sex = sex;
			
		}
		public void setDiaLevel(int mLevel) {
			this.diaLevel = mLevel;
			
		}
		public void setBtnDiaJubao(LinearLayout mjubao) {
			this.mBtnDiaJubao = mjubao;
		}
		/**
		 * Works only after create(), which assigns btnguanzhu.
		 */
		public void setButtonVisibility(int visibility) {

			btnguanzhu.setVisibility(visibility);
		}

		public void setTouxiangUrl(String touxiangUrl) {
			this.touxiangUrl = touxiangUrl;
		}
		
		public void setGongxianbang(String gongxianbang) {
			this.gongxianbang = gongxianbang;
		}

		public void setRoomNumber(String roomNumber) {

			this.roomNumber = roomNumber;
		}

		public void setFans(String fans) {
			this.fans = fans;
		}

		public void setHuozan(String huozan) {
			this.huozan = huozan;
		}

		public void setGerenshuoming(String gerenshuoming) {

			this.gerenshuoming = gerenshuoming;
		}

		public void setIsShow(boolean isShow) {

			this.isShow = isShow;
		}

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setContentView(View v) {
			this.mContentView = v;
			return this;
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		/**
		 * One stub image serves while loading, for an empty URI and on failure. Call this before
		 * create(), which passes mPptions to the loader as it is.
		 */
		public void initImageLoad()

		{
			mPptions = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.ic_defalout_touxiang)
					.showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
					.showImageOnFail(R.mipmap.ic_defalout_touxiang)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();

		}

		/**
		 * Create the custom dialog
		 */
        @SuppressWarnings("deprecation")
        public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 final CustomDialog dialog = new CustomDialog(mContext);
			
			// inflate the layout
			View layout = inflater.inflate(R.layout.livestream_dialog, null);
			// Feature requests must come before setContentView, which is called further down.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// ColorDrawable(0) is fully transparent ARGB, so only the layout's own background
			// shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			//找到布局文件中的组件
			final TextView tvfans = (TextView) layout
					.findViewById(R.id.tv_dialog_fans);
			final TextView tvzan = (TextView) layout
					.findViewById(R.id.tv_dialog_zan);
			final TextView tvzhubo = (TextView) layout
					.findViewById(R.id.tv_dialog_zhubo);
			final ImageView ivClose = (ImageView) layout
					.findViewById(R.id.iv_dialog_close);
			final TextView tvshuoming = (TextView) layout
					.findViewById(R.id.tv_dialog_infoshuoming);
			final TextView tvRoomNumber = (TextView) layout
					.findViewById(R.id.tv_dialog_roomnumber);
			
			TextView mTvdistance=(TextView) layout
					.findViewById(R.id.tv_dia_distance);
			
			 TextView mTvsendvcy =(TextView) layout
					.findViewById(R.id.tv_dia_send_vcy);
			
			 TextView mTvrogerthat=(TextView) layout
					.findViewById(R.id.tv_dia_rogerthat_vcy);
			 
		   	final TextView tvGongxianBang = (TextView) layout
		   			.findViewById(R.id.tv_dialog_gongxian);
			 
			 mBtnDiaJubao = (LinearLayout) layout
					.findViewById(R.id.btn_dialog_jubao);
			
			 btnguanzhu = (Button) layout
					.findViewById(R.id.btn_dialog_guanzhu);
			 // Captured before setOnclick can change the text, so that the original label can be
			 // restored.
			 guanzhuText = btnguanzhu.getText();
			 
			 mDiatouxiang = (NewCircleImageView) layout
					 	.findViewById(R.id.dialog_touxiang);
			 
			 ImageView imgsex = (ImageView) layout
					 .findViewById(R.id.dialog_imgsex);
			
			 TextView tvlevel = (TextView) layout
					 .findViewById(R.id.dialog_level);
			
			tvzhubo.setText(this.mTitle +" ");
			tvfans.setText(this.fans);
			tvzan.setText(this.huozan);
			tvRoomNumber.setText(this.roomNumber);
			tvshuoming.setText(this.gerenshuoming);	
					
			
				PubUiUtils.getInstance().showLocation(this.distance, mTvdistance);
			
			// consumed is shown only when non-empty, with "g" appended, so "120" becomes "120g";
			// otherwise the layout's text stays. earned is set even when it is null or empty.
			if (!TextUtils.isEmpty(this.consumed)) {
				mTvsendvcy.setText(this.consumed+"g");
			}
			mTvrogerthat.setText(this.earned);
	    	// sex must be non-null here. "male" and "female" each pick an icon, and any other
	    	// value removes the icon from the layout.
	    	if(sex.equals("male"))
			{
				imgsex.setImageResource(R.mipmap.me_fragmen_man);
			}
			else if(sex.equals("female"))
			{
				imgsex.setImageResource(R.mipmap.me_fragmen_woman);
			}
			else
			{
				imgsex.setVisibility(View.GONE);
			}
	    	
	    	tvGongxianBang.setText(this.gongxianbang);
	    	
	    	// Levels below 10 get text only. Levels 10 to 59 also get the badge for their decade,
	    	// so 34 uses ic_level30_39. Levels 60 to 69 get text only. Levels of 70 and above
	    	// match no branch, so the layout's level text is left unchanged.
	    	if(diaLevel<10)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    	}
	    	else if(diaLevel>=10&&diaLevel<20)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    		tvlevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level10_19));
	    	}
	    	else if(diaLevel>=20&&diaLevel<30)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    		tvlevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level20_29));
	    	}
	    	else if(diaLevel>=30&&diaLevel<40)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    		tvlevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level30_39));
	    	}
	    	else if(diaLevel>=40&&diaLevel<50)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    		tvlevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level40_49));
	    	}
	    	else if(diaLevel>=50&&diaLevel<60)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    		tvlevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level50_59));
	    	}
	    	else if(diaLevel>=60&&diaLevel<70)
	    	{
	    		tvlevel.setText("Lv."+diaLevel);
	    	}
			
			ImageLoader.getInstance().displayImage(this.touxiangUrl,
					mDiatouxiang, this.mPptions);
			
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			// Cancelable, so the back key dismisses the dialog as well as the close icon.
			dialog.setCancelable(true);
			
			// GONE removes the report area from the layout, while INVISIBLE keeps the follow
			// button's space, so the rest of the card does not shift.
			if (isShow) {
				mBtnDiaJubao.setVisibility(View.GONE);	
				btnguanzhu.setVisibility(View.INVISIBLE);
			}
			
			// Hides only the report area; the follow button is left as it was set.
			if(isJubaoHiden)
			{
			mBtnDiaJubao.setVisibility(View.GONE);
			}
			return dialog;
		}
		
		/**
		 * Call after create(), which sets btnguanzhu and guanzhuText. The given listener replaces
		 * any earlier one on the button.
		 */
		@SuppressWarnings("deprecation")
		public void setOnclick(Context context,View.OnClickListener view,boolean isguanzhu) {
			
			// When true, the button gets the followed style and text. When false, the
			// background changes and the text returns to what the layout sets.
			if(isguanzhu)
			{
	    		btnguanzhu.setBackground(context.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
				btnguanzhu.setText(mContext.getResources().getString(R.string.dialog_noguanzhu));
			}
			else
			{
				btnguanzhu.setBackground(context.getResources()
						.getDrawable(R.drawable.btn_task_item_select));
				btnguanzhu.setText(guanzhuText);
			}			
				
			btnguanzhu.setOnClickListener(view);
			
		}
		
		
		
		/**
		 * Call after create(), which assigns mBtnDiaJubao; the listener replaces any earlier one.
		 */
		public void jubao(Context context,View.OnClickListener view) {
			
			mBtnDiaJubao.setOnClickListener(view);
			
		}


	}
}
