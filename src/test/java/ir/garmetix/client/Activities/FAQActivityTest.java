/*
 * Tests the FAQ accordion: opening each of the 17 questions shows only its own answer, and a
 * second tap on the open question hides it.
 */
package ir.garmetix.client.Activities;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;

public class FAQActivityTest extends AppTest {

    /**
     * Looks a view up by its resource name, so the loops can build ids such as question5 at run
     * time.
     */
    private static View view(FAQActivity faq, String name) {
        return faq.findViewById(faq.getResources().getIdentifier(name, "id", faq.getPackageName()));
    }

    @Test
    public void eachQuestionOpensOnlyItsAnswerAndClosesIt() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class,
                NewCollapsingToolbarActivityTest.tile(R.id.FAQ)).setup().get();
        Screens.settle(300);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faqRoot).getVisibility());
        for (int q = 1; q <= 17; q++) {
            view(faq, "question" + q).performClick();
            for (int a = 1; a <= 17; a++)
                assertEquals("answer" + a + " after question" + q, a == q ? View.VISIBLE : View.GONE,
                        view(faq, "answer" + a).getVisibility());
        }
        // Question 17 is the open one after the loop, so this tap must close it.
        view(faq, "question17").performClick();
        assertEquals(View.GONE, view(faq, "answer17").getVisibility());
    }
}
