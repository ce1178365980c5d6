/*
 * Tests the code-entry screen that follows checking a new number: a wrong code keeps the user on
 * the screen, and the resend link unlocks only after its countdown.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InputCodeFragmentTest extends LoginFlow {

    @Test
    public void wrongCodeShowsTheServersMessage() {
        checkPhone(NEW_NUMBER);
        // Picks a code that surely differs from the real one: "1111" when the server's code is
        // "0000", otherwise "0000".
        String wrong = server.lastCode(NEW_NUMBER).equals("0000") ? "1111" : "0000";
        type(R.id.edtCode, wrong);
        assertEquals("کد وارد شده صحیح نیست", Screens.toast());
        assertTrue(top() instanceof InputCodeFragment);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.btnCheckCode).getVisibility());
    }

    @Test
    public void codeCanBeSentAgainAfterTwoMinutes() {
        checkPhone(NEW_NUMBER);
        View repeat = top().getView().findViewById(R.id.txtRepeat);
        assertFalse(repeat.isEnabled());
        // Advancing the main looper's clock by 120 seconds runs the resend countdown out without
        // real waiting. The link is enabled then, and tapping it disables it again while it stays
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(repeat.isEnabled());
        click(R.id.txtRepeat);
        assertFalse(repeat.isEnabled());
        assertEquals(View.VISIBLE, repeat.getVisibility());
    }
}
