/*
 * Tests the quick donation screen: stepping the amount, refusing bad amounts with a toast before
 * any payment, and a guest's phone dialog that leads to the checkout page.
 */
package ir.garmetix.client.Activities;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuickPayActivityTest extends NeedScreens {

    @Test
    public void aGuestPaysTheAmountAtTheCheckoutPage() {
        QuickPayActivity screen = open(QuickPayActivity.class, intentFor(QuickPayActivity.class));
        screen.findViewById(R.id.add_btn).performClick();
        // Two taps on add bring the field from the screen's starting amount to 20000.
        screen.findViewById(R.id.add_btn).performClick();
        assertEquals("20000", text(screen, R.id.cash_editText));
        // A guest is asked for a phone number in a dialog before paying.
        screen.findViewById(R.id.cash_help_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("09124445566");
        dialog.findViewById(R.id.pos).performClick();
        // Settling lets the payment request finish, so paymentAtCheckout can read it.
        Screens.settle();

        JsonObject payment = paymentAtCheckout(screen);
        // The payment is type 4 and carries the guest's phone number and the amount shown.
        assertEquals(4, payment.get("paymentType").getAsInt());
        assertEquals(20000, payment.get("price").getAsInt());
        assertEquals("09124445566", payment.get("phoneNumber").getAsString());
    }

    @Test
    public void anAmountUnderTheMinimumIsRefused() {
        QuickPayActivity screen = open(QuickPayActivity.class, intentFor(QuickPayActivity.class));
        ((EditText) screen.findViewById(R.id.cash_editText)).setText("500");
        screen.findViewById(R.id.cash_help_btn).performClick();
        assertEquals("لطفا کمتر از ۱,۰۰۰ تومان وارد نفرمایید", Screens.toast());
        // Refused before any dialog opens, and no transaction reaches the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.transactions().isEmpty());
    }

    @Test
    public void minusOnAnAmountOfTenDigitsIsRefused() {
        QuickPayActivity screen = open(QuickPayActivity.class, intentFor(QuickPayActivity.class));
        ((EditText) screen.findViewById(R.id.cash_editText)).setText("5000000000");
        // The nine-digit limit is enforced even on minus, which would make the amount smaller.
        screen.findViewById(R.id.minus_btn).performClick();
        assertEquals("مقدار کمک حداکثر ۹ رقم می تواند باشد", Screens.toast());
    }
}
