/*
 * Tests a branch's detail screen: its name, gallery, needs and profile-level labels, the done tab,
 * and the button that opens all of a branch's needs. It also checks that the tabs and the need
 * list cope when the branch or the need request is refused.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BranchDetailsTest extends NeedScreens {

    /**
     * Starts BranchDetails with branchId as its only extra.
     */
    private static BranchDetails open(int branchId) {
        return open(BranchDetails.class, intentFor(BranchDetails.class).putExtra("branchId", branchId));
    }

    @Test
    public void detailsGalleryNeedsAndTheProfileLevel() {
        BranchDetails screen = open(2);
        assertEquals("خیریه امید", text(screen, R.id.txtBranchName));
        // Branch 2 has one gallery picture and two needs in the test data.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.branchPictures)).getAdapter().getItemCount());
        List<String> needs = rows(screen.findViewById(R.id.problemsRecycler));
        assertEquals(2, needs.size());
        assertTrue(needs.get(0).contains("ویزیت متخصص قلب"));
        // The parts of the profile that are there come first: no members and no logo here.
        List<String> level = new ArrayList<>();
        for (int id : new int[]{R.id.lvl1, R.id.lvl2, R.id.lvl3, R.id.lvl4, R.id.lvl5, R.id.lvl6}) level.add(text(screen, id));
        assertEquals(Arrays.asList("نشانی", "توضیحات", "عکس", "نیازمند", "اعضا", "لوگو"), level);
    }

    @Test
    public void aStatusTabListsItsNeedsAndOpensThemAll() {
        BranchDetails screen = open(3);
        screen.findViewById(R.id.doneProblemsTab).performClick();
        Screens.settle();
        RecyclerView needs = screen.findViewById(R.id.problemsRecycler);
        assertEquals(1, rows(needs).size());
        Screens.tap(needs, "کفش مدرسه");
        // Tapping the single done need opens it with id 1008 as a long extra.
        assertEquals(1008L, shadowOf(screen).getNextStartedActivity().getLongExtra("problemId", 0));

        // With the done tab open, the button sends branchId 3 and problemStatus 4.
        screen.findViewById(R.id.btnAllProblems).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllBranchProblemsActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(3, all.getIntExtra("branchId", 0));
        assertEquals(4, all.getIntExtra("problemStatus", 0));
    }

    @Test
    public void withoutTheBranchTheLogoAndTheTabsStillWork() {
        // With the branch request refused, tapping the logo must not crash, and the done tab must
        // still list branch 3's single need.
        server.refuseNext("Branch/GetBranchById");
        BranchDetails screen = open(3);
        screen.findViewById(R.id.branch_image).performClick();
        screen.findViewById(R.id.doneProblemsTab).performClick();
        Screens.settle();
        assertEquals(1, rows(screen.findViewById(R.id.problemsRecycler)).size());
    }

    @Test
    public void aRefusedNeedListStopsItsSpinner() {
        // A refused need list must still hide the list spinner, while the branch name loads as
        // usual.
        server.refuseNext("Problem/GetByBranchTerm");
        BranchDetails screen = open(2);
        assertEquals("خیریه امید", text(screen, R.id.txtBranchName));
        assertEquals(View.GONE, screen.findViewById(R.id.progressRecycler).getVisibility());
    }
}
