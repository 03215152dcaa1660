package tv.solvalin.hbtv.mine;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My follows: the followed hosts live and not live; unfollow from a row; a row opens the room. */
@RunWith(RobolectricTestRunner.class)
public class FootprintsTest {

    @Test
    public void followedHostsLiveAndClosedUnfollowAndOpen() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "newbie", "test123");
        main.findViewById(R.id.footprint_img).performClick();
        FootprintsActivity follows = TestSupport.startedActivity(FootprintsActivity.class);
        View root = follows.getWindow().getDecorView();
        assertNotNull(Find.text(root, "我的关注"));

        // newbie follows amei (live) and the tester (not live)
        View live = Find.list(Find.await(root, "阿美"));
        assertNull(Find.text(live, "测试员"));
        Find.tap(live, "已关注");
        Find.await(live, "关注");
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        Find.tap(live, "关注");
        Find.await(live, "已关注");

        Find.tap(root, "未开播");
        TestSupport.pass(500);
        assertNull(Find.text(Find.list(Find.await(root, "测试员")), "阿美"));

        Find.tap(root, "直播中");
        TestSupport.pass(500);
        Find.tap(live, "阿美");
        Find.playerStarted(PortPlayerActivity.class, "104");

        // after the screen is recreated (a turn of the device) its tabs still load
        ActivityController<FootprintsActivity> again = Robolectric.buildActivity(FootprintsActivity.class).setup().recreate();
        View root2 = again.get().getWindow().getDecorView();
        Find.tap(root2, "未开播");
        Find.await(root2, "测试员");
    }
}
