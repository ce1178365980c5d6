/*
 * Logs a known user in by SMS. Once the one-time code arrives as an incoming message, the screen
 * must finish logged in without anything typed.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import org.junit.Test;

import ir.garmetix.client.R;

import static org.junit.Assert.assertTrue;

public class SMSLoginFragmentTest extends LoginFlow {

    @Test
    public void codeArrivingBySmsLogsIn() {
        checkPhone(USER);
        click(R.id.btnSMSLogin);
        assertTrue(top() instanceof SMSLoginFragment);
        receiveSms("رمز یکبار مصرف شما: " + server.lastCode(USER));
        assertLoggedIn(USER);
    }
}
