/*
 * Registers a number that has no account. The code the server sent is typed, the information
 * screen is filled in and submitted, and the screen must then close logged in as that number.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.util.Base64;

import org.junit.Test;

import ir.garmetix.client.App;
import ir.garmetix.client.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InformationFragmentNewTest extends LoginFlow {

    @Test
    public void newNumberRegistersAndIsLoggedIn() {
        checkPhone(NEW_NUMBER);
        type(R.id.edtCode, server.lastCode(NEW_NUMBER));
        assertTrue(top() instanceof InformationFragmentNew);
        type(R.id.edtName, "Sara");
        type(R.id.edtFamily, "Ahmadi");
        type(R.id.edtPassword, "secret12");
        type(R.id.edtConfirmPassword, "secret12");
        type(R.id.edtInviteCode, "");
        click(R.id.btnSubmit);
        assertLoggedIn(NEW_NUMBER);
        // The stored password, once Base64-decoded, must not contain the typed text, so it is not
        // kept as plain text.
        assertFalse(new String(Base64.decode(App.getPerson().Password, Base64.DEFAULT)).contains("secret12"));
    }
}
