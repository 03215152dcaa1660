/*
 * Checks that the host description editor refuses an empty description with a toast, then sends a
 * padded one and finishes with REQUEST_CODE as its result code. The logged-in host's backend desc
 * is checked and then put back so later tests see the original.
 */
package tv.solvalin.hbtv.mine;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** EditorTheHostActivity, which no screen starts: started by its intent it sends the host's new description. */
@RunWith(RobolectricTestRunner.class)
public class EditorTheHostActivityTest {

    @Test
    public void sendsTheDescriptionAndRefusesAnEmptyOne() {
        TestSupport.login(TestSupport.launch(), "daxiong", "host123");
        // The backend record behind the token that the login just cached; the test reads its desc
        // field directly and restores it at the end.
        Backend.User daxiong = Backend.userByToken(CacheUtils.getString("access_token"));
        String before = daxiong.desc;
        try {
            EditorTheHostActivity editor = Robolectric.buildActivity(EditorTheHostActivity.class, new Intent()).setup().get();
            editor.findViewById(R.id.editor_commit_btn).performClick();
            assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) editor.findViewById(R.id.editor_body_edx)).setText(" 每晚八点户外直播 ");
            editor.findViewById(R.id.editor_commit_btn).performClick();
            // The toast and the stored text are checked only once the editor is finishing, which
            // is when the send has completed.
            TestSupport.waitUntil("the description sent", editor::isFinishing);
            assertEquals("简介修改成功", ShadowToast.getTextOfLatestToast());
            // The spaces typed around the text are gone, so the description is trimmed before it
            // is stored.
            assertEquals("每晚八点户外直播", daxiong.desc);
            assertEquals(EditorTheHostActivity.REQUEST_CODE, shadowOf(editor).getResultCode());
        } finally {
            daxiong.desc = before;
        }
    }
}
