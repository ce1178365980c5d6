/*
 * Tests the home screen. It checks the campaigns, promotions and dashboard counts after loading,
 * and the retry block when the server is down or the device is offline. It also checks what the
 * campaign block, the campaign page, a promotion row and each tile start, and the profile button
 * before and after login. openHome settles briefly for the first layout, and loadedHome waits
 * longer for the server data. These helpers and text() are package-level so the other screen tests
 * reuse them. topFragment takes the last fragment added to find the page home shows.
 */
package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.allCats.AllCatsFragment;
import ir.garmetix.client.Fragments.profile.ProfileFragment;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewCollapsingToolbarActivityTest extends AppTest {

    /** Home as the tutorial opens it: NewMainActivity with its root fragment. */
    static NewMainActivity openHome() {
        // Built with no intent, so home opens as it does from the launcher, with no link to
        // follow.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A short settle lets the root fragment lay out its views; loadedHome waits longer for the
        // server's data.
        Screens.settle(300);
        return home;
    }

    /** The screen that a tile of home opens. */
    static Intent tile(int tileId) {
        // Each call opens a new home, so one tile's tap never sees state left by another.
        NewMainActivity home = openHome();
        home.findViewById(tileId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static NewMainActivity loadedHome() {
        NewMainActivity home = openHome();
        // The longer settle lets the campaign, promotion and dashboard calls finish before checks.
        Screens.settle(3000);
        return home;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertDashboard(NewMainActivity home) {
        // Seed: 8 needs, 2 of them met, in 3 branches.
        assertEquals("8", text(home, R.id.needsCountNumber));
        assertEquals("2", text(home, R.id.metNeedsCountNumber));
        assertEquals("3", text(home, R.id.branchesCountNumber));
        // 2 met needs of 8 is 2/8 = 25%, shown both in the text and as the bar's progress.
        assertEquals("25 درصد از نیازها رفع شده", text(home, R.id.percent));
        assertEquals(25, ((ProgressBar) home.findViewById(R.id.percentBar)).getProgress());
        // A hidden retry block shows the dashboard loaded without error.
        assertEquals(View.GONE, home.findViewById(R.id.ui_information_retry_const).getVisibility());
    }

    @Test
    public void homeShowsCampaignsPromotionsAndDashboard() {
        NewMainActivity home = loadedHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.campaignConst).getVisibility());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.promotionsConst).getVisibility());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.promotionRecycler)).getAdapter().getItemCount());
        assertDashboard(home);
    }

    @Test
    public void retryLoadsTheDashboardOnceTheServerAnswers() throws Exception {
        // With the server down, loading fails, so the retry block shows and the campaign block
        // stays hidden.
        server.shutdown();
        NewMainActivity home = loadedHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ui_information_retry_const).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.campaignConst).getVisibility());

        // The new server is stored in the shared field so the base class uses it for the rest of
        // the test. The retry tap must then load everything again.
        server = StandInServer.start();
        home.findViewById(R.id.ui_information_retry).performClick();
        Screens.settle(3000);
        assertDashboard(home);
    }

    @Test
    public void offlineHomeKeepsItsRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network leaves home showing retry, and a retry tap keeps it shown while the
        // network is still missing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewMainActivity home = openHome();
        View retry = home.findViewById(R.id.ui_information_retry_const);
        assertEquals(View.VISIBLE, retry.getVisibility());

        home.findViewById(R.id.ui_information_retry).performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void campaignBlockAndPageOpenTheCampaignShown() {
        NewMainActivity home = loadedHome();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The first pager page's image starts campaign 1, the same campaign the block below opens.
        pager.getChildAt(0).findViewById(R.id.msCampaignImage).performClick();
        Intent fromPage = shadowOf(home).getNextStartedActivity();
        assertEquals(1, fromPage.getIntExtra("CampaignId", 0));

        home.findViewById(R.id.campaignConst).performClick();
        Intent fromBlock = shadowOf(home).getNextStartedActivity();
        assertEquals(MSCampaignActivity.class.getName(), fromBlock.getComponent().getClassName());
        // Here MS carries the string "MSCampaign", while MSCampaignActivityTest passes a boolean
        // true under the same key, so the screen is opened both ways.
        assertEquals("MSCampaign", fromBlock.getStringExtra("MS"));
        assertEquals(1, fromBlock.getIntExtra("CampaignId", 0));

        MSCampaignActivity campaign = Robolectric.buildActivity(MSCampaignActivity.class, fromBlock).setup().get();
        Screens.settle();
        assertEquals("گرما برای همه", text(campaign, R.id.title));
    }

    @Test
    public void promotionOpensItsFilteredProblems() {
        NewMainActivity home = loadedHome();
        RecyclerView promotions = home.findViewById(R.id.promotionRecycler);
        // Newest first: promotion 2 searches province 11.
        promotions.getChildAt(0).findViewById(R.id.rootStatus).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FilterProblemCampaignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("PromotionId", 0));

        FilterProblemCampaignActivity list = Robolectric.buildActivity(FilterProblemCampaignActivity.class, intent).setup().get();
        Screens.settle();
        List<String> shown = Screens.texts(list.findViewById(R.id.problemsRecycler));
        assertTrue(shown.contains("کمک هزینه اجاره"));
        // The promotion's search is expected to list the rent-help need and to leave out need
        // 1001.
        assertFalse(shown.contains("یخچال برای خانواده پنج نفره"));
    }

    @Test
    public void tilesOpenTheirScreens() {
        NewMainActivity home = openHome();
        // The two arrays are paired by index, so tile i must start screens[i]. Both search views
        // open the same problem search screen.
        int[] tiles = {R.id.btnSearch, R.id.searchConst, R.id.suggestionsConst, R.id.quickPayConst, R.id.activesConst,
                R.id.chatConst, R.id.aboutUsConst, R.id.FAQ};
        Class<?>[] screens = {FilterProblemActivity.class, FilterProblemActivity.class, SuggestionActivity.class,
                QuickPayActivity.class, ActiveGolrizoonActivity.class, CrispActivity.class, AboutUsActivity.class,
                FAQActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The add tile starts no activity. It shows the category fragment inside home, which is
        // checked as the top fragment.
        home.findViewById(R.id.addMightyConst).performClick();
        Screens.settle(300);
        assertTrue(topFragment(home) instanceof AllCatsFragment);
    }

    @Test
    public void profileOpensLoginAndAfterLoginTheProfile() throws Exception {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity home = controller.get();
        Screens.settle(300);
        ImageView profile = home.findViewById(R.id.profile);
        // When logged out, the profile button shows the plain user icon.
        assertEquals(R.drawable.ic_user, shadowOf(profile.getDrawable()).getCreatedFromResId());

        profile.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        Intent login = forResult.intent;
        assertEquals(NewLoginForgetActivity.class.getName(), login.getComponent().getClassName());
        // Only the low 16 bits are compared, since requests started from a support fragment carry
        // extra bits above them.
        assertEquals(0x238, forResult.requestCode & 0xffff);

        // Home is stopped while the login screen runs. Logging in through the base class then
        // stores the token the app reads once home comes back.
        controller.pause().stop();
        logIn(USER, PASSWORD);
        // The result is delivered before restart and resume, as on return from login, so home
        // checks the login again and swaps the icon.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        Screens.settle(300);
        assertEquals(R.drawable.ic_user_loged_in, shadowOf(profile.getDrawable()).getCreatedFromResId());

        // Once logged in, the same button opens the profile page inside home instead of the login
        // screen.
        profile.performClick();
        Screens.settle(300);
        assertTrue(topFragment(home) instanceof ProfileFragment);
    }

    private static Fragment topFragment(NewMainActivity home) {
        // The last fragment in the manager's list is taken as the one on top; an empty list would
        // throw here.
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
