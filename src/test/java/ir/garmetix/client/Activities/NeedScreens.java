package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of the needs, campaign and payment screens: data made on the server, taps on rows and dialogs. */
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
        return "Bearer " + api(null, "POST", "Account/MightyLogin", person).getAsJsonObject().get("access_token").getAsString();
    }

    /** Calls BaseUrl + path as the token's user; the call must succeed; its returnValue. */
    protected static JsonElement api(String token, String method, String path, JsonElement body) throws IOException {
        Request.Builder request = new Request.Builder().url(NetworkBaseUrls.BaseUrl + path).method(method,
                method.equals("GET") ? null : RequestBody.create(MediaType.parse("application/json"), body == null ? "" : body.toString()));
        if (token != null) request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertTrue(path + ": " + reply, reply.get("successful").getAsBoolean());
            return reply.get("returnValue");
        }
    }

    /** The user's share link (golriz code) for a need or a campaign. */
    protected static String shareLink(String token, long itemId, boolean campaign) throws IOException {
        return api(token, "PUT", "Golrizon/Create/" + itemId + "?IsCampaign=" + campaign, null).getAsString();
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

    /** The latest toast's text (App.customToast shows its own layout). */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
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

    /** Taps the shown row that shows the text (its first view that takes clicks). */
    protected static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                clickable(list.getChildAt(i)).performClick();
                return;
            }
        fail("no row shows " + text + ": " + rows(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
