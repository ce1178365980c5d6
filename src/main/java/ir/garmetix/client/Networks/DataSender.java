/*
 * Sends the requests of the app's service interfaces to the server through AndroidNetworking and
 * hands each result to an IOnServiceResult listener rather than returning it. Most service methods
 * capture their own name with getCurrentMethodName, then, inside a runnable given to the base
 * class's execute, resolve that name against a service interface through mUrlBuilder, fill a
 * RequestBuilder with keys, data, headers, request type and callBackId, and pass it to sendData.
 * sendData builds the HTTP call, reads the reply as text, parses it into a ServerResponse and
 * delivers it through App.runOnUi. A reply carrying the token marker triggers a token refresh
 * followed by a resend of the same builder, while transport failures go to reportError. The
 * listener and callBackId are instance state that every request of one sender shares, and every
 * service method that declares a result returns null.
 */
package ir.garmetix.client.Networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.ApiVersion;
import ir.garmetix.client.Interfaces.Enums.MightyServeStatusEnum;
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.Enums.PromiserveStatusEnum;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Interfaces.IServers.IAuth;
import ir.garmetix.client.Interfaces.IServices.IAccountService;
import ir.garmetix.client.Interfaces.IServices.IAppSettingService;
import ir.garmetix.client.Interfaces.IServices.IBranchService;
import ir.garmetix.client.Interfaces.IServices.ICampaignService;
import ir.garmetix.client.Interfaces.IServices.IDashboardService;
import ir.garmetix.client.Interfaces.IServices.IGolrizonService;
import ir.garmetix.client.Interfaces.IServices.IMightyServeService;
import ir.garmetix.client.Interfaces.IServices.IPaymentService;
import ir.garmetix.client.Interfaces.IServices.IProMiServeService;
import ir.garmetix.client.Interfaces.IServices.IProblemCategoryService;
import ir.garmetix.client.Interfaces.IServices.IProblemService;
import ir.garmetix.client.Interfaces.IServices.IPromotionService;
import ir.garmetix.client.Interfaces.IServices.IUserManagerService;
import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.Campaign;
import ir.garmetix.client.Models.ORM.Category;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.CategoryMightyServeOptions;
import ir.garmetix.client.Models.ORM.ClientVersion;
import ir.garmetix.client.Models.ORM.Complain;
import ir.garmetix.client.Models.ORM.ConfirmCode;
import ir.garmetix.client.Models.ORM.Dashboard;
import ir.garmetix.client.Models.ORM.EditPersonViewModel;
import ir.garmetix.client.Models.ORM.ForgetPassword;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.MightyStatistic;
import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.Payment;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ProMiServe;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ProblemMegaSearchFilter;
import ir.garmetix.client.Models.ORM.Promotion;
import ir.garmetix.client.Models.ORM.Refresh;
import ir.garmetix.client.Models.ORM.SearchFilter;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.Models.ORM.User;
import ir.garmetix.client.Models.ORM.UserAddress;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpRetryException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The overridden service methods below all follow one shape: build a RequestBuilder inside execute
 * and hand it to sendData. The execute method and the mUrlBuilder field come from BaseDataSender.
 */
public class DataSender extends BaseDataSender {
    // region Members
    IOnServiceResult mICallback;
    // endregion Members

