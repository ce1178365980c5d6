/*
 * Tests the golrizon (share-link) tab of the profile. Links are created through shareLink as the
 * logged-in mighty user before the tab opens, and need figures are edited on the server's stored
 * problems. Rows open their need for a result, show the paid percentage, delete through a confirm
 * dialog, and copy or share campaign links.
 */
package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentGolrizonTest extends AppTest {

    private NewMainActivity main;
    private RecyclerView list;

    /**
     * Opens home, the profile and this tab, and keeps the tab's RecyclerView; run it after the
     * links exist.
     */
    private void open() {
        main = ProfileScreen.home();
        list = ProfileScreen.tab(ProfileScreen.open(main), FragmentGolrizon.class).getView().findViewById(R.id.all_golrizon);
    }

    @Test
    public void rowOpensItsNeedAndTheListReloadsAfter() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Creates a golriz code for need 1001. The row must pass that same code on to
        // NewProblemDetails.
        String code = shareLink(App.getToken().access_token, 1001, false);
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.rootStatus).performClick();
        Intent need = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewProblemDetails.class.getName(), need.getComponent().getClassName());
        assertEquals(1001, need.getLongExtra("problemId", 0));
        assertEquals(code, need.getStringExtra("golrizCode"));
        // A second link is made while the details are open, so two rows after RESULT_OK show that
        // the list reloaded.
        shareLink(App.getToken().access_token, 1002, false);
        shadowOf(main).receiveResult(need, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(2, ProfileScreen.count(list));
    }

    @Test
    public void aLargePaidAmountShowsItsPercent() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // Paid 25,000,000 of 30,000,000 is about 83.3 percent, shown as "% 83". Multiplied by 100,
        // the paid amount is 2,500,000,000, beyond the int range, so the percentage must be found
        // without that product.
        server.problems().get(1001L).addProperty("equalPrice", 30000000);
        server.problems().get(1001L).addProperty("paidPrice", 25000000);
        shareLink(App.getToken().access_token, 1001, false);
        open();
        assertTrue(Screens.texts(ProfileScreen.row(list, 0)).contains("% 83"));
    }

    @Test
    public void deleteRemovesTheGolrizon() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        shareLink(App.getToken().access_token, 1001, false);
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.delete).performClick();
        ProfileScreen.confirm();
        assertEquals(0, ProfileScreen.count(list));
        // After the delete, page 0 of size 10 of the backend's golrizon statistics is empty.
        assertEquals("[]", api("Golrizon/Statistic", "{\"pgNumber\":0,\"pgSize\":10}").toString());
    }

    @Test
    public void twoDeletesConfirmedTogetherRemoveBoth() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        shareLink(App.getToken().access_token, 1001, false);
        shareLink(App.getToken().access_token, 1002, false);
        shareLink(App.getToken().access_token, 1003, false);
        open();
        // Both row views are taken before any delete, and the third row's texts are saved to check
        // which row remains.
        View first = ProfileScreen.row(list, 0), second = ProfileScreen.row(list, 1);
        String kept = Screens.texts(ProfileScreen.row(list, 2)).toString();
        first.findViewById(R.id.delete).performClick();
        // The first delete dialog is confirmed by its positive button while the second delete is
        // started; both deletes must take effect and leave only the saved row.
        ShadowDialog.getLatestDialog().findViewById(R.id.pos).performClick();
        second.findViewById(R.id.delete).performClick();
        ProfileScreen.confirm();
        assertEquals(1, ProfileScreen.count(list));
        assertEquals(kept, Screens.texts(ProfileScreen.row(list, 0)).toString());
    }

    @Test
    public void campaignRowCopiesAndSharesItsLink() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // The expected link is the local site's campaign-detail path with id 1 and the golriz code
        // made for campaign 1.
        String link = "http://127.0.0.1:7080/site/mightyserve-campaign-detail;id=1;golrizCode=" + shareLink(App.getToken().access_token, 1, true);
        open();
        View row = ProfileScreen.row(list, 0);
        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing starts a chooser; the intent it wraps carries the link as EXTRA_TEXT, the same
        // link that copying puts on the clipboard.
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
