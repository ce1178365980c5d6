/*
 * Tests editing the person's name, from the profile menu to the edit screen, through saving, to
 * the profile header after the result returns. It also checks that an invalid name leaves
 * everything as it was.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.profile.ProfileFragment;
import ir.garmetix.client.Fragments.profile.ProfileScreen;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditPersonInfoActivityTest extends AppTest {

    @Test
    public void newNameIsSavedStoredAndShownOnTheProfile() throws Exception {
        logIn(USER, PASSWORD);
        NewMainActivity main = ProfileScreen.home();
        ProfileFragment profile = ProfileScreen.open(main);
        profile.getView().findViewById(R.id.menu).performClick();
        Screens.tapInDialog("ویرایش اطلاعات");
        // The profile menu starts the edit screen for a result, and the test builds that screen
        // from the same intent so the result can be fed back.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<EditPersonInfoActivity> edit = Robolectric.buildActivity(EditPersonInfoActivity.class, intent).setup();
        ((TextView) edit.get().findViewById(R.id.edtName)).setText("سارا");
        edit.get().findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
        assertTrue(edit.get().isFinishing());
        assertEquals("سارا", App.getPerson().fName);
        assertTrue(api("Account/GetPersonAndroid", "").toString().contains("\"fName\":\"سارا\""));
        // Hands the edit screen's result code back to the main activity by hand, because
        // Robolectric does not pass results between separately built activities on its own.
        shadowOf(main).receiveResult(intent, shadowOf(edit.get()).getResultCode(), null);
        edit.pause().stop().destroy();
        Screens.settle();
        // The header joins the new first name with the unchanged last name.
        assertEquals("سارا احمدی", ((TextView) profile.getView().findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void refusedNameShowsItsMessage() throws Exception {
        logIn(USER, PASSWORD);
        EditPersonInfoActivity edit = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
        ((TextView) edit.findViewById(R.id.edtName)).setText("ab1");
        // A name with a digit is refused: the toast shows, the screen stays open and the stored
        // first name is unchanged.
        edit.findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
        assertEquals("فیلد نام معتبر نیست", Screens.toast());
        assertFalse(edit.isFinishing());
        assertEquals("مریم", App.getPerson().fName);
    }
}
