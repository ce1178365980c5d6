/*
 * Tests the offers tab of the profile. Each test logs in as the seed mighty user, creates offers
 * through the backend API, opens home, profile and the offers tab via ProfileScreen, then acts on
 * rows, menus and dialogs. Offer and promise status ids are set directly on the server's stored
 * objects to reach states the API calls here do not produce. Data must exist before open(),
 * because the list loads when it opens; data made later shows only after a reload, such as one
 * triggered by a returned activity result.
 */
package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import ir.garmetix.client.Activities.MightyServeDetails;
import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.Activities.ProblemSuggestions;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.CustomViews.customRatingSeekBar;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentAllServeTest extends AppTest {

    /**
     * The four fields are filled by open(), and each test reads them afterwards.
     */
    private NewMainActivity main;
    private ProfileFragment profile;
    private View offers;
    private RecyclerView list;

    /**
     * Must run after logIn and any data setup, so the tab's first load already sees the offers.
     */
    private void open() {
        main = ProfileScreen.home();
        profile = ProfileScreen.open(main);
        offers = ProfileScreen.tab(profile, FragmentAllServe.class).getView();
        list = offers.findViewById(R.id.all_serve);
    }

    /** An offer of cash help, waiting for a need; need 1006 matches it. */
    private void waitingOffer() throws IOException {
        // Cash offer in category 41 with a maximum of 500000; it has no need attached, so it stays
        // in the waiting state.
        api("MightyServe/SaveWithAnswers", "{\"categoryId\":41,\"isCash\":true,\"maxPrice\":500000}");
    }

    /** An offer connected to need 1001 of the charity خیریه مهر. */
    private void connectedOffer() throws IOException {
        // Offer tied to need 1001 through the query parameter, with an empty body.
        api("MightyServe/Save?problemId=1001", "");
    }

    /**
     * Opens the status filter from the profile's filter icon, then taps the dialog item with the
     * given title.
     */
    private void filter(String title) {
        profile.getView().findViewById(R.id.filter_icon).performClick();
        Screens.tapInDialog(title);
    }

    /**
     * Opens the menu of the row at that position, then taps the dialog item with the given title.
     */
    private void menu(int position, String title) {
        ProfileScreen.row(list, position).findViewById(R.id.menu_serve).performClick();
        Screens.tapInDialog(title);
    }

    @Test
    public void statusFilterShowsThatStatusOnly() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        connectedOffer();
        waitingOffer();
        open();
        // Two offers are listed. Filtering by the waiting-for-contact status keeps only the offer
        // tied to need 1001, which shows its charity's name, and the filter label takes the chosen
        // status.
        assertEquals(2, ProfileScreen.count(list));
        filter("در انتظار تماس");
        assertEquals(1, ProfileScreen.count(list));
        assertTrue(Screens.texts(ProfileScreen.row(list, 0)).contains("خیریه مهر"));
        assertEquals("در انتظار تماس", ((TextView) profile.getView().findViewById(R.id.filter_state)).getText().toString());
    }

    @Test
    public void menuOpensTheNeedAndRemovesOffers() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        connectedOffer();
        waitingOffer();
        open();
        // The connected offer is row 1 because the waiting offer, made later, is listed first. Its
        // need-details item opens need 1001.
        menu(1, "جزئیات نیاز");
        Intent need = shadowOf(main).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), need.getComponent().getClassName());
        assertEquals(1001, need.getLongExtra("problemId", 0));

        // The first toast names both the offer and its promise, the second only the offer. Once
        // both are removed, the list and the backend's list of services are empty.
        menu(1, "حذف توان");
        ProfileScreen.confirm();
        assertEquals("توان و تعهد شما حذف شد", Screens.toast());
        menu(0, "حذف توان");
        ProfileScreen.confirm();
        assertEquals("توان شما حذف شد", Screens.toast());
        assertEquals(0, ProfileScreen.count(list));
        assertEquals("[]", api("MightyServe/GetServices", "").toString());
    }

    @Test
    public void waitingOfferOpensItsSuggestionsAndTheListReloadsAfter() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        waitingOffer();
        open();
        // For a waiting offer, tapping its status area starts ProblemSuggestions for a result.
        ProfileScreen.row(list, 0).findViewById(R.id.rootStatus1).performClick();
        Intent suggestions = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ProblemSuggestions.class.getName(), suggestions.getComponent().getClassName());
        // A second offer is made before the result comes back, so a count of two shows the list
        // reloaded on RESULT_OK.
        waitingOffer();
        shadowOf(main).receiveResult(suggestions, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(2, ProfileScreen.count(list));
    }

    @Test
    public void doneOfferWithAPaidPromiseOpensItsDetailsOnly() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        connectedOffer();
        // Status 6 on the first promise and status 4 on the first offer give a done offer with a
        // paid promise. Tapping the row then starts nothing; only the details menu item opens
        // MightyServeDetails.
        server.proMiServes().iterator().next().addProperty("proMiServeStatusId", 6);
        server.mightyServes().iterator().next().addProperty("mightyServeStatusId", 4);
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.rootStatus1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        menu(0, "جزئیات توان");
        assertEquals(MightyServeDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scoreOfADoneOfferIsSent() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        connectedOffer();
        JsonObject promise = server.proMiServes().iterator().next();
        // Promise status 4 makes the row show its score button. The promise object is kept so the
        // score the server stores can be read from it.
        promise.addProperty("proMiServeStatusId", 4);
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.score).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((customRatingSeekBar) dialog.findViewById(R.id.score)).setProgress(4);
        ((TextView) dialog.findViewById(R.id.inputText)).setText("عالی بود");
        // Seek-bar progress 4 arrives as score 5, so the stored score is the progress plus one.
        // The comment text is stored as typed, and the score button then hides.
        dialog.findViewById(R.id.pos).performClick();
        Screens.settle();
        assertEquals("نظر شما با موفقیت ثبت شد", Screens.toast());
        assertEquals(5, promise.get("score").getAsInt());
        assertEquals("عالی بود", promise.get("scoreText").getAsString());
        assertEquals(View.GONE, ProfileScreen.row(list, 0).findViewById(R.id.score).getVisibility());
    }

    @Test
    public void aFailedPageLeavesPagingWorking() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Twenty-one offers give the list more than one page, so the helper can fail one page load
        // and check that refreshing and later pages still work.
        for (int i = 0; i < 21; i++) waitingOffer();
        open();
        ProfileScreen.assertPagingSurvivesAFailedPage(list, offers.findViewById(R.id.all_serve_SwipeRefreshLayout),
                offers.findViewById(R.id.errorMessage));
    }
}
