/*
 * Resets a known user's password. The user goes from password login to forgot-password, the
 * recovery code arrives as an SMS, and a new password is saved. Logging in with that new password
 * must then succeed.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import org.junit.Test;

import ir.garmetix.client.R;

import static org.junit.Assert.assertTrue;

public class NewPasswordFragmentNewTest extends LoginFlow {

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        checkPhone(USER);
        click(R.id.btnPasswordLogin);
        click(R.id.txtForgotPassword);
        // The code comes only inside the SMS text, never typed, so the screen must read it from
        // the incoming message to move on.
        receiveSms("کد بازیابی رمز عبور: " + server.lastCode(USER));
        assertTrue(top() instanceof NewPasswordFragmentNew);
        type(R.id.edtNewPassword, "newpass7");
        type(R.id.edtConfirmPassword, "newpass7");
        click(R.id.btnSave);
        assertTrue(top() instanceof PasswordLoginFragment);
        type(R.id.edtPassword, "newpass7");
        click(R.id.btnLogin);
        assertLoggedIn(USER);
    }
}
