/*
 * Tests that a submitted invite code is saved on the server and shown again when the edit screen
 * is reopened.
 */
package ir.garmetix.client.Activities;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;


import static org.junit.Assert.*;

public class EditInviteCodeActivityTest extends AppTest {

    @Test
    public void savedCodeIsShownWhenTheScreenOpensAgain() throws Exception {
        logIn(USER, PASSWORD);
        ActivityController<EditInviteCodeActivity> screen = Robolectric.buildActivity(EditInviteCodeActivity.class).setup();
        ((TextView) screen.get().findViewById(R.id.edtInviteCode)).setText("ALI111");
        // Submitting closes the screen once the request settles, and the server's person record
        // then carries the new code.
        screen.get().findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
        assertTrue(screen.get().isFinishing());
        assertTrue(api("Account/GetPersonAndroid", "").toString().contains("\"inviteCode\":\"ALI111\""));
        // The first screen is destroyed before a new one is built, so the field's value cannot
        // come from the old view.
        screen.pause().stop().destroy();
        EditInviteCodeActivity again = Robolectric.buildActivity(EditInviteCodeActivity.class).setup().get();
        assertEquals("ALI111", ((TextView) again.findViewById(R.id.edtInviteCode)).getText().toString());
    }
}
