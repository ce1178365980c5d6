/*
 * Tests the payments tab of the profile. Payments are made through Payment/PayRequest as the
 * logged-in mighty user, sometimes edited on the server's stored transactions, and then checked
 * row by row after the tab opens.
 */
package ir.garmetix.client.Fragments.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.List;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentPaymentsTest extends AppTest {

    private NewMainActivity main;
    private View payments;
    private RecyclerView list;

    /**
     * Opens home, the profile and this tab, and keeps the tab's view and RecyclerView; run it
     * after the payments exist.
     */
    private void open() {
        main = ProfileScreen.home();
        payments = ProfileScreen.tab(ProfileScreen.open(main), FragmentPayments.class).getView();
        list = payments.findViewById(R.id.payments_recycler);
    }

    @Test
    public void showsEachPaymentByItsTypeAndOpensTheNeed() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Type 1 pays need 1001, type 4 has no target, and type 5 pays campaign 1. Rows are listed
        // newest first: campaign, quick, then need.
        api("Payment/PayRequest", "{\"paymentType\":1,\"price\":100000,\"problemId\":1001}");
        api("Payment/PayRequest", "{\"paymentType\":4,\"price\":50000}");
        api("Payment/PayRequest", "{\"paymentType\":5,\"price\":70000,\"campaignId\":1}");
        open();
        List<String> campaign = Screens.texts(ProfileScreen.row(list, 0));
        assertTrue(campaign.contains("پرداخت پویش") && campaign.contains("پویش زمستان مهربانی"));
        List<String> quick = Screens.texts(ProfileScreen.row(list, 1));
        // The price 50000 is shown with a thousands comma followed by the currency word.
        assertTrue(quick.contains("پرداخت سریع") && quick.contains("50,000 تومان"));
        View need = ProfileScreen.row(list, 2);
        assertTrue(Screens.texts(need).contains("پرداخت نیاز"));
        // Tapping the need payment's row opens NewProblemDetails for need 1001.
        need.findViewById(R.id.rootStatus1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001, details.getLongExtra("problemId", 0));
    }

    @Test
    public void aPaymentOfAnotherTypeShowsInAPlainRow() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        api("Payment/PayRequest", "{\"paymentType\":4,\"price\":30000}");
        // A type that has no row of its own, as the backend records for other kinds of payment.
        server.transactions().iterator().next().addProperty("paymentType", 2);
        open();
        assertTrue(Screens.texts(ProfileScreen.row(list, 0)).contains("30,000 تومان"));
    }

    @Test
    public void aFailedPageLeavesPagingWorking() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Twenty-one payments give the list more than one page, so the helper can fail one page
        // load and check that paging still works.
        for (int i = 0; i < 21; i++) api("Payment/PayRequest", "{\"paymentType\":4,\"price\":1000}");
        open();
        ProfileScreen.assertPagingSurvivesAFailedPage(list, payments.findViewById(R.id.payments_recycler_SwipeRefreshLayout),
                payments.findViewById(R.id.errorMessage));
    }
}
