package tv.solvalin.hbtv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot tags, local history, results; a result opens its room; follow from a row; an empty search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.search_img).performClick();
        SearchActivity search = TestSupport.startedActivity(SearchActivity.class);
        // on a device the window gains the focus when the screen opens, and the search box with it
        View box = search.findViewById(R.id.search_edtx);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        search.onWindowFocusChanged(true);
        return search;
    }

    private static void search(SearchActivity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.search_edtx);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesFollowsAndOpensARoomAndKeepsTheHistory() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "newbie", "test123");
        SearchActivity search = openSearch(main);
        View root = search.getWindow().getDecorView();
        Find.await(root, "户外");

        // an empty search is refused and kept nowhere
        search(search, "");
        assertEquals("暂无搜索记录", ShadowToast.getTextOfLatestToast());
        assertEquals("", CacheUtils.getString("search_history_data"));

        search(search, "阿美");
        View results = Find.list(Find.await(root, "#游戏"));
        assertNotNull(Find.text(results, "阿美"));
        assertNull("only the matching room", Find.text(results, "大熊"));
        // newbie follows amei: unfollow and follow again from the row
        Find.tap(results, "已关注");
        Find.await(results, "关注");
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        Find.tap(results, "关注");
        Find.await(results, "已关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        Find.tap(results, "阿美");
        Find.playerStarted(PortPlayerActivity.class, "104");

        // a tag searches by its name; the next visit shows both searches as history
        search.finish();
        search = openSearch(main);
        root = search.getWindow().getDecorView();
        Find.tap(Find.await(root, "户外"), "户外");
        Find.await(root, "大熊");
        search.finish();
        search = openSearch(main);
        root = search.getWindow().getDecorView();
        assertEquals("户外-阿美", CacheUtils.getString("search_history_data"));
        Find.tap(Find.list(Find.await(root, "阿美")), "阿美");
        Find.await(root, "#游戏");

        // a full history drops its oldest term for each new one and keeps its clear row
        for (int i = 1; i <= 8; i++) search(search, "词" + i);
        ((EditText) search.findViewById(R.id.search_edtx)).setText("");
        // (the rows fit the list as it was when the screen opened: once the hot tags take their room, scroll to its end)
        Find.await(search.findViewById(R.id.lab_search_recyclerview), "户外");
        RecyclerView history = (RecyclerView) search.findViewById(R.id.search_history_recyclerview);
        history.scrollToPosition(history.getAdapter().getItemCount() - 1);
        RoomSupport.waitFor("the clear row", () -> Find.text(history, "清空搜索历史") != null);
        assertNull(Find.text(history, "阿美"));
    }

    @Test
    public void aSearchBeforeTheHistoryIsMeasuredKeepsTheStoredTerm() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "newbie", "test123");
        CacheUtils.setString("search_history_data", "阿美");
        main.findViewById(R.id.search_img).performClick();
        SearchActivity search = TestSupport.startedActivity(SearchActivity.class);
        View box = search.findViewById(R.id.search_edtx);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        // the window has not gained the focus yet, so the history list has room for no rows
        search(search, "户外");
        assertEquals("户外-阿美", CacheUtils.getString("search_history_data"));
    }
}
