/*
 * Opens the about screen from the same intent its home tile sends, then checks the version text
 * and the back button.
 */
package ir.garmetix.client.Activities;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndBackCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                NewCollapsingToolbarActivityTest.tile(R.id.aboutUsConst)).setup().get();
        // The light text view shows Persian digits.
        assertEquals("نسخه ۲.۰.۸", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        // Clicking back is expected to finish the activity, which isFinishing reports right away.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
