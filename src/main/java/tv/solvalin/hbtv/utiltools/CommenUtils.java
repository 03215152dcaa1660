/*
 * Small helpers: screen size in pixels, the current Unix time in seconds as a string, and a
 * phone-number check that shows a toast explaining why input was rejected.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import tv.solvalin.hbtv.R;

/**
 * 常用工具
 */
public class CommenUtils {

    /** 屏幕宽高 (像素) */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** 当前时间, 单位秒 */
    public static String getTimestamp() {
        // Integer division drops the milliseconds; for example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 判断是否为11位大陆手机号, 不是时提示 */
    public static boolean judgePhoneNums(Context context, String phoneNums) {
        if (TextUtils.isEmpty(phoneNums)) {
            Toast.makeText(context, R.string.phone_num_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches must cover the whole string: a 1, then a digit from 3 to 9, then nine more
        // digits, for 11 digits in all. Spaces or a +86 prefix therefore fail.
        if (!phoneNums.matches("1[3-9]\\d{9}")) {
            Toast.makeText(context, R.string.phone_num_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
