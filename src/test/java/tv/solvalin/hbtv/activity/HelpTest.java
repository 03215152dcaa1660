/*
 * Opens HelpActivity in two ways. A touch on the home page's first banner loads a web page with
 * JavaScript on. The path through Me, login and register loads the user agreement from the app's
 * assets. Robolectric only records started intents, so open checks that an intent targets
 * HelpActivity and builds a fresh instance from it.
 */
package tv.solvalin.hbtv.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and web pages: the agreement page from the assets, and a banner's web page. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static HelpActivity open(Intent intent) {
        // Failing here names the wrong target activity, not a later missing view.
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void agreementFromTheAssetsAndABannersWebPage() throws Exception {
        MainActivity main = TestSupport.launch();
        // Waits for the banner's title text, so the pager has its pages before the first child is
        // read.
        Find.await(main.getWindow().getDecorView(), "活动公告");
        // a tap on the first banner, the notice, which points to a web page
        View banner = ((ViewPager) main.findViewById(R.id.vp_hot)).getChildAt(0).findViewById(R.id.banner_img);
        // A down and an up 80 ms apart with a 2 px drift reads as a tap to the pager rather than
        // the start of a swipe.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 22, 21, 0));
        HelpActivity web = open(Find.started());
        assertNotNull(Find.text(web.getWindow().getDecorView(), "活动详情"));
        WebView page = (WebView) web.findViewById(R.id.webView);
        // The address comes from the banner data served by the local test server.
        assertEquals("http://127.0.0.1:18766/web/notice.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // Me -> login -> register -> the user agreement
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_regist).performClick();
        RegistActivity regist = TestSupport.startedActivity(RegistActivity.class);
        regist.findViewById(R.id.tv_regist_protocol).performClick();
        HelpActivity agreement = open(Find.started());
        assertNotNull(Find.text(agreement.getWindow().getDecorView(), "用户协议"));
        WebView text = (WebView) agreement.findViewById(R.id.webView);
        assertEquals("file:///android_asset/index.html", shadowOf(text).getLastLoadedUrl());
        try (InputStream in = agreement.getAssets().open("index.html")) {
            // With the \A delimiter, Scanner returns the whole stream as one token, so the check
            // covers the entire page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>用户协议</h3>"));
        }
    }
}
