/*
 * Tests how home routes site links handed to it as VIEW intents. Problem links start the problem
 * details with the id and an optional share code, and campaign links start the campaign screen.
 * The activity that handles such links must keep the default launch mode. follow() builds a new
 * home with the link on each call and returns the first activity it starts, so each link is
 * checked on its own.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static ir.garmetix.client.Activities.NewCollapsingToolbarActivityTest.text;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewMainActivityTest extends AppTest {

    /** Opens home through a link of the site, as the browser hands it over, and returns what it starts. */
    private static Intent follow(String page) {
        // A link is the site URL plus a page and its parameters joined by semicolons, as in
        // problemdetails;problemid=1002.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + page));
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, view).setup().get();
        // Home is expected to hand the link on during setup, so no settle is needed before reading
        // the started intent.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void problemLinksOpenTheProblemWithItsSharer() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // The share code is made for problem 1001 with false, where the campaign tests pass true
        // with campaign id 1.
        String code = shareLink(App.getToken().access_token, 1001, false);

        Intent shared = follow("problemdetails;problemid=1001;golrizCode=" + code);
        assertEquals(NewProblemDetails.class.getName(), shared.getComponent().getClassName());
        assertEquals(code, shared.getStringExtra("golrizCode"));
        NewProblemDetails details = Robolectric.buildActivity(NewProblemDetails.class, shared).setup().get();
        Screens.settle();
        assertEquals("یخچال برای خانواده پنج نفره", text(details, R.id.problemTitle));
        // The share code's owner is expected by name on the details screen, which shows the code
        // reached it.
        assertEquals("علی رضایی", text(details, R.id.txtGolrizName));

        Intent plain = follow("problemdetails;problemid=1002");
        assertEquals(1002L, plain.getLongExtra("problemId", 0));
        // A link without golrizCode adds no such extra at all, not even an empty one.
        assertFalse(plain.hasExtra("golrizCode"));
    }

    /** Home takes the default launch mode, so a link tapped while it runs starts it anew and onCreate reads the link. */
    @Test
    public void linksWhileHomeRunsOpenTheirPage() {
        // A home is already running before the link comes in.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + "problemdetails;problemid=1002"));
        // Resolving the link through the package manager reveals which activity takes it and with
        // which launch mode.
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(NewMainActivity.class.getName(), handler.name);
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, handler.launchMode);

        assertEquals(1002L, follow("problemdetails;problemid=1002").getLongExtra("problemId", 0));
        // Campaign links carry the id as an int extra, while problem links carry a long.
        assertEquals(1, follow("mightyserve-campaign-detail;id=1").getIntExtra("CampaignId", 0));
    }

    @Test
    public void campaignLinksOpenTheCampaign() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        String code = shareLink(App.getToken().access_token, 1, true);

        Intent shared = follow("mightyserve-campaign-detail;id=1;golrizCode=" + code);
        assertEquals(MSCampaignActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals(code, shared.getStringExtra("golrizCode"));

        Intent plain = follow("mightyserve-campaign-detail;id=1");
        // A plain campaign link sets MS to the string "MSCampaign" that the campaign screen reads.
        assertEquals("MSCampaign", plain.getStringExtra("MS"));
        assertFalse(plain.hasExtra("golrizCode"));
        MSCampaignActivity campaign = Robolectric.buildActivity(MSCampaignActivity.class, plain).setup().get();
        Screens.settle();
        assertEquals("گرما برای همه", text(campaign, R.id.title));
    }
}
