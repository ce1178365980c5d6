/*
 * Tests password login. The right password for a seed user logs in; a wrong one leaves the screen
 * open and stores no token.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.util.Base64;

import org.junit.Test;

import ir.garmetix.client.App;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PasswordLoginFragmentTest extends LoginFlow {

    @Test
    public void passwordLogsIn() {
        checkPhone(MIGHTY_USER);
        click(R.id.btnPasswordLogin);
        type(R.id.edtPassword, PASSWORD);
        click(R.id.btnLogin);
        assertLoggedIn(MIGHTY_USER);
        // As at registration, the Base64-decoded stored password must not contain the plain
        // PASSWORD.
        assertFalse(new String(Base64.decode(App.getPerson().Password, Base64.DEFAULT)).contains(PASSWORD));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        checkPhone(USER);
        click(R.id.btnPasswordLogin);
        type(R.id.edtPassword, "wrong-pass");
        click(R.id.btnLogin);
        // The server's wrong-credentials message is shown as a toast. The activity must not
        // finish, and App must hold no token afterwards.
        assertEquals("نام کاربری یا رمز عبور اشتباه است", Screens.toast());
        assertFalse(activity.isFinishing());
        assertNull(App.getToken());
    }
}
