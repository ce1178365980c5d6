package ir.garmetix.client.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActiveGolrizoonActivityTest extends AppTest {

    /** The logged-in user's share link for a problem or campaign, as the share buttons create it. */
    static String shareLink(long itemId, boolean isCampaign) throws IOException {
        return post("Golrizon/Create/" + itemId + "?IsCampaign=" + isCampaign).getAsString();
    }

    private static com.google.gson.JsonElement post(String path) throws IOException {
        Request request = new Request.Builder().url(NetworkBaseUrls.BaseUrl + path)
                .header("Authorization", App.getToken().access_token).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("returnValue");
        }
    }

    private static ActiveGolrizoonActivity openFromTile() {
        Intent intent = NewCollapsingToolbarActivityTest.tile(R.id.activesConst);
        ActiveGolrizoonActivity actives = Robolectric.buildActivity(ActiveGolrizoonActivity.class, intent).setup().get();
        Screens.settle();
        return actives;
    }

    @Test
    public void usedShareLinksAreListedAndOpenTheirProblem() throws Exception {
        logIn(USER, PASSWORD);
        String code = shareLink(1001, false);
        // Someone came through the link.
        post("Golrizon/SetAction/" + code + "?ActionTypeId=1");

        ActiveGolrizoonActivity actives = openFromTile();
        RecyclerView list = actives.findViewById(R.id.recyclerView);
        List<String> shown = Screens.texts(list);
        assertTrue(shown.contains("یخچال برای خانواده پنج نفره"));
        assertTrue(shown.contains("مریم احمدی"));

        list.getChildAt(0).findViewById(R.id.rootStatus).performClick();
        Intent problem = shadowOf(actives).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), problem.getComponent().getClassName());
        assertEquals(1001L, problem.getLongExtra("problemId", 0));
        assertEquals(code, problem.getStringExtra("golrizCode"));
    }

    @Test
    public void withoutActivesTheMessageShows() throws Exception {
        logIn(USER, PASSWORD);
        ActiveGolrizoonActivity actives = openFromTile();
        assertEquals("گلریزون فعالی وجود ندارد", ((TextView) actives.findViewById(R.id.txtMessage)).getText().toString());
    }
}
