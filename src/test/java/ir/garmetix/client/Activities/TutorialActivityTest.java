/*
 * Tests TutorialActivity's three-page pager: next advances the pages, the last page swaps next for
 * enter, and enter or skip both open the home screen. Either way, the screen finishes and the
 * first-launch flag is cleared, so a later launch goes straight home.
 */
package ir.garmetix.client.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.CheckFirst;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialActivityTest extends AppTest {

    private TutorialActivity start() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The extra settle time lets the pager lay out its first page.
        Screens.settle(300);
        return tutorial;
    }

    /** Robolectric draws no frames, and a ViewPager ends its smooth scroll only while it is drawn. */
    private static void drawFrames(TutorialActivity tutorial) {
        View root = tutorial.getWindow().getDecorView();
        // The canvas is sized to the laid-out decor view, because a bitmap cannot be created with
        // a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Three draws with settles between them give the scroll enough frames to reach its target
        // page.
        for (int i = 0; i < 3; i++) {
            Screens.settle(200);
            root.draw(canvas);
        }
        Screens.settle(200);
    }

    private static void assertOpensHome(TutorialActivity tutorial) {
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        // CheckFirst reports a later launch from now on.
        assertFalse(new CheckFirst(tutorial).isFirstTimeLaunch());
    }

    @Test
    public void firstLaunchPagesThroughToEnter() {
        TutorialActivity tutorial = start();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Screens.texts(pager).contains("توانت رو ثبت کن"));

        View next = tutorial.findViewById(R.id.next);
        next.performClick();
        drawFrames(tutorial);
        next.performClick();
        drawFrames(tutorial);
        // Two next clicks land on index 2, the last of the three pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(Screens.texts(pager).contains("توانت رو ارائه بده"));
        // On the last page, next is hidden and the enter button takes its place.
        assertEquals(View.GONE, next.getVisibility());
        View enter = tutorial.findViewById(R.id.enter_button);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertOpensHome(tutorial);
    }

    @Test
    public void skipEndsTheTutorialForLaterLaunches() {
        TutorialActivity tutorial = start();
        tutorial.findViewById(R.id.reject_button).performClick();
        assertOpensHome(tutorial);

        // A fresh launch skips the pages and opens the home screen at once, since the flag was
        // cleared.
        assertOpensHome(start());
    }
}
