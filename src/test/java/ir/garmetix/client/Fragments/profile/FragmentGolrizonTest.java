package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.io.IOException;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentGolrizonTest extends AppTest {

    private NewMainActivity main;
    private RecyclerView list;

    private void open() {
        main = ProfileScreen.home();
        list = ProfileScreen.tab(ProfileScreen.open(main), FragmentGolrizon.class).getView().findViewById(R.id.all_golrizon);
    }

    /** The user's share link (golriz code) for a need or a campaign. */
    private String golrizon(String item) throws IOException {
        return api("Golrizon/Create/" + item, "").replace("\"", "");
    }

    @Test
    public void rowOpensItsNeedAndTheListReloadsAfter() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        String code = golrizon("1001");
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.rootStatus).performClick();
        Intent need = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewProblemDetails.class.getName(), need.getComponent().getClassName());
        assertEquals(1001, need.getLongExtra("problemId", 0));
        assertEquals(code, need.getStringExtra("golrizCode"));
        golrizon("1002");
        shadowOf(main).receiveResult(need, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(2, ProfileScreen.count(list));
    }

    @Test
    public void deleteRemovesTheGolrizon() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        golrizon("1001");
        open();
        ProfileScreen.row(list, 0).findViewById(R.id.delete).performClick();
        ProfileScreen.confirm();
        assertEquals(0, ProfileScreen.count(list));
        assertEquals("[]", api("Golrizon/Statistic", "{\"pgNumber\":0,\"pgSize\":10}"));
    }

    @Test
    public void campaignRowCopiesAndSharesItsLink() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        String link = "http://127.0.0.1:7080/site/mightyserve-campaign-detail;id=1;golrizCode=" + golrizon("1?IsCampaign=true");
        open();
        View row = ProfileScreen.row(list, 0);
        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
