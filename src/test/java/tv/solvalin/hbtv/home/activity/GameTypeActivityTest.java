/*
 * Starts GameTypeActivity directly with an intent carrying a game id and name. It checks that the
 * list shows only that game's rooms and that tapping a room opens the portrait player with that
 * room's id.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.PortPlayerActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** GameTypeActivity, which no screen starts: started by its intent it lists a game's rooms and opens one. */
@RunWith(RobolectricTestRunner.class)
public class GameTypeActivityTest {

    @Test
    public void listsTheRoomsOfItsGame() {
        // The activity is built without going through the main screen, so the local server is
        // started here before it asks for its rooms.
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTypeActivity.class)
                .putExtra(GameTypeActivity.TYPE_ID, "2").putExtra(GameTypeActivity.TYPE_NAME, "IQ大战");
        // The setup call takes the activity through create, start and resume, so its room request
        // is sent before the first wait.
        GameTypeActivity activity = Robolectric.buildActivity(GameTypeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        View list = Find.list(Find.await(root, "老王IQ擂台"));
        assertNotNull(Find.text(root, "IQ大战"));
        assertNull(Find.text(list, "阿美的骰子局"));
        Find.tap(list, "老王IQ擂台");
        Find.playerStarted(PortPlayerActivity.class, "107");
    }
}
