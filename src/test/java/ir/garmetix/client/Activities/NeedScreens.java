package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of the needs, campaign and payment screens: data made on the server, rows of lists and taps on dialogs. */
public abstract class NeedScreens extends AppTest {

    /** Starts the screen with the intent as the app does and lets it load. */
    protected static <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        return activity;
    }

    protected static Intent intentFor(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Signs the user in on the server only (nothing is stored in the app); "Bearer …". */
    protected static String tokenOf(String phone) throws IOException {
        JsonObject person = new JsonObject();
        person.addProperty("phoneNumber", phone);
        person.addProperty("Password", PASSWORD);
        return "Bearer " + api(null, "POST", "Account/MightyLogin", person.toString()).getAsJsonObject().get("access_token").getAsString();
    }

    /** The one payment on the server, opened at the checkout page in the browser; nobody pays it here. */
    protected JsonObject paymentAtCheckout(Activity screen) {
        assertEquals(1, server.transactions().size());
        JsonObject payment = server.transactions().iterator().next();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(NetworkBaseUrls.SiteUrl + "checkout;idn=" + payment.get("identicalNumber").getAsString(), browser.getDataString());
        assertFalse(payment.getAsJsonObject("bankTransaction").get("isFinish").getAsBoolean());
        return payment;
    }

    /** Pays the amount on a pay card (its first tap opens it) and confirms in the dialog. */
    protected static void pay(View card, String amount) {
        card.findViewById(R.id.cash_btn).performClick();
        ((EditText) card.findViewById(R.id.cash_editText)).setText(amount);
        card.findViewById(R.id.cash_btn).performClick();
        dialogButton(R.id.pos);
        Screens.settle();
    }

    /** Clicks a button (R.id.pos / R.id.neg) of the latest dialog. */
    protected static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the shown rows of a list, a string a row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" ", Screens.texts(list.getChildAt(i))));
        return rows;
    }
}
