/*
 * Opens the suggestions list, checks that four open needs are shown, and checks that tapping one
 * starts NewProblemDetails for that need.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SuggestionActivityTest extends NeedScreens {

    @Test
    public void theTopOpenNeedsAreListedAndATapOpensTheNeed() {
        SuggestionActivity screen = open(SuggestionActivity.class, intentFor(SuggestionActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The four open needs, those on the home page first, the newest first.
        assertEquals(4, list.getAdapter().getItemCount());
        // Finds the row by its title text and clicks it.
        Screens.tap(list, "کمک هزینه اجاره");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        // The id is compared as a long, since the extra is put as a long and getLongExtra would
        // return the default for another type.
        assertEquals(1006L, details.getLongExtra("problemId", 0));
    }
}
