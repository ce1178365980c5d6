package ir.garmetix.client.Fragments.LoginForgot;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import ir.garmetix.client.Activities.NewLoginForgetActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as the user goes through it: its fragments are found by the top of the back stack. */
public abstract class LoginFlow extends AppTest {

    protected static final String NEW_NUMBER = "09125555555";

    protected NewLoginForgetActivity activity;

    /** Opens the login screen, types the number and presses the check button. */
    protected void checkPhone(String phone) {
        activity = Robolectric.buildActivity(NewLoginForgetActivity.class).setup().get();
        type(R.id.edtPhoneNumber, phone);
        click(R.id.btnCheckPhone);
    }

    /** The fragment the user sees: the last one on the back stack. */
    protected Fragment top() {
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    protected void type(int id, String text) {
        ((TextView) top().getView().findViewById(id)).setText(text);
        Screens.settle();
    }

    protected void click(int id) {
        top().getView().findViewById(id).performClick();
        Screens.settle();
    }

    /** Delivers an incoming SMS as the phone does: SMS_RECEIVED with one SMS-DELIVER PDU (UCS-2 text). */
    protected static void receiveSms(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x03, 0x00, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length};
        byte[] pdu = new byte[head.length + text.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Screens.settle();
    }

    /** The screen closed with RESULT_OK, holding the user's token and person. */
    protected void assertLoggedIn(String phone) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(App.getToken());
        assertEquals(phone, App.getPerson().phoneNumber);
    }
}
