/*
 * Sets or clears the translucent status bar flag in the activity window's attributes on API 19 and
 * above. On older versions the attributes are written back unchanged.
 */
package tv.solvalin.hbtv.utiltools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
* @declaration:Activity的状态栏的透明用方法
*/
public class TranslucenStatus {
	public static void setTranslucenStatus(boolean on,Activity activity){
		Window window=activity.getWindow();
		WindowManager.LayoutParams winParams=window.getAttributes();
		final int bits= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
		}
		window.setAttributes(winParams);
	}
}
