/*
 * Runs DataSender's calls against the local HTTP server set up by AppTest, each on a new sender
 * whose IOnServiceResult stores the reply and its callback id in two shared fields. The send
 * helper clears the reply, sets the id, makes the call and then settles the main looper until the
 * callback fires, since replies are posted to the main thread. The tests cover a paged list with
 * its totals, carried data, the login token, the refresh of an expired token, a plain-text reply
 * and calls made while the server is shut down. The last test uses its own sender, because two
 * calls are in flight at once and both ids must be collected.
 */
package ir.garmetix.client.Networks;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * DataSender against the stand-in server, used as the screens use it: one IOnServiceResult, a
 * callback id set before each call, the reply read from onServiceResult.
 */
public class DataSenderTest extends AppTest {

    /**
     * Written by the callback on the main thread during Screens.settle and read afterwards; null
     * means no reply yet, which is what the wait loop in send checks.
     */
    private ServerResponse<?> reply;
    /**
     * The type argument of the last callback; send compares it with the id it set.
     */
    private int replyId;

    /** Makes the call on a new sender with the callback id and settles until its reply arrives. */
    private ServerResponse<?> send(int id, Consumer<DataSender> call) {
        // Cleared so that a reply left from an earlier send in the same test can't end the wait at
        // once.
        reply = null;
        DataSender sender = new DataSender(new IOnServiceResult() {
            @Override
            public <T> void onServiceResult(ServerResponse<T> result, int type) {
                reply = result;
                replyId = type;
            }
        });
        // setCallBackID returns the sender, so the call runs with the id already set.
        call.accept(sender.setCallBackID(id));
        // Waits at most about 100 rounds of 100 ms, roughly ten seconds of real time; if no reply
        // arrives, reply stays null.
        for (int i = 0; i < 100 && reply == null; i++) Screens.settle(100);
        assertEquals(id, replyId);
        return reply;
    }

    @Test
    public void pagedListReportsItsTotal() {
        // Branch 2 has three needs; the first page holds two of them, each with its category.
        ServerResponse<?> r = send(480, s -> s.GetByBranchTerm(new TermFilter(0, 2), 2, null));
        // r.response is the failure message, so a failed call shows the reply's text.
        assertTrue(r.response, r.successful);
        List<?> page = (List<?>) r.returnValue;
        assertEquals(2, page.size());
        // A total of 3 against a page of 2 shows that totalRecords counts every matching record,
        // not only the rows returned.
        assertEquals(Integer.valueOf(3), r.totalRecords);
        assertEquals(Integer.valueOf(2), r.pageSize);
        // Only the first row's category is checked.
        assertTrue(((Problem) page.get(0)).problemCategory.categoryId > 0);
    }

    @Test
    public void categoryTapCarriesItsCategory() {
        ProblemCategory category = new ProblemCategory(21, "ویزیت پزشک");
        ServerResponse<?> r = send(220, s -> s.GetRequiredCategoryFeaturesById(category));
        assertTrue(r.response, r.successful);
        // The carried data is the very object passed in, not an equal one rebuilt from the reply.
        assertSame(category, r.getCarriedData()[0]);
        assertTrue(((List<?>) r.returnValue).get(0) instanceof CategoryFeature);
    }

    @Test
    public void loginReplyArrivesAsToken() {
        ServerResponse<?> r = send(50, s -> s.MightyLogin(new Person(USER, PASSWORD)));
        assertTrue(r.response, r.successful);
        Token token = (Token) r.returnValue;
        // Three dot-separated parts is the shape of a JSON Web Token: header, payload and
        // signature.
        assertEquals(3, token.access_token.split("\\.").length);
        assertFalse(App.isNullOrEmpty(token.refresh_token));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallResent() {
        // The token issued next gets a lifetime of minus 60 seconds, so it is already expired when
        // it is saved.
        server.setTokenLifetimeSeconds(-60);
        Token expired = (Token) send(50, s -> s.MightyLogin(new Person(USER, PASSWORD))).returnValue;
        // The prefix is added by hand before the token is saved, matching the "Bearer ..." form
        // that ProfileScreen also writes into the stored token.
        expired.access_token = "Bearer " + expired.access_token;
        App.saveToken(expired, App.getAppContext());
        // Restored so that the token issued by the refresh is valid when the call is resent.
        server.setTokenLifetimeSeconds(3600);

        ServerResponse<?> r = send(90, s -> s.GetPersonAndroid(App.getToken()));
        assertTrue(r.response, r.successful);
        assertEquals(USER, ((Person) r.returnValue).phoneNumber);
        // A different saved access token shows that the refresh took place and its result was
        // stored through App.
        assertNotEquals(expired.access_token, App.getToken().access_token);
    }

    @Test
    public void actionNameComesFromTheServiceMethod() {
        // GetActiveMsCampain is sent as Campaign/GetActiveCampain.
        ServerResponse<?> r = send(1, DataSender::GetActiveMsCampain);
        assertTrue(r.response, r.successful);
        assertEquals(1, ((MightyServeCampaign) r.returnValue).id);
    }

    @Test
    public void stringReplyIsTakenAsItsText() {
        // A url is no JSON text: it must not go through Gson.
        ServerResponse<?> r = send(160, s -> s.GetAPkByVersion(App.getApplicationName()));
        assertEquals(server.clientVersion().get("url").getAsString(), r.returnValue);
    }

    @Test
    public void refusedConnectionIsNoService() throws Exception {
        server.shutdown();
        // With the server down the connection is refused, and the reply comes back unsuccessful
        // with the text "noService".
        ServerResponse<?> r = send(7, DataSender::GetUi);
        assertFalse(r.successful);
        assertEquals("noService", r.response);
    }

    @Test
    public void refusedCallsOfOneSenderComeUnderTheirOwnIds() throws Exception {
        server.shutdown();
        List<Integer> ids = new ArrayList<>();
        DataSender sender = new DataSender(new IOnServiceResult() {
            @Override
            public <T> void onServiceResult(ServerResponse<T> result, int type) {
                ids.add(type);
            }
        });
        // Both calls go through one sender, with the id changed just before each call.
        sender.setCallBackID(7).GetUi();
        sender.setCallBackID(8).GetActiveMsCampain();
        for (int i = 0; i < 100 && ids.size() < 2; i++) Screens.settle(100);
        // Sorted because the two failures can arrive in either order.
        Collections.sort(ids);
        assertEquals(Arrays.asList(7, 8), ids);
    }
}
