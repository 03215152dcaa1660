/*
 * Base activity. On create it registers itself with the application and sets a translucent status
 * bar; it reports resume and pause to MobclickAgent analytics, and on destroy it unregisters.
 * mIsActivityRunning gates the loading and error dialogs, so they open only between onCreate and
 * onDestroy.
 */
package tv.solvalin.hbtv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.TranslucenStatus;

public class SolvalinBaseActivity extends Activity {
	protected  Context mPrentContext;
	protected boolean mIsActivityRunning;
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrentContext= this;
		mIsActivityRunning=true;
        SolvaLinApplication.getInstance().addActivity(this);
        TranslucenStatus.setTranslucenStatus(true, this);
	}

	/**
	 * Opens a new dialog only when none is showing and the activity is alive, so repeated calls
	 * keep one dialog on screen.
	 */
	protected void showBaseLoading() {
		if ((mLoadingDialog == null || !mLoadingDialog.isShowing())
				&& mIsActivityRunning) {
			mLoadingDialog = new LoadingDialog(
					this);
			if (!mLoadingDialog.isShowing())
				mLoadingDialog.show();
		}
	}
	
	/**
	 * Same as showBaseLoading, but builds the dialog with true as the second constructor argument.
	 */
	protected void showFlowerBaseLoading() {
		if ((mLoadingDialog == null || !mLoadingDialog.isShowing())
				&& mIsActivityRunning) {
			mLoadingDialog = new LoadingDialog(
					this,true);
			if (!mLoadingDialog.isShowing())
				mLoadingDialog.show();
		}
	}

	protected void dissmissBaseLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mPrentContext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mPrentContext);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that show calls made during teardown do nothing. Dismissing before
		// super.onDestroy keeps a showing dialog from outliving its window.
		mIsActivityRunning=false;
		SolvaLinApplication.getInstance().removeActivity(this);
		dissmissBaseLoading();
		super.onDestroy();
	}

	protected void showErrorDialog(VolleyError volleyError){
		if(mIsActivityRunning){
			PubUiUtils.getInstance().showTipFailDialog(mPrentContext, volleyError, null);
		}
	}
}