    // region Static Methods
    public static boolean isNetworkAlive() {
        // Static, so it can be asked before any DataSender exists. It reads the system
        // connectivity service through the application context rather than through a caller's
        // context.
        ConnectivityManager connectivityManager = ((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // True only when there is an active network that reports itself both available and
        // connected. A missing connectivity service or no active network both give false.
        return (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected());
    }
    // endregion Static Methods

    // region Constructor
    public DataSender(IOnServiceResult iCallback) {
        // The callback given here receives every result, transport errors handled in reportError
        // included, unless a RequestBuilder carries its own overriddenCallback.
        mICallback = iCallback;

        // The read timeout is 45 seconds. A read that stalls longer fails with a
        // SocketTimeoutException, which reportError turns into its own user message.
        // CacheInterceptor runs on every request made through this client.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new CacheInterceptor())
                .readTimeout(45L, TimeUnit.SECONDS)
                .build();

        // Each constructor call repeats this library-wide AndroidNetworking setup with a fresh
        // client. That includes the temporary sender that sendData creates to refresh a token.
        AndroidNetworking.setParserFactory(new GsonParserFactory());
        AndroidNetworking.initialize(App.getAppContext(), client);
    }

    /**
     * Identifier passed to every RequestBuilder through setIdentifier so one listener can tell
     * calls apart; it is -1 until setCallBackID is called. The runnables read this field when they
     * run, not when the service method was called, and the value stays in force for every later
     * call on this sender until it is changed.
     */
    int callBackId = -1;

    /**
     * Returns this so the id can be chained before a call. For example, new
     * DataSender(listener).setCallBackID(3).GetUi() builds its request with identifier 3.
     */
    public DataSender setCallBackID(int id) {
        callBackId = id;
        return this;
    }

    // endregion Constructor

    // region Auxiliary: Private Methods
    private Map<String, String> getHeaders(Token token) {
        // Version_1 headers: Content-Type always, Authorization only when a token is given, and no
        // apiVersion header.
        return getHeaders(token, ApiVersion.Version_1);
    }

    private Map<String, String> getHeaders(Token token, ApiVersion version) {
        Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json; charset=utf-8");
        // Only Version_2 adds a header; any other ApiVersion value falls through the switch
        // unchanged. For example, Version_2 with a stored token yields three entries:
        // Content-Type, apiVersion "2.0" and Authorization.
        switch (version) {
            case Version_2:
                result.put("apiVersion", "2.0");
                break;
        }
        if (!App.isNullOrEmpty(token)) {
            // The value is the access token exactly as getAccessToken returns it, with no scheme
            // prefix added here. Without a token the header is left out entirely.
            result.put("Authorization", token.getAccessToken());
        }

        // A new map is built on every call, so the token refresh in sendData can rewrite one
        // builder's Authorization entry without touching any other request's headers.
        return result;
    }

    // Name of the public API method that called the current one; used as the action name of the url
    private String getCurrentMethodName() {
        // The trace starts with runtime frames (on Android the VM stack-walk frame and
        // Thread.getStackTrace, on the JVM only Thread.getStackTrace), then this method. The frame
        // after this method is therefore the public service method that called it. It must be
        // called directly from that method and outside any lambda. Called from inside the execute
        // runnable or through another helper, that frame would be another one and yield the
        // wrong action name.
        final StackTraceElement[] ste = java.lang.Thread.currentThread().getStackTrace();
        // Scans from the top of the trace to this method's own frame, skipping the runtime frames
        // whose number differs between Android and the JVM.
        int i = 0;
        while (!"getCurrentMethodName".equals(ste[i].getMethodName())) i++;
        // For a call made from GetUi, the frame after this one is GetUi, so the action name
        // becomes "GetUi". Several callers later strip a prefix from this name before using it.
        return ste[i + 1].getMethodName();
    }
    // endregion Auxiliary: Private Methods

    // region Main
    private void sendData(final RequestBuilder builder) {
        // A builder with an empty or missing url is dropped before anything is built. No request
        // goes out and the listener is never called for it.
        if (App.isNullOrEmpty(builder.url)) return;

        // Stays null for any request type without a case below. In that case nothing is sent and
        // no callback is made.
        ANRequest aNRequest = null;
        switch (builder.requestType) {
            case Delete:
                // Delete, Get and Upload send no body built from data. Both data and keys are
                // offered as path parameters and as query parameters, so each entry fills a
                // matching {name} placeholder in the url if there is one and is also appended to
                // the query string.
                aNRequest = AndroidNetworking.delete(builder.url)
                        .addHeaders(builder.headers)
                        .addPathParameter(builder.data)
                        .addQueryParameter(builder.data)
                        .addPathParameter(builder.keys)
                        .addQueryParameter(builder.keys)
                        .setTag("MH")
                        .setPriority(Priority.MEDIUM)
                        .build();
                break;

            case Put: {
                JSONObject jsonObject = getJsonObject(builder.data);
                // The object form and the array form are both derived from the same builder.data,
                // and both are handed to the request below.
                JSONArray jsonArray = getJsonArray(builder.data);

                // Keys and extraKeys go out twice, as form body parameters and as query
                // parameters. Put is the only type that also adds rawStringData as a string body.
                aNRequest = AndroidNetworking.put(builder.url)
                        .addHeaders(builder.headers)
                        .addBodyParameter(builder.keys)
                        .addQueryParameter(builder.keys)
                        .addBodyParameter(builder.extraKeys)
                        .addQueryParameter(builder.extraKeys)
                        .addJSONArrayBody(jsonArray)
                        .addJSONObjectBody(jsonObject)
                        .addStringBody(builder.rawStringData)
                        .setTag("MH")
                        .setPriority(Priority.MEDIUM)
                        .build();
            }
            break;

            case Post: {
                JSONObject jsonObject = getJsonObject(builder.data);
                JSONArray jsonArray = getJsonArray(builder.data);

                // Built like Put, except that no raw string body is added, so rawStringData on a
                // Post builder does not reach the request.
                aNRequest = AndroidNetworking.post(builder.url)
                        .addHeaders(builder.headers)
                        .addBodyParameter(builder.keys)
                        .addQueryParameter(builder.keys)
                        .addBodyParameter(builder.extraKeys)
                        .addQueryParameter(builder.extraKeys)
                        .addJSONArrayBody(jsonArray)
                        .addJSONObjectBody(jsonObject)
                        .setTag("MH")
                        .setPriority(Priority.MEDIUM)
                        .build();
            }
            break;

            case Get:
                // Mirrors Delete. For example, keys {id=42} on a url with no placeholder are sent
                // as ?id=42.
                aNRequest = AndroidNetworking.get(builder.url)
                        .addHeaders(builder.headers)
                        .addPathParameter(builder.data)
                        .addQueryParameter(builder.data)
                        .addPathParameter(builder.keys)
                        .addQueryParameter(builder.keys)
                        .setTag("MH")
                        .setPriority(Priority.MEDIUM)
                        .build();
                break;

            case Upload:
                // Upload is the only type that attaches builder.files as multipart parts, each
                // under its map key (EditImage uses "file"). It runs at HIGH priority under the
                // tag MH_File, while all other types share MEDIUM priority and the tag MH.
                aNRequest = AndroidNetworking.upload(builder.url)
                        .addHeaders(builder.headers)
                        .addPathParameter(builder.data)
                        .addQueryParameter(builder.data)
                        .addPathParameter(builder.keys)
                        .addQueryParameter(builder.keys)
                        .addMultipartFile(builder.files)
                        .setTag("MH_File")
                        .setPriority(Priority.HIGH)
                        .build();
                break;
            default:
                break;
        }

        if (!App.isNullOrEmpty(aNRequest)) {
            // The reply is taken as raw text rather than parsed JSON, so the marker check below
            // can inspect it before any parsing happens.
            aNRequest.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(final String response) {
                    ServerResponse serverResponse = new ServerResponse();
                    // The listener is chosen per request: a builder's overriddenCallback takes
                    // precedence over the sender-wide mICallback. reportError makes the same
                    // choice for transport failures.
                    final IOnServiceResult iCallback = builder.overriddenCallback != null ? builder.overriddenCallback : mICallback;

                    // The marker check runs on the raw text before any JSON parsing, so a reply
                    // containing a marker never reaches the parser. REQUIRE_TOKEN is only looked
                    // at inside such a marked reply.
                    if (response != null && (response.contains(App.NO_SERVICE_ERROR) || response.contains(App.FAKE_ERROR))) {
                        if (response.contains(App.REQUIRE_TOKEN)) {
                            // The refresh runs on a separate sender with its own listener, so the
                            // refresh reply never reaches the original listener directly. That
                            // sender's callBackId stays -1, and its listener ignores the id.
                            DataSender dataSender = new DataSender(new IOnServiceResult() {
                                @Override
                                public void onServiceResult(ServerResponse result, int id) {
                                    if ((result != null && result.successful)) {
                                        // returnValue is the new Token, as RefreshToken asks for
                                        // ServerResponse<Token>.
                                        Token newToken = (Token) result.returnValue;
                                        // The stored token object is updated in place and saved.
                                        // Later getHeaders(App.getToken()) calls therefore carry
                                        // the new access and refresh tokens.
                                        Token token = App.getToken();
                                        token.setAccessToken(newToken.access_token);
                                        token.refresh_token = newToken.refresh_token;
                                        token.save();
                                        // The new token is saved before the resend. The resend
                                        // reuses the builder as built, with only its
                                        // Authorization header, if any, moved to the new token.
                                        if (builder.headers != null && builder.headers.containsKey("Authorization"))
                                            builder.headers.put("Authorization", token.getAccessToken());
                                        // The resent builder goes through this whole reply
                                        // handling again. If the new reply is again marked with
                                        // the token marker, another refresh follows in the same
                                        // way.
                                        DataSender.this.sendData(builder);
                                    } else {
                                        // A failed refresh reply is handed as is to the original
                                        // request's listener, under the original callbackId, in
                                        // place of the reply it was waiting for. This listener is
                                        // itself called through App.runOnUi by the refresh sender.
                                        iCallback.onServiceResult(result, builder.callbackId);
                                    }
                                }
                            });
                            // The client id is read from the ClientId preferences file; when none
                            // was stored, the empty string is sent.
                            String clientId = App.getAppContext().getSharedPreferences("ClientId", Context.MODE_PRIVATE).getString("client_id", "");
                            // The user id and refresh token come from the stored token, and the
                            // client id sits between them in the Refresh model.
                            Refresh refresh = new Refresh(App.getToken().user_id, clientId, App.getToken().refresh_token);
                            // RefreshToken resolves its own name, so the refresh goes to the
                            // RefreshToken action of IAccountService, without a stored access
                            // token.
                            dataSender.RefreshToken(refresh);
                        } else {
                            // A marked reply without the token marker is reported as the fixed
                            // text "noService". reportError uses the same text for a
                            // SocketException, so listeners can treat both alike.
                            serverResponse.response = "noService";
                            serverResponse.successful = false;
                            serverResponse.returnValue = null;
                            App.runOnUi(() -> iCallback.onServiceResult(serverResponse, builder.callbackId));
                        }
                    } else {
                        try {
                            // Any reply text that is not a JSON object, including null or empty
                            // text, throws here and ends in the catch path below.
                            JSONObject jsonObject = new JSONObject(response);
                            ServerResponse model = new ServerResponse();

                            // The successful key is required. A reply without it throws a
                            // JSONException and reaches the listener as failed, with the exception
                            // message as its text.
                            model.successful = jsonObject.getBoolean("successful");

                            // The response key is optional. When it is absent, model.response
                            // keeps the ServerResponse default.
                            if (jsonObject.has("response"))
                                model.response = jsonObject.getString("response");

                            // totalRecords and pageSize are copied when present and not null.
                            if (!jsonObject.isNull("totalRecords"))
                                model.totalRecords = jsonObject.getInt("totalRecords");
                            if (!jsonObject.isNull("pageSize"))
                                model.pageSize = jsonObject.getInt("pageSize");
                            // The builder's carrier goes back with the reply.
                            model.setCarriedData(builder.carrier);

                            // The returnValue key is required as well: get throws when it is
                            // missing, which sends the reply down the catch path.
                            Object returnValue = jsonObject.get("returnValue");

                            // The builder's class decides how the raw value becomes a Java value:
                            // as text, as a Gson-built model, or unconverted.
                            if (builder.clazz != null) {
                                if (builder.clazz == String.class) {
                                    // Every double-quote character is stripped from the value's
                                    // text. For example, a returned array ["a","b"] becomes the
                                    // string [a,b].
                                    model.returnValue = (returnValue == null) ? null : returnValue.toString().replace("\"", "");
                                } else {
                                    // Gson rebuilds any other class from the value's JSON text,
                                    // for example a Token or a list of models. If the JSON shape
                                    // does not match, Gson throws and the catch path reports the
                                    // failure.
                                    model.returnValue = new Gson().fromJson(returnValue.toString(), builder.clazz);
                                }
                            } else {
                                // Without a class, the org.json value (such as a JSONObject,
                                // JSONArray, String, Boolean or Number) is passed on as it is.
                                model.returnValue = returnValue;
                            }

                            // Reports error to Crashlytics
                            if (App.DEBUG && !model.successful) {
                                // Logged only in DEBUG builds and only for replies the server
                                // marked unsuccessful. The listener still receives them just
                                // below.
                                Crashlytics.logException(new Exception("Server logical error: " + builder.url));
                            }

                            // All listener calls go through App.runOnUi, not the networking thread.
                            App.runOnUi(() -> iCallback.onServiceResult(model, builder.callbackId));
                        } catch (final Exception ex) {
                            // Parsing failures reach the listener as a failed response whose text
                            // is the exception message, and are logged afterwards. The builder's
                            // carrier is not attached on this path, nor on the marker and
                            // transport-error paths.
                            serverResponse.response = ex.getMessage();
                            serverResponse.successful = false;
                            serverResponse.returnValue = null;
                            App.runOnUi(() -> iCallback.onServiceResult(serverResponse, builder.callbackId));

                            // Reports exception to Crashlytics
                            Crashlytics.logException(ex);
                        }
                    }
                }

                @Override
                public void onError(final ANError anError) {
                    // Transport-level failures (no reply, HTTP error status) bypass the parsing
                    // above and go to reportError, which reports them as this builder's.
                    reportError(anError, builder);
                }
            });
        }
    }

