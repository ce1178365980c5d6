/*
 * Drives the phone-check step of the login screen through LoginFlow against the local backend. It
 * checks which screen or widgets follow for a known user, an unconfirmed user, a malformed number
 * and a server that cannot be reached. Each test starts by opening the screen, typing the number
 * and pressing the check button.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.view.View;

import org.junit.Test;

import ir.garmetix.client.Interfaces.Enums.InputCodeViewStatus;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckPhoneFragmentTest extends LoginFlow {

    @Test
    public void knownUserChoosesHowToLogIn() {
        checkPhone(USER);
        View view = top().getView();
        // For a known user the panel of login choices appears in place of the check button, and
        // the progress indicator is hidden again once the reply is handled.
        assertEquals(View.VISIBLE, view.findViewById(R.id.loginConst).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnCheckPhone).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void notConfirmedNumberGetsCodeThenNewPasswordScreen() {
        checkPhone(NOT_CONFIRMED);
        assertEquals(InputCodeViewStatus.NotConfirmed, ((InputCodeFragment) top()).viewStatus);
        // The code the server generated for this number is typed into the code field, and that
        // alone moves the flow on to the new-password screen.
        type(R.id.edtCode, server.lastCode(NOT_CONFIRMED));
        assertTrue(top() instanceof NewPasswordFragmentNew);
    }

    @Test
    public void invalidNumberShowsTheValidatorMessage() {
        // Seven digits fail the app's phone validator, so its message is shown as a toast and the
        // screen stays with the check button visible.
        checkPhone("0912345");
        assertEquals("شماره تلفن معتبر نیست", Screens.toast());
        assertTrue(top() instanceof CheckPhoneFragment);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.btnCheckPhone).getVisibility());
    }

    @Test
    public void failedStateCheckLetsTheUserTryAgain() throws Exception {
        // Stopping the server first makes the state check fail; the button must come back and the
        // progress hide so the user can try again.
        server.shutdown();
        checkPhone(USER);
        View view = top().getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnCheckPhone).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
    }
}
