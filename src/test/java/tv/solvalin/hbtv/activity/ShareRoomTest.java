/*
 * Drives a room's share panel from end to end. A host room is made and a new viewer enters it in
 * the portrait player, then each share button is tapped in turn. What the app sends is read back
 * from static lists on the SDK classes (WXAPIFactory.sentReqs, Tencent.sharedBundles,
 * WeiboShareSDK.sentRequests). The answers come back as activities started on the application
 * shadow: WXEntryActivity for WeChat, and a new intent to TaskActivity for Weibo. Each wait lets
 * the looper clock run, so the app's async work can finish.
 */
package tv.solvalin.hbtv.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel of a room hands WeChat, QQ, Qzone and Weibo their requests and takes their answers. */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomTest {

    @Test
    public void sharesTheRoomEverywhere() throws Exception {
        // The room is made before viewer() launches the app, so the room list loaded on tab 1 can
        // hold it. Its id is kept for the URL checks below.
        String room = RoomSupport.ownRoom("jrs1h", "分享测试室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrs1", 0, 0);
        // enter() returns only once the chat shows this viewer's display name, so the share
        // buttons act on a room that has been entered.
        PortPlayerActivity player = RoomSupport.enter(main, "分享测试室", PortPlayerActivity.class);
        player.findViewById(R.id.btn_port_fenxiang).performClick();
        // The share button opens this panel, and the rest of the test taps buttons inside it.
        assertTrue(player.findViewById(R.id.rv_pub_share_layout).isShown());

        // Clearing first lets the wait below see only this tap's request. remove(0) then leaves
        // the list empty for the Moments step.
        WXAPIFactory.sentReqs.clear();
        player.findViewById(R.id.btn_pub_share_weixin).performClick();
        RoomSupport.waitFor("the WeChat request", () -> !WXAPIFactory.sentReqs.isEmpty());
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentReqs.remove(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        // The shared page URL must end with "room_id=" plus the id returned by ownRoom.
        assertTrue(((WXWebpageObject) wx.message.mediaObject).webpageUrl.endsWith("room_id=" + room));
        // WeChat answers through the app's WXEntryActivity, which takes it and closes
        RoomSupport.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // startedActivity creates the WXEntryActivity that was started. isFinishing shows it
        // finished itself after taking the answer.
        assertTrue(TestSupport.startedActivity(WXEntryActivity.class).isFinishing());
        // Moments get the same room
        player.findViewById(R.id.btn_pub_share_pengyouquan).performClick();
        RoomSupport.waitFor("the Moments request", () -> !WXAPIFactory.sentReqs.isEmpty());
        wx = (SendMessageToWX.Req) WXAPIFactory.sentReqs.remove(0);
        // The same room goes to WeChat, but with the timeline scene instead of the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
        assertTrue(((WXWebpageObject) wx.message.mediaObject).webpageUrl.endsWith("room_id=" + room));
        RoomSupport.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(TestSupport.startedActivity(WXEntryActivity.class).isFinishing());

        // without QQ on the phone the app says so; with it, QQ and Qzone get the room
        player.findViewById(R.id.btn_pub_share_qq).performClick();
        // This first tap comes before any QQ package is known to the package manager, so the app
        // only shows the not-installed toast.
        assertEquals(player.getString(R.string.not_install_qq), ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registers a package under QQ's package name, so the app's install check passes on the
        // next tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Tencent.sharedBundles.clear();
        player.findViewById(R.id.btn_pub_share_qq).performClick();
        player.findViewById(R.id.btn_pub_share_qzone).performClick();
        // Both taps must each record one bundle, with QQ's first and Qzone's second.
        RoomSupport.waitFor("the QQ and Qzone requests", () -> Tencent.sharedBundles.size() == 2);
        // ownRoom gives the host the display name "主播" plus the host login, so the summary must
        // name that host.
        assertTrue(Tencent.sharedBundles.get(0).getString("summary").contains("主播jrs1h"));
        assertEquals(1, Tencent.sharedBundles.get(1).getStringArrayList("imageUrl").size());
        Tencent.sharedBundles.clear();

        // Weibo goes through the task screen, which Weibo answers through onNewIntent
        WeiboShareSDK.sentRequests.clear();
        player.findViewById(R.id.btn_pub_share_weibo).performClick();
        // getNextStartedActivity consumes the intent, unlike peek above. The Weibo tap must start
        // TaskActivity rather than send the request itself.
        Intent relay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), relay.getComponent().getClassName());
        // setup() takes the task screen through create, start and resume with that intent, and it
        // then sends the Weibo request.
        ActivityController<TaskActivity> task = Robolectric.buildActivity(TaskActivity.class, relay).setup();
        RoomSupport.waitFor("the Weibo request", () -> !WeiboShareSDK.sentRequests.isEmpty());
        SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.sentRequests.remove(0);
        assertTrue(weibo.multiMessage.textObject.text.contains("主播jrs1h"));
        // The link must end with "from=" plus the logged-in viewer's user id.
        assertTrue(((WebpageObject) weibo.multiMessage.mediaObject).actionUrl.endsWith("from=" + CacheUtils.getString("user_id")));
        RoomSupport.waitFor("Weibo's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Weibo's answer is a further started intent. It is handed to the same TaskActivity as a
        // new intent, which must end in the success toast.
        task.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(player.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
    }
}
