/*
 * Tests the campaign screen against users and share links made on the server through its API. The
 * tests cover the share-link owner and the supporters paged by "more", and the user's own share
 * link with a payment that ends at the browser checkout. They also cover category taps, which
 * start either the question flow or the campaign's needs list. campaign() builds the intent with
 * the extras the screen reads, and each screen is opened through the base class's open(), which
 * settles loading before any check.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;

import ir.garmetix.client.CustomViews.CustomGolrizView;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MSCampaignActivityTest extends NeedScreens {

    /**
     * These are the two extras the screen reads when opened as a campaign. The share-link test
     * adds a golrizCode on top.
     */
    private static Intent campaign(int id) {
        return intentFor(MSCampaignActivity.class).putExtra("MS", true).putExtra("CampaignId", id);
    }

    /** A user who signs up on the server (code, confirmation, registration); the user's token. */
    private String signUp(String phone, String lastName) throws IOException {
        // Asking for a code first makes the server hold one for the phone, which lastCode reads
        // back. The confirm and register calls need these steps in this order.
        api(null, "GET", "Account/CreateVerifyCode?mobileNumber=" + phone, null);
        JsonObject person = new JsonObject();
        person.addProperty("phoneNumber", phone);
        person.addProperty("code", server.lastCode(phone));
        api(null, "POST", "Account/ConfirmCode", person.toString());
        // The object that confirmed the code is reused, so registration also sends the phone and
        // code along with the password and names.
        person.addProperty("Password", PASSWORD);
        person.addProperty("fName", "حامی");
        person.addProperty("lName", lastName);
        return "Bearer " + api(null, "POST", "Account/MightyRegister", person.toString()).getAsJsonObject().get("access_token").getAsString();
    }

    @Test
    public void detailsSupportersByPagesAndTheShareLinksOwner() throws IOException {
        // Six new users each make a share link for campaign 1. Only the first link is opened, so
        // the name shown is its owner's.
        String first = shareLink(signUp("09125550001", "یکم"), 1, true);
        for (int i = 2; i <= 6; i++) shareLink(signUp("0912555000" + i, "دیگر"), 1, true);
        MSCampaignActivity screen = open(MSCampaignActivity.class, campaign(1).putExtra("golrizCode", first));
        assertEquals("گرما برای همه", text(screen, R.id.title));
        assertEquals("حامی یکم", text(screen, R.id.txtGolrizName));
        RecyclerView supporters = screen.findViewById(R.id.golrizonerRecycler);
        // The first page holds 5 of the 6 supporters. One tap of more loads the sixth, and with
        // nothing left the button is hidden.
        assertEquals(5, supporters.getAdapter().getItemCount());

        View more = screen.findViewById(R.id.btnMore);
        more.performClick();
        Screens.settle();
        assertEquals(6, supporters.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void shareLinkAndPayAtTheCheckoutPage() throws IOException {
        logIn(USER, PASSWORD);
        MSCampaignActivity screen = open(MSCampaignActivity.class, campaign(1));
        CustomGolrizView share = screen.findViewById(R.id.golrizView);
        share.findViewById(R.id.golriz_btn).performClick();
        Screens.settle();
        // The server returns the same link code for the same user and campaign, so the URL the
        // screen shows can be rebuilt from it.
        String link = shareLink(tokenOf(USER), 1, true);
        assertEquals(NetworkBaseUrls.SiteUrl + "mightyserve-campaign-detail;id=1;golrizCode=" + link, share.getUrl());

        // 30000 is typed and confirmed on the pay card. The server should then hold exactly one
        // unfinished payment, opened in the browser.
        pay(screen.findViewById(R.id.payView), "30000");
        JsonObject payment = paymentAtCheckout(screen);
        // The test expects the server to record 5 as the payment type for a payment made on the
        // campaign screen.
        assertEquals(5, payment.get("paymentType").getAsInt());
        assertEquals(1, payment.get("campaignId").getAsInt());
        assertEquals(30000, payment.get("price").getAsInt());
    }

    /** Types the answer into the question page's field and goes on to the next page. */
    private static void answer(QuestionsActivity questions, int field, String text) {
        ((TextView) questions.findViewById(R.id.inner_layout).findViewById(field)).setText(text);
        // The short settle lets the field's text be taken up before next is tapped.
        Screens.settle(200);
        questions.findViewById(R.id.nextConst).performClick();
        Screens.settle();
    }

    @Test
    public void aCategoryOfACampaignWithoutFilterTakesAnOfferToTheCampaign() throws IOException {
        logIn(USER, PASSWORD);
        // The second pager item is chosen before the campaign block is tapped, so the campaign
        // opened is the one with no filter.
        NewMainActivity home = NewCollapsingToolbarActivityTest.loadedHome();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        home.findViewById(R.id.campaignConst).performClick();
        MSCampaignActivity screen = open(MSCampaignActivity.class, shadowOf(home).getNextStartedActivity());
        screen.findViewById(R.id.RvConst).performClick();
        Screens.settle(300);
        Screens.tap(screen.findViewById(R.id.msCampaignRV), "کمک نقدی");
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), asked.getComponent().getClassName());
        // For campaign 3, which has no filter, the category leads to the questions screen instead
        // of a needs list.
        assertEquals(3, asked.getIntExtra("MsCampaignId", 0));

        QuestionsActivity questions = open(QuestionsActivity.class, asked);
        answer(questions, R.id.searchBox, "خراسان رضوی");
        answer(questions, R.id.price, "5000000");
        // After the two answered pages, a tap of next on the last page submits the offer, and the
        // dialog button confirms it.
        questions.findViewById(R.id.nextConst).performClick();
        Screens.settle();
        Screens.tapInDialog("باشه");
        // The offer saved on the server is expected to belong to campaign 3.
        assertEquals(3, server.mightyServes().iterator().next().get("campaignId").getAsInt());
    }

    @Test
    public void aCategoryTapOpensTheCampaignsNeeds() {
        MSCampaignActivity screen = open(MSCampaignActivity.class, campaign(1));
        screen.findViewById(R.id.RvConst).performClick();
        Screens.settle(300);
        Screens.tap(screen.findViewById(R.id.msCampaignRV), "پوشاک");
        Intent needs = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilterProblemCampaignActivity.class.getName(), needs.getComponent().getClassName());
        // The category tap passes the campaign's search filter, which holds both of the category's
        // ids.
        assertTrue(needs.getStringExtra("FilterMegaSearch").contains("\"categoryIds\":[12,41]"));
    }
}
