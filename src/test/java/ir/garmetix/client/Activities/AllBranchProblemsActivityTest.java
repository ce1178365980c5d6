package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllBranchProblemsActivityTest extends NeedScreens {

    @Test
    public void aStatusWithoutNeedsSaysSoAndTheAllTabListsAndOpensThem() {
        AllBranchProblemsActivity screen = open(AllBranchProblemsActivity.class,
                intentFor(AllBranchProblemsActivity.class).putExtra("branchId", 1).putExtra("problemStatus", 4));
        RecyclerView needs = screen.findViewById(R.id.recycler);
        assertEquals(0, needs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zero_problem).getVisibility());

        screen.findViewById(R.id.allProblemsTab).performClick();
        Screens.settle();
        assertEquals(2, needs.getAdapter().getItemCount());
        Screens.tap(needs, "یخچال برای خانواده پنج نفره");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("problemId", 0));
    }
}
