/*
 * Checks the offer details screen. One test saves an offer through the API, opens it from the menu
 * of the profile's offers list and expects its category, type, charity and status on screen. The
 * other makes the server refuse the details call and expects the progress to hide and an error
 * toast to appear. Both log in as the mighty user before saving the offer on the server.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.profile.FragmentAllServe;
import ir.garmetix.client.Fragments.profile.ProfileScreen;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MightyServeDetailsTest extends AppTest {

    @Test
    public void offerMenuOpensTheOfferDetails() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Saves an offer for problem 1001, so the profile list has one row to open.
        api("MightyServe/Save?problemId=1001", "");
        NewMainActivity main = ProfileScreen.home();
        RecyclerView offers = ProfileScreen.tab(ProfileScreen.open(main), FragmentAllServe.class).getView().findViewById(R.id.all_serve);
        ProfileScreen.row(offers, 0).findViewById(R.id.menu_serve).performClick();
        Screens.tapInDialog("جزئیات توان");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MightyServeDetails.class.getName(), intent.getComponent().getClassName());
        // The menu passes editStatus as the string "2", the same value the failure test sets when
        // it builds the intent itself.
        assertEquals("2", intent.getStringExtra("editStatus"));

        MightyServeDetails details = Robolectric.buildActivity(MightyServeDetails.class, intent).setup().get();
        Screens.settle();
        List<String> texts = Screens.texts(details.findViewById(R.id.rootConstraint));
        assertTrue(texts.toString(), texts.contains("یخچال") && texts.contains("غیر نقدی"));
        // The charity's name and the status are expected in one text view, so both are matched
        // within a single string.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("خیریه مهر") && t.contains("منتظر تماس")));
    }

    @Test
    public void aFailedLoadStopsTheProgressAndSaysWhy() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // The save call answers with the new offer's id, which the screen is given as
        // mightyServeId.
        long offerId = api("MightyServe/Save?problemId=1001", "").getAsLong();
        // Only the next details request fails, so the earlier login and save are unaffected.
        server.refuseNext("MightyServe/GetDetailsById");
        MightyServeDetails details = Robolectric.buildActivity(MightyServeDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                MightyServeDetails.class).putExtra("mightyServeId", offerId).putExtra("editStatus", "2")).setup().get();
        Screens.settle();
        // After a failure the screen leaves its progress INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.progress).getVisibility());
        assertEquals("خطای سرور", Screens.toast());
    }
}
