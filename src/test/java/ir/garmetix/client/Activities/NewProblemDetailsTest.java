/*
 * Drives the need-details screen, NewProblemDetails, under Robolectric and checks what it shows
 * and what it starts. Each test opens the screen with a problemId extra, sometimes adding a
 * golrizCode, PromotionId or mightyServeId extra. It then clicks the screen's views and checks the
 * started intents, the toast, the result code and the records the server holds afterwards, read
 * through api. Login follows a fixed order: the screen's own prompt is confirmed first, then the
 * login screen it started is read off the shadow, and the result is delivered only after logIn has
 * stored a session.
 */
package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomGolrizView;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewProblemDetailsTest extends NeedScreens {

    /**
     * Title of need 1002; the help tests read it back both as the need linked to an offer and as
     * the title of the offer credited to a share link.
     */
    private static final String CLOTHES = "پوشاک زمستانی کودکان";

    private static Intent need(long problemId) {
        // The id goes in as a long, the type the list screens also put under problemId, so an
        // intent built here matches one the app starts.
        return intentFor(NewProblemDetails.class).putExtra("problemId", problemId);
    }

    /** Taps the help card's button: the first tap opens the card, the second one helps. */
    private static void help(Activity screen) {
        // The button is looked up inside helpView, so the click lands on the help card's own
        // button.
        View button = screen.findViewById(R.id.helpView).findViewById(R.id.help_btn);
        button.performClick();
        button.performClick();
    }

    /** The screen asks to log in; the user goes to the login screen (for the request code) and logs in. */
    private void logInThere(NewProblemDetails screen, int requestCode, String phone) throws IOException {
        // Confirms the screen's login prompt; only after this does the screen start the login
        // screen for a result.
        dialogButton(R.id.pos);
        // Taking the started intent for a result exposes its requestCode, so each caller can check
        // the code its own control uses.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NewLoginForgetActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(requestCode, login.requestCode);
        // The session is stored before the result arrives, so the screen finds a token when it
        // carries on with the deferred action.
        logIn(phone, PASSWORD);
        // No data intent is given, so the screen has only the result code to act on.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Lets the follow-up network calls and posted UI work finish before the caller asserts.
        Screens.settle();
    }

    /**
     * The end state every successful help shares: the success toast, RESULT_OK for the caller and
     * a finishing screen.
     */
    private static void helpedAndClosed(Activity screen) {
        assertEquals("توان شما با موفقیت ثبت شد", Screens.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailsGallerySupportersShareOwnerAndCharity() throws IOException {
        // A share code owned by USER for need 1001; opening the need with it makes the sharer card
        // constGolriz visible.
        String link = shareLink(tokenOf(USER), 1001, false);
        NewProblemDetails screen = open(NewProblemDetails.class, need(1001).putExtra("golrizCode", link));
        assertEquals("یخچال برای خانواده پنج نفره", text(screen, R.id.problemTitle));
        assertEquals("خیریه مهر", text(screen, R.id.branchName));
        // Need 1001 carries two pictures on the server.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.problemPictures)).getAdapter().getItemCount());
        assertTrue(rows(screen.findViewById(R.id.golrizonerRecycler)).get(0).contains("مریم احمدی"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constGolriz).getVisibility());
        assertEquals("مریم احمدی", text(screen, R.id.txtGolrizName));

        // Tapping the charity block starts BranchDetails; branchId travels as an int, so
        // getIntExtra is used here.
        screen.findViewById(R.id.branchConst).performClick();
        Intent charity = shadowOf(screen).getNextStartedActivity();
        assertEquals(BranchDetails.class.getName(), charity.getComponent().getClassName());
        assertEquals(1, charity.getIntExtra("branchId", 0));
    }

    @Test
    public void payOpensTheCheckoutPageForAPromotion() throws IOException {
        // Logs in before opening, so the pay flow runs as a known user.
        logIn(USER, PASSWORD);
        NewProblemDetails screen = open(NewProblemDetails.class, need(1001).putExtra("PromotionId", 1));
        pay(screen.findViewById(R.id.payView), "50000");
        // Reads back the payment the checkout page was given.
        JsonObject payment = paymentAtCheckout(screen);
        assertEquals(1, payment.get("paymentType").getAsInt());
        assertEquals(1001, payment.get("problemId").getAsInt());
        assertEquals(50000, payment.get("price").getAsInt());
        // The promotion id comes from the PromotionId extra, and price is the amount typed into
        // payView.
        assertEquals(1, payment.get("promotionId").getAsInt());
    }

    @Test
    public void shareAsksForLoginThenAHelpSavesAnOfferCreditedToTheShareLink() throws IOException {
        // Opened while logged out, so the share button must ask for a login first.
        NewProblemDetails screen = open(NewProblemDetails.class, need(1002).putExtra("PromotionId", 1));
        CustomGolrizView share = screen.findViewById(R.id.golrizView);
        share.findViewById(R.id.golriz_btn).performClick();
        // The share button's login is started with request code 456, whereas help uses 568.
        logInThere(screen, 456, MIGHTY_USER);
        // The code is computed only after login because it depends on MIGHTY_USER's token; the
        // check relies on shareLink giving the same code for the same token and need.
        String token = tokenOf(MIGHTY_USER), link = shareLink(token, 1002, false);
        // Shape of the shared address: the site url, then
        // problemdetails;problemid=<id>;golrizCode=<code>.
        assertEquals(NetworkBaseUrls.SiteUrl + "problemdetails;problemid=1002;golrizCode=" + link, share.getUrl());

        // Already logged in by now, so help goes through without a second prompt.
        help(screen);
        Screens.settle();
        helpedAndClosed(screen);
        // The help is credited to the share link with the offer just saved for this need.
        JsonArray offers = api(token, "POST", "Golrizon/ActualData/" + link, null).getAsJsonObject().getAsJsonArray("mightyServes");
        // Exactly one offer is credited to the link.
        assertEquals(1, offers.size());
        assertEquals(CLOTHES, offers.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void helpAsksForLoginThenConnectsTheOffer() throws IOException {
        String token = tokenOf(MIGHTY_USER);
        JsonObject offer = new JsonObject();
        offer.addProperty("categoryId", 12);
        offer.addProperty("branchId", 1);
        // Saves an offer for MIGHTY_USER through the API first; the returned mightyServeId is
        // handed to the screen.
        long offerId = api(token, "POST", "MightyServe/SaveWithAnswers", offer.toString()).getAsJsonObject().get("mightyServeId").getAsLong();
        // Opened logged out with the existing offer, so help triggers a login before it can link
        // the offer.
        NewProblemDetails screen = open(NewProblemDetails.class, need(1002).putExtra("mightyServeId", offerId));
        help(screen);
        logInThere(screen, 568, MIGHTY_USER);
        helpedAndClosed(screen);
        // GetProblemsByMsId lists the needs linked to the offer: only need 1002 should be there.
        JsonArray needs = api(token, "GET", "Problem/GetProblemsByMsId?mightyServeId=" + offerId, null).getAsJsonArray();
        assertEquals(1, needs.size());
        assertEquals(CLOTHES, needs.get(0).getAsJsonObject().get("problemTitle").getAsString());

        // A need opened later without the offer saves a new offer and leaves this one as it is.
        NewProblemDetails later = open(NewProblemDetails.class, need(1001));
        help(later);
        Screens.settle();
        helpedAndClosed(later);
        // Still one need on the first offer, so the second help made its own offer and did not
        // reuse this one.
        assertEquals(1, api(token, "GET", "Problem/GetProblemsByMsId?mightyServeId=" + offerId, null).getAsJsonArray().size());
    }

    @Test
    public void theOwnersPageLoadsWhenItsShareStatsFail() throws IOException {
        logIn(USER, PASSWORD);
        String link = shareLink(App.getToken().access_token, 1002, false);
        // Makes the next call to Golrizon/ByProblemUser fail, the share-stats request the owner's
        // page makes for a golrizCode.
        server.refuseNext("Golrizon/ByProblemUser");
        NewProblemDetails screen = open(NewProblemDetails.class, need(1002).putExtra("golrizCode", link));
        // The page is still revealed and the spinner hidden, so that one failed call does not
        // block the rest of the load.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rootConstraint).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals("خطای سرور", Screens.toast());
    }
}
