/*
 * Tests the change-password screen. A matching pair closes the screen and becomes the login
 * password. A mismatched repeat shows the repeat field's error.
 */
package ir.garmetix.client.Activities;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;


import static org.junit.Assert.*;

public class EditPasswordActivityTest extends AppTest {

    /**
     * Fills both fields, submits and settles, so the toast and the finishing state are ready to
     * read.
     */
    private EditPasswordActivity submit(String password, String repeat) {
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.edtNewPassword)).setText(password);
        ((TextView) screen.findViewById(R.id.edtRepeatPassword)).setText(repeat);
        screen.findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
        return screen;
    }

    @Test
    public void newPasswordIsTheOneToLogInWith() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        assertTrue(submit("654321", "654321").isFinishing());
        assertEquals("رمز عبور با موفقیت تغییر کرد", Screens.toast());
        // Logging in with the new password shows the server stored it.
        logIn(MIGHTY_USER, "654321");
    }

    @Test
    public void differentRepeatIsReportedOnTheRepeatField() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // The pair differs only in its last digit.
        submit("654321", "654322");
        assertTrue(Screens.toast().startsWith("فیلد تکرار رمز عبور "));
    }
}
