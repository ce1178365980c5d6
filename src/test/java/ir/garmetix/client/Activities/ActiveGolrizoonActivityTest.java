/*
 * Tests the screen of active share links for a logged-in user. After links are made and a visit is
 * recorded on each, only the need's link is listed, and tapping it opens that need's details with
 * its id and share code. With no links, a message shows instead.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActiveGolrizoonActivityTest extends AppTest {

    /**
     * Builds the screen from its home tile's intent, then settles so the list request has finished
     * before the caller reads views.
     */
    private static ActiveGolrizoonActivity openFromTile() {
        Intent intent = NewCollapsingToolbarActivityTest.tile(R.id.activesConst);
        ActiveGolrizoonActivity actives = Robolectric.buildActivity(ActiveGolrizoonActivity.class, intent).setup().get();
        Screens.settle();
        return actives;
    }

    @Test
    public void usedShareLinksOfNeedsAreListedAndOpenTheirProblem() throws Exception {
        logIn(USER, PASSWORD);
        // One link is made for need 1001 and one the test calls campaignCode; the list count of 1
        // shows only the first is listed.
        String code = shareLink(App.getToken().access_token, 1001, false);
        String campaignCode = shareLink(App.getToken().access_token, 1, true);
        // Someone came through each link.
        api("Golrizon/SetAction/" + code + "?ActionTypeId=1", null);
        api("Golrizon/SetAction/" + campaignCode + "?ActionTypeId=1", null);

        ActiveGolrizoonActivity actives = openFromTile();
        RecyclerView list = actives.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = Screens.texts(list);
        assertTrue(shown.contains("یخچال برای خانواده پنج نفره"));
        assertTrue(shown.contains("مریم احمدی"));

        // The row's status area is the tap target; the started intent must carry the problem id as
        // a long and the share code as a string.
        list.getChildAt(0).findViewById(R.id.rootStatus).performClick();
        Intent problem = shadowOf(actives).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), problem.getComponent().getClassName());
        assertEquals(1001L, problem.getLongExtra("problemId", 0));
        assertEquals(code, problem.getStringExtra("golrizCode"));
    }

    @Test
    public void withoutActivesTheMessageShows() throws Exception {
        logIn(USER, PASSWORD);
        ActiveGolrizoonActivity actives = openFromTile();
        assertEquals("گلریزون فعالی وجود ندارد", ((TextView) actives.findViewById(R.id.txtMessage)).getText().toString());
    }
}
