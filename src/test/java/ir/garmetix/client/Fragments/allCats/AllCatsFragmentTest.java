/*
 * Tests the category grid opened through OfferFlow: its three-column layout, switching between
 * parents, filtering by search text, and the activity a leaf tap starts when no one is logged in.
 * Parents are chosen with tapCategory, and started activities are read from the home activity's
 * shadow.
 */
package ir.garmetix.client.Fragments.allCats;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.garmetix.client.Activities.OfferFlow;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllCatsFragmentTest extends OfferFlow {

    /**
     * The grid's RecyclerView, which holds the children of the parent currently chosen.
     */
    private RecyclerView children() {
        return grid.getView().findViewById(R.id.allCats);
    }

    /** The children's titles, in grid order. */
    private List<String> titles() {
        // Reads only the rows attached to the RecyclerView, via getChildCount, so the list shows
        // what is laid out rather than all of the adapter's data.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < children().getChildCount(); i++)
            out.add(((TextView) children().getChildAt(i).findViewById(R.id.cat_child_title)).getText().toString());
        return out;
    }

    @Test
    public void gridShowsEachParentsChildrenInThreeColumnsAndSearchFiltersThem() {
        openGrid();
        assertEquals(3, ((GridLayoutManager) children().getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("یخچال", "پوشاک"), titles());
        // Tapping the parent at index 1 replaces the first parent's children with its own, in grid
        // order.
        tapCategory(1, "ویزیت پزشک");
        assertEquals(Arrays.asList("ویزیت پزشک", "دندانپزشکی"), titles());
        ((TextView) grid.getView().findViewById(R.id.search)).setText("دندان");
        // The search text narrows the shown children to those whose title contains it. The screen
        // is settled before the titles are read again.
        Screens.settle(200);
        assertEquals(Arrays.asList("دندانپزشکی"), titles());
    }

    @Test
    public void leafTapWithoutTokenOpensItsQuestions() {
        openGrid();
        tapCategory(0, "یخچال");
        // A leaf tap starts an activity from the home activity. Its extras carry the category id,
        // the title and the question-type title.
        Intent fridge = shadowOf(home).getNextStartedActivity();
        assertEquals(11, fridge.getIntExtra("id", 0));
        assertEquals("یخچال", fridge.getStringExtra("title"));
        // In the seed data, the first parent's leaves use the non-required question type and the
        // second parent's leaves use the required one.
        assertEquals(QuestionType.NON_REQUIRED.getTitle(), fridge.getStringExtra("type"));
        tapCategory(1, "ویزیت پزشک");
        Intent visit = shadowOf(home).getNextStartedActivity();
        assertEquals(21, visit.getIntExtra("id", 0));
        assertEquals(QuestionType.REQUIRED.getTitle(), visit.getStringExtra("type"));
    }
}
