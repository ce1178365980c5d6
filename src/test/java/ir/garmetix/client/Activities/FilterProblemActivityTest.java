/*
 * Drives the problem search screen against the server's data. A search term narrows the list, a
 * row tap starts the details screen with the problem's id, and a term with no match empties the
 * list and shows a message. A large paid amount sets the row's progress bar. The filter screen's
 * result is fed back to narrow the list. Every test starts the screen through the one controller
 * field, so the filter test can pause and resume the same activity around the result it receives.
 */
package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterProblemActivityTest extends NeedScreens {

    /**
     * JUnit makes a new instance for each test, so each test drives its own activity. start() must
     * run before get() returns a created screen.
     */
    private final ActivityController<FilterProblemActivity> controller = Robolectric.buildActivity(FilterProblemActivity.class);

    /**
     * Runs create, start and resume, then lets pending server calls and posted work finish, so the
     * first list is loaded before any check.
     */
    private FilterProblemActivity start() {
        controller.setup();
        Screens.settle();
        return controller.get();
    }

    @Test
    public void aSearchTermNarrowsTheNeedsATapOpensOneAndNoResultIsSaid() {
        FilterProblemActivity screen = start();
        RecyclerView list = screen.findViewById(R.id.problemsRecycler);
        // Before any search, all 8 needs on the server are expected in the list.
        assertEquals(8, list.getAdapter().getItemCount());
        EditText box = screen.findViewById(R.id.searchBox);
        box.setText("یخچال");
        screen.findViewById(R.id.search).performClick();
        Screens.settle();
        // Two rows match the term, and the second is need 1007, which is opened below.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(1).contains("یخچال برای مادر سرپرست خانوار"));

        Screens.tap(list, "یخچال برای مادر سرپرست خانوار");
        // The tap starts the details screen rather than changing the list, so the intent is read
        // from the shadow's started activities.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1007L, details.getLongExtra("problemId", 0));

        box.setText("هواپیما");
        screen.findViewById(R.id.search).performClick();
        Screens.settle();
        // A term with no match empties the adapter and puts the no-results text in the error view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(screen.findViewById(R.id.errorMessage)).contains("موردی یافت نشد"));
    }

    @Test
    public void aLargePaidAmountFillsItsShareOfTheBar() {
        // Both amounts are changed on the server's stored problem before the screen starts, so the
        // first load already carries them.
        server.problems().get(1001L).addProperty("equalPrice", 30000000);
        server.problems().get(1001L).addProperty("paidPrice", 25000000);
        FilterProblemActivity screen = start();
        ((EditText) screen.findViewById(R.id.searchBox)).setText("یخچال");
        screen.findViewById(R.id.search).performClick();
        Screens.settle();
        RecyclerView list = screen.findViewById(R.id.problemsRecycler);
        assertTrue(rows(list).get(0).contains("یخچال برای خانواده پنج نفره"));
        // 25,000,000 of 30,000,000 is 0.833…, and the bar is expected at 83, so the share is cut
        // to a whole percent, not rounded up.
        assertEquals(83, ((ProgressBar) list.getChildAt(0).findViewById(R.id.percentBar)).getProgress());
    }

    @Test
    public void theFilterScreenSendsBackCategoryProvinceAndCharity() {
        FilterProblemActivity screen = start();
        screen.findViewById(R.id.settingFab).performClick();
        // Pausing mirrors the list screen going behind the filter screen, so the later resume
        // delivers the result in the order the app sees.
        controller.pause();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        // The result must come back under this request code for the list screen to treat it as a
        // filter result.
        assertEquals(6729, sent.requestCode);

        // The filter screen is built from the exact intent that was sent, so the extras the list
        // screen passed reach it.
        ActivityController<FilterActivity> filterController = Robolectric.buildActivity(FilterActivity.class, sent.intent).setup();
        FilterActivity filter = filterController.get();
        Screens.settle();
        RecyclerView categories = filter.findViewById(R.id.recycler_problem_category_fragment);
        Screens.tap(categories, "کالا");
        Screens.tap(categories, "یخچال");
        Screens.tap(filter.findViewById(R.id.provinceRecycler), "اصفهان");
        ((EditText) filter.findViewById(R.id.edtBranchSearch)).setText("خیریه");
        Screens.settle();
        Screens.tap(filter.findViewById(R.id.branchRecycler), "خیریه امید");
        filter.findViewById(R.id.btnDone).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // 11, 4 and 2 are the server's ids of the tapped category, province and branch, expected
        // back as extras together with the branch's name.
        assertEquals(11, result.getIntExtra("categoryId", 0));
        assertEquals(4, result.getIntExtra("provinceId", 0));
        assertEquals(2, result.getIntExtra("branchId", 0));
        assertEquals("خیریه امید", result.getStringExtra("branchText"));
        // The filter screen is torn down before the result is delivered, as it would finish before
        // the list screen resumes.
        filterController.pause().stop().destroy();

        // The result is handed over with the original intent. The resume then reloads the list,
        // which should narrow to the single matching need.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, result);
        controller.resume();
        Screens.settle();
        RecyclerView list = screen.findViewById(R.id.problemsRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).contains("یخچال برای مادر سرپرست خانوار"));
    }
}