    /**
     * Turns a transport error into a failed ServerResponse with a user-facing message. Like a
     * reply, it goes to the builder's overriddenCallback, if any, else to mICallback, under the
     * builder's own callbackId.
     */
    final void reportError(ANError error, RequestBuilder builder) {
        // Reports error to Crashlytics
        Crashlytics.logException(error);

        ServerResponse response = new ServerResponse();

        // Every path through this method reports a failure with no return value. Only the message
        // text differs between the cases below.
        response.successful = false;
        response.returnValue = null;
        // The checks run on the error's cause in this order: timeout, HttpRetryException, any
        // other SocketException, then HTTP code 404. java.net.ConnectException is a
        // SocketException, so a refused connection also reads "noService". Anything else, a null
        // error included, gets the final generic message.
        if (error != null && error.getCause() instanceof SocketTimeoutException)
            response.response = "\u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f";
        else if (error != null && error.getCause() instanceof HttpRetryException)
            response.response = "\u0633\u0631\u0648\u0631 \u062f\u0631\u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0646\u0645\u06cc \u0628\u0627\u0634\u062f";
        else if (error != null && error.getCause() instanceof SocketException)
            response.response = "noService";
        else if (error != null && error.getErrorCode() == 404)
            response.response = "\u0633\u0631\u0648\u0631 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f";
        else
            response.response = "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637";

        final IOnServiceResult iCallback = builder.overriddenCallback != null ? builder.overriddenCallback : mICallback;
        // Delivered through App.runOnUi, like parsed replies, so a listener sees server replies
        // and transport failures along the same route.
        App.runOnUi(() -> iCallback.onServiceResult(response, builder.callbackId));
    }
    // endregion Main

