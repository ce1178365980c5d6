package ir.garmetix.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.UUID;

import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Token;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: a fresh stand-in backend server on the address that
 * assets/appHelper.json names, for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seed users of the stand-in server (stubs/standin/server/seed.json). */
    public static final String MIGHTY_USER = "09121111111", USER = "09122222222", NOT_CONFIRMED = "09123333333";
    public static final String PASSWORD = "123456";

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Stores a token and a person for the user as the login screens do, for tests whose job starts
     * logged in. The login screens themselves are tested through their own flow.
     */
    protected Person logIn(String phone, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("phoneNumber", phone);
        body.addProperty("Password", password);
        Token token = new Gson().fromJson(api(null, "POST", "Account/MightyLogin", body.toString()), Token.class);
        token.access_token = "Bearer " + token.access_token;
        token.local_id = UUID.randomUUID();
        App.saveToken(token, App.getAppContext());

        Person person = new Gson().fromJson(api(token.access_token, "GET", "Account/GetPersonAndroid", null), Person.class);
        person.local_id = UUID.randomUUID();
        person.save();
        return person;
    }

    /**
     * Calls BaseUrl + path (with its query) on the backend as the token's user (anonymous if null),
     * sending the JSON body unless the method is GET; the call must succeed; the reply's returnValue.
     */
    protected static JsonElement api(String token, String method, String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(NetworkBaseUrls.BaseUrl + path).method(method,
                method.equals("GET") ? null : RequestBody.create(MediaType.parse("application/json"), body == null ? "" : body));
        if (token != null) request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertTrue(path + ": " + reply, reply.get("successful").getAsBoolean());
            return reply.get("returnValue");
        }
    }

    /** Makes data a test needs through the backend, as the stored user: posts the JSON body to path. */
    protected static JsonElement api(String path, String body) throws IOException {
        return api(App.getToken().access_token, "POST", path, body);
    }

    /** The token's user's share link (golriz code) for a need or a campaign, as the share buttons create it. */
    protected static String shareLink(String token, long itemId, boolean campaign) throws IOException {
        return api(token, "PUT", "Golrizon/Create/" + itemId + "?IsCampaign=" + campaign, null).getAsString();
    }
}
