/*
 * Opens a promotion's problem list with a search filter passed as JSON text and a promotion id.
 * The test checks that only the matching need is listed and that tapping it starts the details
 * screen with both the problem id and the same promotion id.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterProblemCampaignActivityTest extends NeedScreens {

    @Test
    public void aPromotionListsItsNeedsAndPassesItselfOnToTheNeed() {
        // The filter JSON asks for province 4, category 1 and a first page of 12 rows. The
        // promotion id rides beside it and must be forwarded on the row tap.
        FilterProblemCampaignActivity screen = open(FilterProblemCampaignActivity.class, intentFor(FilterProblemCampaignActivity.class)
                .putExtra("FilterMegaSearch", "{\"provinceId\":4,\"categoryId\":1,\"termFilter\":{\"pgNumber\":0,\"pgSize\":12}}")
                .putExtra("PromotionId", 2));
        RecyclerView list = screen.findViewById(R.id.problemsRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).contains("یخچال برای مادر سرپرست خانوار"));

        Screens.tap(list, "یخچال برای مادر سرپرست خانوار");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(1007L, details.getLongExtra("problemId", 0));
        assertEquals(2, details.getIntExtra("PromotionId", 0));
    }
}
