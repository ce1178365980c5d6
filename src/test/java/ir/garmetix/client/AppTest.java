package ir.garmetix.client;

import com.google.gson.Gson;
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
import standin.server.StandInServer;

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
        OkHttpClient client = new OkHttpClient();
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("phoneNumber", phone);
        body.addProperty("Password", password);
        Request login = new Request.Builder().url(NetworkBaseUrls.SSOAccountUrl + "MightyLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        Token token = new Gson().fromJson(returnValue(client, login), Token.class);
        token.access_token = "Bearer " + token.access_token;
        token.local_id = UUID.randomUUID();
        App.saveToken(token, App.getAppContext());

        Request get = new Request.Builder().url(NetworkBaseUrls.SSOAccountUrl + "GetPersonAndroid")
                .header("Authorization", token.access_token).build();
        Person person = new Gson().fromJson(returnValue(client, get), Person.class);
        person.local_id = UUID.randomUUID();
        person.save();
        return person;
    }

    /**
     * Makes data a test needs through the backend, as the stored user: posts the JSON body to path
     * (with its query) under BaseUrl and returns the reply's returnValue as JSON text.
     */
    protected String api(String path, String json) throws IOException {
        Request request = new Request.Builder().url(NetworkBaseUrls.BaseUrl + path)
                .header("Authorization", App.getToken().access_token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return returnValue(new OkHttpClient(), request);
    }

    private static String returnValue(OkHttpClient client, Request request) throws IOException {
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("returnValue").toString();
        }
    }
}
