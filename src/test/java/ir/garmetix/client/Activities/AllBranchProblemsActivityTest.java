/*
 * Tests the list of a branch's needs. A status with no needs shows the empty view, and the all tab
 * lists them and opens one. A refresh after a failed next page leaves exactly the first page.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ir.garmetix.client.Fragments.profile.ProfileScreen;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllBranchProblemsActivityTest extends NeedScreens {

    @Test
    public void aStatusWithoutNeedsSaysSoAndTheAllTabListsAndOpensThem() {
        // Branch 1 under status 4 yields no rows, so the empty view must be visible.
        AllBranchProblemsActivity screen = open(AllBranchProblemsActivity.class,
                intentFor(AllBranchProblemsActivity.class).putExtra("branchId", 1).putExtra("problemStatus", 4));
        RecyclerView needs = screen.findViewById(R.id.recycler);
        assertEquals(0, needs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zero_problem).getVisibility());

        screen.findViewById(R.id.allProblemsTab).performClick();
        Screens.settle();
        // Switching to the all tab lists both of branch 1's needs.
        assertEquals(2, needs.getAdapter().getItemCount());
        Screens.tap(needs, "یخچال برای خانواده پنج نفره");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("problemId", 0));
    }

    @Test
    public void aRefreshAfterAFailedPageListsTheFirstPageOnce() {
        // Branch 1 gets 12 needs: the 2 of the seed and 10 copies.
        for (long id = 2001; id <= 2010; id++) {
            JsonObject copy = server.problems().get(1001L).deepCopy();
            copy.addProperty("problemId", id);
            server.problems().put(id, copy);
        }
        // The first page holds 10 of the 12 needs, so scrolling to the end asks for a second page.
        AllBranchProblemsActivity screen = open(AllBranchProblemsActivity.class,
                intentFor(AllBranchProblemsActivity.class).putExtra("branchId", 1));
        RecyclerView needs = screen.findViewById(R.id.recycler);
        assertEquals(10, needs.getAdapter().getItemCount());

        // The second page request is refused, which shows the error view. The refresh must then
        // replace the list with page one rather than append it: 10 rows, not 20.
        server.refuseNext("Problem/GetByBranchTerm");
        ProfileScreen.scrollToEnd(needs);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorMessage).getVisibility());
        // What pulling the list down calls (the hidden list takes no pull here).
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.findViewById(R.id.swipeRefresh), "mListener").onRefresh();
        Screens.settle();
        assertEquals(10, needs.getAdapter().getItemCount());
    }
}