    // region "IAppSettingService" Methods

    @Override
    public ServerResponse<String> SaveComplain(Complain complain) {
        String method = getCurrentMethodName();

        execute(() -> {
            // The url is the SaveComplain action of IAppSettingService. The complain model is
            // posted as builder data, sent with the stored token's headers.
            String url = mUrlBuilder.getUrl(method, IAppSettingService.class);
            Type type = new TypeToken<ServerResponse<String>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(complain)
                    .setRequestType(RequestMethod.Post)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        // The real result arrives later through the listener. The declared return value is never
        // filled, so callers must not read it.
        return null;
    }

    @Override
    public ServerResponse<ClientVersion> GetAPkByVersion(ClientVersion currentVersion) {
        // Both GetAPkByVersion overloads resolve to the same action name, because
        // getCurrentMethodName yields only the method name. This overload posts the ClientVersion
        // model with apiVersion "2.0" headers.
        String method = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(method, IAppSettingService.class);
            Type type = new TypeToken<ServerResponse<ClientVersion>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post)
                    .setData(currentVersion)
                    .setHeaders(getHeaders(App.getToken(), ApiVersion.Version_2));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<String> GetAPkByVersion(String applicationName) {
        // This String overload sends the application name as the appName key with Version_1
        // headers. It sets no request type, so the builder's default decides how the key travels.
        String method = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(method, IAppSettingService.class);
            Map<String, String> queryString = new HashMap<>();
            queryString.put("appName", applicationName);
            Type type = new TypeToken<ServerResponse<String>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    // endregion "IAppSettingService" Methods

    // region "IAccountService" Methods

    @Override
    public <ExtraType, T extends ServerResponse<ExtraType>> T MightyRegister(Person person) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<Token>() {
            }.getType();

            // No token is passed to getHeaders, so the stored token is not attached to the
            // registration. The person model is posted as data.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setData(person)
                    .setHeaders(getHeaders(null))
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public <ExtraType, T extends ServerResponse<ExtraType>> T MightyLogin(Person person) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<ServerResponse<Token>>() {
            }.getType();

            // setHeaders receives null rather than a header map, unlike MightyRegister. On a token
            // refresh the Authorization update is then skipped, because the refresh path checks
            // for null headers.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setData(person)
                    .setHeaders(null)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<?>> T CreateVerifyCode(String phoneNumber, boolean isForgot) {
        // With isForgot true, the action is the fixed name CreateForgotCode and
        // getCurrentMethodName is not called. For example, CreateVerifyCode(phone, true) calls
        // CreateForgotCode, while false calls CreateVerifyCode.
        String methodName = isForgot ? "CreateForgotCode" : getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Map<String, String> data = new HashMap<>();
            data.put("mobileNumber", phoneNumber);
            Type type = new TypeToken<ServerResponse>() {
            }.getType();

            // Neither headers nor a request type are set, so only the mobileNumber key goes out,
            // under the builder's defaults.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data);

            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<?>> T ConfirmCode(ConfirmCode confirmCode) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            // Posted without the stored token. The type handed to the builder is Boolean rather
            // than a ServerResponse type.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(confirmCode)
                    .setHeaders(getHeaders(null))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<?>> T ResetPassword(ForgetPassword model) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            // The username rides on the url itself as ?username= followed by its text, while the
            // whole model is posted as data with no header map.
            RequestBuilder builder = RequestBuilder.getInstance(type, url + "?username=" + model.username)
                    .setIdentifier(callBackId)
                    .setData(model)
                    .setHeaders(null)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Token> RefreshToken(Refresh refresh) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<ServerResponse<Token>>() {
            }.getType();

            // Sent with getHeaders(null), so the stored access token is not attached. sendData
            // relies on this method, run on a temporary sender, to renew tokens.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setData(refresh)
                    .setHeaders(getHeaders(null))
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Token> claim(String claimCode, int appId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Resolved against IAuth with getUrl's extra true flag, which no other method here
            // passes. The claim code goes as username, and appId goes as its decimal text under
            // branchId; for example, 7 becomes "7".
            String url = mUrlBuilder.getUrl(methodName, IAuth.class, true);
            Type type = new TypeToken<ServerResponse<Token>>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            data.put("username", claimCode);
            data.put("branchId", String.valueOf(appId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse> T EditPersonAndroid(EditPersonViewModel editPersonViewModel) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The token is read inside the runnable, so the check sees whatever token is stored at
            // the moment the runnable runs.
            Token token = App.getToken();
            if (!App.isNullOrEmpty(token)) {
                String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
                Type type = new TypeToken<ServerResponse>() {
                }.getType();

                RequestBuilder builder = RequestBuilder.getInstance(type, url)
                        .setData(editPersonViewModel)
                        .setIdentifier(callBackId)
                        .setHeaders(getHeaders(token))
                        .setRequestType(RequestMethod.Post);

                sendData(builder);
            } else {
                // Without a token, no request is sent. A failed response with a fixed message goes
                // straight to mICallback under callBackId, without App.runOnUi and without any
                // overriddenCallback.
                ServerResponse serverResponse = new ServerResponse();

                serverResponse.successful = false;
                serverResponse.response = "\u0634\u0645\u0627 \u0645\u062c\u0648\u0632 \u0644\u0627\u0632\u0645 \u0631\u0627 \u0646\u062f\u0627\u0631\u06cc\u062f\u060c\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f \u06cc\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u0646\u0645\u0627\u06cc\u06cc\u062f";
                serverResponse.returnValue = null;

                mICallback.onServiceResult(serverResponse, callBackId);
            }
        });

        return null;
    }

    @Override
    public void EditPerson(EditPersonViewModel editPersonViewModel) {

    }

    @Override
    public <T extends ServerResponse<?>> T EditImage(File file) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            Person person = App.getPerson();
            // A stored person is required. The username and the application name go as keys and
            // the file as the multipart part "file". With no person, nothing is sent and no
            // callback follows.
            if (!App.isNullOrEmpty(person)) {
                String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
                Type type = new TypeToken<ServerResponse>() {
                }.getType();

                Map<String, String> keys = new HashMap<>();
                keys.put("username", person.getUserName());
                keys.put("appName", App.getApplicationName());

                Map<String, File> files = new HashMap<>();
                files.put("file", file);

                RequestBuilder builder = RequestBuilder.getInstance(type, url)
                        .setKeys(keys)
                        .setHeaders(getHeaders(App.getToken()))
                        .setIdentifier(callBackId)
                        .setRequestType(RequestMethod.Upload)
                        .setFiles(files);

                sendData(builder);
            }
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<Person>> T GetPersonAndroid(Token tempToken) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<ServerResponse<Person>>() {
            }.getType();

            // Uses the token passed in, not the stored one, so the person can be fetched for a
            // token that has not been saved yet. No request type is set.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(tempToken));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Token> ChangeCurrentBranch() {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<ServerResponse<Token>>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            // The layoutName key always carries the fixed value "home", with the stored token's
            // headers.
            data.put("layoutName", "home");

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<?>> T CreateTempCode(String phoneNumber) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IAccountService.class);
            Type type = new TypeToken<ServerResponse>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            data.put("mobileNumber", phoneNumber);

            // Like the non-forgot CreateVerifyCode: only the mobileNumber key goes out, with no
            // headers and no request type.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(data)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    // endregion "IAccountService" Methods

    // region "IUserManagerService" Methods

    @Override
    public <T> T GetUserStateByPhoneNumber(String phoneNumber) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IUserManagerService.class);
            Type type = new TypeToken<ServerResponse>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            data.put("phoneNumber", phoneNumber);
            // Neither headers nor a request type are set. The phone number is the only input and
            // goes as the phoneNumber key.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<UserAddress>> GetMyAddresses() {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IUserManagerService.class);
            Type type = new TypeToken<ServerResponse<List<UserAddress>>>() {
            }.getType();

            // Posted with no data or keys, so the stored token in the headers is the only input
            // this request carries.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> UserAddress(UserAddress address) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IUserManagerService.class);
            Type type = new TypeToken<ServerResponse<Integer>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(address)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType((address.id == 0) ? RequestMethod.Post : RequestMethod.Put);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse DeleteUserAddress(int addressId) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            // The address id is appended as a path segment. For example, id 5 gives the action url
            // followed by "/5", sent as a DELETE with no data.
            String url = mUrlBuilder.getUrl(methodName, IUserManagerService.class) + "/" + addressId;
            Type type = new TypeToken<ServerResponse>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Delete);

            sendData(builder);
        });

        return null;
    }
    // endregion "IUserManagerService" Methods

    // region "IBranchService" Methods

    @Override
    public ServerResponse<BranchModel> GetBranchById(int branchId) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IBranchService.class);
            Type type = new TypeToken<ServerResponse<BranchModel>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The branch id goes as the branchId key in decimal text, and no request type is set.
            queryString.put("branchId", String.valueOf(branchId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<String>> BranchGallery(int branchId) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IBranchService.class);
            Type type = new TypeToken<ServerResponse<List<String>>>() {
            }.getType();

            // The branch id is appended to the url as a path segment rather than sent as a key.
            RequestBuilder builder = RequestBuilder.getInstance(type, url + "/" + branchId)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<BranchModel>> GetBranchSuggestion(String branchName) {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IBranchService.class);
            Type type = new TypeToken<ServerResponse<List<BranchModel>>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // String.valueOf turns a null branch name into the text "null". The name is posted as
            // the branchName key, which Post sends both in the body and in the query.
            queryString.put("branchName", String.valueOf(branchName));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }
    // endregion "IBranchService" Methods

    // region "IDashboardService" Methods

    @Override
    public ServerResponse<Dashboard> GetUi() {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IDashboardService.class);
            Type type = new TypeToken<ServerResponse<Dashboard>>() {
            }.getType();

            // Only the stored token's headers are sent, with no keys or data. The builder's
            // default request type applies.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    // endregion "IDashboardService" Methods

    // region "ICampaignService" Methods

    @Override
    public ServerResponse<Campaign> GetActiveCampain() {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, ICampaignService.class);
            Type type = new TypeToken<ServerResponse<Campaign>>() {
            }.getType();

            // Uses Version_1 headers and the builder's default request type, unlike the other
            // campaign calls that post with apiVersion "2.0".
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyServeCampaign> GetActiveMsCampain() {
        // Stripping "Ms" turns GetActiveMsCampain into the action GetActiveCampain. The msCampaign
        // key, always "true", then marks the request.
        String methodName = getCurrentMethodName().replace("Ms", "");
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, ICampaignService.class);
            Type type = new TypeToken<ServerResponse<MightyServeCampaign>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("msCampaign", "true");

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken(), ApiVersion.Version_2))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyServeCampaign> GetCampaignById(int id) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The campaign id is a path segment, for example "/12". The fixed msCampaign "true"
            // key and Version_2 headers are shared with GetActiveMsCampain.
            String url = mUrlBuilder.getUrl(methodName, ICampaignService.class) + "/" + id;
            Type type = new TypeToken<ServerResponse<MightyServeCampaign>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("msCampaign", "true");

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken(), ApiVersion.Version_2))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<MightyServeCampaign>> GetActiveCampains() {
        String methodName = getCurrentMethodName();

        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, ICampaignService.class);
            Type type = new TypeToken<ServerResponse<List<MightyServeCampaign>>>() {
            }.getType();

            // Posted with Version_2 headers and no keys or data.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken(), ApiVersion.Version_2))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse AddToCampaign(int campaignId, int mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The campaign id is a path segment formatted by String.format, for example "/12". The
            // MightyServeId key is sent with PUT, which puts it both in the form body and in the
            // query.
            String url = mUrlBuilder.getUrl(methodName, ICampaignService.class) + String.format("/%s", campaignId);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("MightyServeId", String.valueOf(mightyServeId));
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Put);

            sendData(builder);
        });

        return null;
    }
    // endregion "ICampaignService" Methods

    // region "IGolrizonService" Methods

    @Override
    public ServerResponse<String> Create(long golrizId, String parentLinkId, boolean isCampaign) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Sent with PUT. The golriz id is a path segment, and ParentLink and IsCampaign are
            // keys, with IsCampaign as the text "true" or "false".
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + String.format("/%s", golrizId);
            Type type = new TypeToken<String>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("ParentLink", parentLinkId);
            queryString.put("IsCampaign", String.valueOf(isCampaign));
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Put);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<User> GetOwner(long golrizId, String link, boolean isCampaign) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Posted with the golriz id as a path segment, plus the Link and IsCampaign keys. The
            // type handed to the builder is User itself.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + String.format("/%s", golrizId);
            Type type = new TypeToken<User>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("Link", link);
            queryString.put("IsCampaign", String.valueOf(isCampaign));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse SetAction(String link, int actionTypeId, int mightyTransactionId, long mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + String.format("/%s", link);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("ActionTypeId", String.valueOf(actionTypeId));
            // Zero ids are left out. For example, mightyTransactionId 0 and mightyServeId 42 send
            // only ActionTypeId and mightyServeId, while the link is a path segment of the url.
            if (mightyTransactionId != 0)
                queryString.put("MightyTransactionId", String.valueOf(mightyTransactionId));
            if (mightyServeId != 0)
                queryString.put("mightyServeId", String.valueOf(mightyServeId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Golriz>> ByProblem(long problemId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The problem id is the only input, carried as a path segment of the posted url.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + problemId;
            Type type = new TypeToken<ServerResponse<List<Golriz>>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Golriz>> ByMightyServeCampaign(int mightyServeCampaignId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Like ByProblem, but keyed by the campaign id as a path segment.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + mightyServeCampaignId;
            Type type = new TypeToken<ServerResponse<List<Golriz>>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Golriz>> ByMightyServeCampaignPaging(int mightyServeCampaignId, TermFilter termFilter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The campaign id is a path segment, and the TermFilter is posted as data for paging.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + mightyServeCampaignId;
            Type type = new TypeToken<ServerResponse<List<Golriz>>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(termFilter)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Golriz> ByProblemUser(long problemId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The problem id is a path segment. The expected result is a single Golriz rather than
            // a list.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + problemId;
            Type type = new TypeToken<ServerResponse<Golriz>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Golriz>> Statistic(TermFilter termFilter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class);
            Type type = new TypeToken<ServerResponse<List<Golriz>>>() {
            }.getType();

            // The TermFilter is posted as data, with no keys or path segment.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(termFilter)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Golriz>> Actives(TermFilter termFilter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class);
            Type type = new TypeToken<ServerResponse<List<Golriz>>>() {
            }.getType();

            // Same shape as Statistic, resolved to the Actives action.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(termFilter)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Golriz> ActualData(String golrizId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // The golriz id is appended as given, because it is already a String.
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + golrizId;
            Type type = new TypeToken<ServerResponse<Golriz>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> Delete(String golrizId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IGolrizonService.class) + "/" + golrizId;
            Type type = new TypeToken<Integer>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Delete)
                    .setCarrier(golrizId);

            sendData(builder);
        });

        return null;
    }
    // endregion "IGolrizonService" Methods

    // region "IMightyServeService" Methods

    @Override
    public ServerResponse<Long> Save(Long problemId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<Long>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // Concatenation turns a null problemId into the text "null". The id is posted as the
            // problemId key, which Post sends both in the body and in the query.
            queryString.put("problemId", problemId + "");
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyServeId_RelatedProblemCount> SaveWithAnswers(MightyServe mightyServe, Long problemId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<MightyServeId_RelatedProblemCount>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("problemId", problemId + "");
            // Combines the problemId key with the MightyServe model as data. Post sends the key as
            // form and query parameters alongside the data derived from the model.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setData(mightyServe)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Long> SaveMightyRequiredAnswer(List<MightyAnswerConfirm> mightyAnswerConfirmArray) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<Long>() {
            }.getType();

            // The whole list of answers is posted as data, with no keys.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(mightyAnswerConfirmArray)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<MightyServe>> GetServices(Byte appId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<ServerResponse<List<MightyServe>>>() {
            }.getType();

            // Only the stored token's headers and the GetServices action go out; no key or data is
            // built from the argument.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<MightyServe>> GetServicesByPaging(int pageNumber, int pageSize, MightyServeStatusEnum msStatus, boolean isMsCampaign) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            List<Integer> statuses = new ArrayList<>();

            // A null status asks for four statuses at once: Done, Doing, Connected and
            // ProblemWaiting. Any given status sends a one-element list with its number.
            if (msStatus == null) {
                statuses.add(MightyServeStatusEnum.Done.getNumber());
                statuses.add(MightyServeStatusEnum.Doing.getNumber());
                statuses.add(MightyServeStatusEnum.Connected.getNumber());
                statuses.add(MightyServeStatusEnum.ProblemWaiting.getNumber());
            } else {
                statuses.add(msStatus.getNumber());
            }

            Type type = new TypeToken<ServerResponse<List<MightyServe>>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // Paging and the campaign flag travel as keys, while the status list is the posted
            // data. For example, page 2 of size 10 sends PgNumber=2 and PgSize=10.
            queryString.put("PgNumber", String.valueOf(pageNumber));
            queryString.put("PgSize", String.valueOf(pageSize));
            queryString.put("isMsCampaign", String.valueOf(isMsCampaign));

            RequestBuilder builder = RequestBuilder
                    .getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setData(statuses)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse MsRemove(long id) {
        // Stripping "Ms" turns MsRemove into the action Remove. The id is sent as a key on a
        // DELETE, so it appears in the query string.
        String methodName = getCurrentMethodName().replace("Ms", "");
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("id", String.valueOf(id));
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Delete);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyStatistic> MightyStatistics() {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<ServerResponse<MightyStatistic>>() {
            }.getType();

            // Posted with only the stored token's headers.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyServe> GetById(long id) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<ServerResponse<MightyServe>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("id", id + "");

            // Explicitly a GET, so the id key is appended to the query string, for example ?id=42.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setRequestType(RequestMethod.Get);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyServe> GetMSDetailsById(long id) {
        // Stripping "MS" turns GetMSDetailsById into the action GetDetailsById on
        // IMightyServeService. IProblemService has an action with the same name, but it resolves
        // against a different interface.
        String methodName = getCurrentMethodName().replace("MS", "");
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<ServerResponse<MightyServe>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("id", id + "");
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Get);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> HasUnresolvedRequiredFeature(ProblemCategory category) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IMightyServeService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The category's id is the only value sent. The whole category rides along as the
            // carrier so the listener can pair the reply with it.
            queryString.put("categoryId", String.valueOf(category.categoryId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(queryString)
                    .setHeaders(getHeaders(App.getToken()))
                    .setCarrier(category);

            sendData(builder);
        });

        return null;
    }

    // endregion "IMightyServeService" Methods

    // region "IPaymentService" Methods

    @Override
    public ServerResponse<Integer> ChargeAccount(int price) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();
            Map<String, String> queryString = new HashMap<>();
            // The price goes as a key in decimal text, and the builder's default request type
            // applies.
            queryString.put("price", String.valueOf(price));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> QuickPay(int price, String phoneNumber) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("price", String.valueOf(price));
            // String.valueOf turns a null phone number into the text "null". Both values go as
            // keys.
            queryString.put("phoneNumber", String.valueOf(phoneNumber));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<PayRequestResult> PayRequest(Payment payment) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<PayRequestResult>() {
            }.getType();

            // The payment model is posted with Version_2 headers, so the apiVersion "2.0" header
            // accompanies the stored token.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken(), ApiVersion.Version_2))
                    .setData(payment)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> CampaginPayment(int campaignId, int price, String phoneNumber) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The campaign id travels under the key "campaginId", spelled as the code spells it,
            // together with price and phoneNumber.
            queryString.put("campaginId", String.valueOf(campaignId));
            queryString.put("price", String.valueOf(price));
            queryString.put("phoneNumber", String.valueOf(phoneNumber));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<MightyTransaction> GetInvoice(int mightyTransactionId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);

            Type type = new TypeToken<ServerResponse<MightyTransaction>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The transaction id is the only key, and the builder's default request type applies.
            queryString.put("mightyTransactionId", String.valueOf(mightyTransactionId));
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> MellatPayRequest(long problemId, int price, String phoneNumber) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The application id comes from App.getApplicationId rather than from an argument. The
            // phone number is put into the key map directly, without String.valueOf.
            queryString.put("appId", String.valueOf(App.getApplicationId()));
            queryString.put("problemId", String.valueOf(problemId));
            queryString.put("price", String.valueOf(price));
            queryString.put("phoneNumber", phoneNumber);

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(queryString)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<MightyTransaction>> GetMyTransactions(int pageNumber, int pageSize, String term) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Paging is appended to the url itself. For example, page 2 of size 10 gives
            // ?PgNumber=2&PgSize=10 on a POST with no data.
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class) + String.format("?PgNumber=%s&PgSize=%s", pageNumber, pageSize);
            Type type = new TypeToken<ServerResponse<List<MightyTransaction>>>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse StartPayment(int mightyTransactionId, int mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPaymentService.class);
            Type type = new TypeToken<ServerResponse>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            data.put("mightyTransactionId", String.valueOf(mightyTransactionId));
            // Both ids go as keys; the second key is spelled "mightyServeID".
            data.put("mightyServeID", String.valueOf(mightyServeId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()))
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    // endregion "IPaymentService" Methods

    // region "IProblemService" Methods

    @Override
    public ServerResponse<Problem> GetDetailsById(long id) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<Problem>>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            // The id is sent as a key, and the builder's default request type applies.
            data.put("id", String.valueOf(id));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });
        return null;
    }

    @Override
    public ServerResponse<List<Problem>> GetTopThreeProblems(int categoryId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<Problem>>>() {
            }.getType();

            Map<String, String> data = new HashMap<>();
            data.put("max", String.valueOf(categoryId));

            // Sent without the stored token, since getHeaders receives null.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(data)
                    .setHeaders(getHeaders(null));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Problem>> GetByBranchTerm(TermFilter filter, int branchId, ProblemStatusEnum problemStatusEnum) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<Problem>>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            queryString.put("id", String.valueOf(branchId));
            // StatusEnum is sent only when a status is given. The branch id goes as id, and the
            // TermFilter as posted data.
            if (problemStatusEnum != null)
                queryString.put("StatusEnum", String.valueOf(problemStatusEnum.getNumber()));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(queryString)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post)
                    .setData(filter);

            sendData(builder);
        });
        return null;
    }

    @Override
    public ServerResponse<List<Problem>> GetProblemsByMsId(long mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<Problem>>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // The mightyServeId key is the only input, sent with the stored token's headers.
            queryString.put("mightyServeId", String.valueOf(mightyServeId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });
        return null;
    }

    @Override
    public ServerResponse<List<Problem>> GetRelatedProblemsByMsId(long mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<Problem>>>() {
            }.getType();

            Map<String, String> queryString = new HashMap<>();
            // Same shape as GetProblemsByMsId, resolved to the GetRelatedProblemsByMsId action.
            queryString.put("mightyServeId", String.valueOf(mightyServeId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(queryString)
                    .setIdentifier(callBackId);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<Integer> FindProblemBySearch(SearchFilter searchFilter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<Integer>() {
            }.getType();

            // The SearchFilter is posted as data, and the type handed to the builder is Integer.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setData(searchFilter)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);
            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<Problem>> ProblemMegaSearch(ProblemMegaSearchFilter problemMegaSearchFilter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<Problem>>>() {
            }.getType();

            // The ProblemMegaSearchFilter is posted as data.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setData(problemMegaSearchFilter)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);
            sendData(builder);
        });
        return null;
    }

    @Override
    public ServerResponse<List<String>> GalleryImages(long problemId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemService.class);
            Type type = new TypeToken<ServerResponse<List<String>>>() {
            }.getType();

            // The problem id is appended to the url as a path segment.
            RequestBuilder builder = RequestBuilder.getInstance(type, url + "/" + problemId)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });
        return null;
    }

    // endregion "IProblemService" Methods

    // region "IProblemCategoryService" Methods

    @Override
    public ServerResponse<List<ProblemCategory>> GetSuggestions(String title) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<List<ProblemCategory>>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            // The title goes as a key, and a null title stays null in the map.
            keys.put("title", title);

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(keys)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<ProblemCategory> GetCategoryById(int id) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<ProblemCategory>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            keys.put("id", String.valueOf(id));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(keys)
                    .setIdentifier(callBackId)
                    .setCarrier(id);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<CategoryFeature>> GetRequiredCategoryFeaturesById(ProblemCategory problemCategory) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<List<CategoryFeature>>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            // The category's id is the key, and the whole category is carried back with a parsed
            // reply.
            keys.put("id", String.valueOf(problemCategory.categoryId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(keys)
                    .setHeaders(getHeaders(App.getToken()))
                    .setCarrier(problemCategory);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<ProblemCategory>> GetParentAndEndChildByAppId(int appId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<List<ProblemCategory>>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            // The application id goes under the key "applicationId".
            keys.put("applicationId", String.valueOf(appId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(keys)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<List<CategoryFeature>> GetRequiredCategoryFeatures_and_Answers(int catId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<List<CategoryFeature>>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            // The category id goes under the key "catId".
            keys.put("catId", String.valueOf(catId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(keys)
                    .setHeaders(getHeaders(App.getToken()));

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse<CategoryMightyServeOptions> GetCategoryMightyServeOptionsById(int catId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);
            Type type = new TypeToken<ServerResponse<CategoryMightyServeOptions>>() {
            }.getType();

            Map<String, String> keys = new HashMap<>();
            // The same category id goes under the key "categoryId" for this action.
            keys.put("categoryId", String.valueOf(catId));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setKeys(keys)
                    .setHeaders(getHeaders(App.getToken()));
            sendData(builder);
        });

        return null;
    }

    @Override
    public <T extends ServerResponse<List<Category>>> T GetByApplicationId() {
        String methodName = getCurrentMethodName();
        // The action name is captured before the anonymous Runnable; inside run() the trace would
        // show run, not GetByApplicationId.
        execute(new Runnable() {
            @Override
            public void run() {
                String url = mUrlBuilder.getUrl(methodName, IProblemCategoryService.class);

                Map<String, String> keys = new HashMap<>();
                // The application id from App goes as the id key. The headers carry no stored
                // token, since getHeaders receives null.
                keys.put("id", App.getApplicationId() + "");

                Type type = new TypeToken<ServerResponse<List<Category>>>() {
                }.getType();

                RequestBuilder builder = RequestBuilder.getInstance(type, url)
                        .setHeaders(getHeaders(null))
                        .setIdentifier(callBackId)
                        .setKeys(keys);

                sendData(builder);
            }
        });

        return null;
    }
    // endregion "IProblemCategoryService" Methods

    // region "IPromotionService" Methods

    @Override
    public ServerResponse<List<Promotion>> GetPromotions(TermFilter filter) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IPromotionService.class);
            Type type = new TypeToken<ServerResponse<List<Promotion>>>() {
            }.getType();

            // The TermFilter is posted as data with the stored token's headers.
            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setData(filter)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });
        return null;
    }

    @Override
    public ServerResponse AddToMightyServe(int promotionId, long mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Both ids are path segments. For example, promotion 3 and mighty serve 77 give
            // "/3/77" on a POST with no data.
            String url = mUrlBuilder.getUrl(methodName, IPromotionService.class) + "/" + promotionId + "/" + mightyServeId;
            Type type = new TypeToken<Boolean>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse AddToMightyTransaction(int promotionId, Long mightyTransactionId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            // Both ids are path segments, and a null transaction id appears as "/null".
            String url = mUrlBuilder.getUrl(methodName, IPromotionService.class) + "/" + promotionId + "/" + mightyTransactionId;
            Type type = new TypeToken<Boolean>() {
            }.getType();

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setIdentifier(callBackId)
                    .setHeaders(getHeaders(App.getToken()))
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    // endregion "IPromotionService" Methods

    // region "IProMiServeService" Methods

    @Override
    public <T extends ServerResponse<List<ProMiServe>>> T GetMightyPromiserves() {
        String methodName = getCurrentMethodName();
        execute(() -> {
            Token token = App.getToken();
            // Like EditPersonAndroid, the token is checked when the runnable runs, and the request
            // is sent only when a token is stored.
            if (!App.isNullOrEmpty(token)) {
                String url = mUrlBuilder.getUrl(methodName, IProMiServeService.class);
                Type type = new TypeToken<ServerResponse<List<ProMiServe>>>() {
                }.getType();

                List<Integer> promiServeStatus = new ArrayList<>();
                // The request always asks for five statuses: Payed, Done, Cancel, Doing and
                // CallWaiting. Their numbers form the posted list.
                promiServeStatus.add(PromiserveStatusEnum.Payed.getNumber());
                promiServeStatus.add(PromiserveStatusEnum.Done.getNumber());
                promiServeStatus.add(PromiserveStatusEnum.Cancel.getNumber());
                promiServeStatus.add(PromiserveStatusEnum.Doing.getNumber());
                promiServeStatus.add(PromiserveStatusEnum.CallWaiting.getNumber());

                RequestBuilder builder = RequestBuilder.getInstance(type, url)
                        .setIdentifier(callBackId)
                        .setRequestType(RequestMethod.Post)
                        .setHeaders(getHeaders(token))
                        .setData(promiServeStatus);

                sendData(builder);
            } else {
                ServerResponse serverResponse = new ServerResponse();

                serverResponse.successful = false;
                serverResponse.response = "\u0634\u0645\u0627 \u0645\u062c\u0648\u0632 \u0644\u0627\u0632\u0645 \u0631\u0627 \u0646\u062f\u0627\u0631\u06cc\u062f\u060c\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f \u06cc\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u0646\u0645\u0627\u06cc\u06cc\u062f";
                serverResponse.returnValue = null;

                // Without a token, the fixed failure goes straight to mICallback under callBackId,
                // without App.runOnUi and without any overriddenCallback.
                mICallback.onServiceResult(serverResponse, callBackId);
            }
        });

        return null;
    }

    @Override
    public ServerResponse SetPromiserve(long problemId, long mightyServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProMiServeService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            HashMap<String, String> data = new HashMap<>();
            // Both ids go as keys on a POST, which sends them both in the form body and in the
            // query.
            data.put("problemId", problemId + "");
            data.put("mightyServeId", mightyServeId + "");

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()))
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);

            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse SetPromisScore(int promisId, int score, String commentText) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProMiServeService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            HashMap<String, String> data = new HashMap<>();
            // The keys are promis, score and scoreText. String.valueOf turns a null comment into
            // the text "null".
            data.put("promis", String.valueOf(promisId));
            data.put("score", String.valueOf(score));
            data.put("scoreText", String.valueOf(commentText));

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setKeys(data)
                    .setHeaders(getHeaders(App.getToken()))
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);
            sendData(builder);
        });

        return null;
    }

    @Override
    public ServerResponse RemovePromisAndMs(long proMiServeId) {
        String methodName = getCurrentMethodName();
        execute(() -> {
            String url = mUrlBuilder.getUrl(methodName, IProMiServeService.class);
            Type type = new TypeToken<Boolean>() {
            }.getType();

            HashMap<String, String> data = new HashMap<>();
            // The proMiServeId key is the only input, posted with the stored token's headers.
            data.put("proMiServeId", proMiServeId + "");

            RequestBuilder builder = RequestBuilder.getInstance(type, url)
                    .setHeaders(getHeaders(App.getToken()))
                    .setKeys(data)
                    .setIdentifier(callBackId)
                    .setRequestType(RequestMethod.Post);
            sendData(builder);
        });

        return null;
    }

    // endregion "IProMiServeService" Methods
}
