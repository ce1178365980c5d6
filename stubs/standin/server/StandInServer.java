// Stand-in for the app's backend (the web API under BaseUrl, the sign-in service, the file server,
// the web site pages, the SMS gateway and the SignalR notification hub), which can't be had here.
// A small working replacement built on okhttp's MockWebServer: it answers the calls listed in
// shared/backend-contract.md §2 from the seed data in seed.json and from what earlier calls stored,
// all kept in memory. Nothing is canned: every reply is computed from the stored data and the request.
//
// URL layout (assets/appHelper.json): /api/<Controller>/<Action>[/<segment>...], /ftp/<path>,
// /site/<page>, /hubs/notification (SignalR). Every API reply is HTTP 200 with the envelope
// {"successful","response","returnValue","totalRecords","pageSize"} and Cache-Control: no-store.
//
// Hooks for the launcher and the tests: start(), start(port), shutdown(), lastCode(phone) (the SMS
// gateway stand-in), queueNotification(notification) (the hub), setTokenLifetimeSeconds(seconds),
// transactions() (the stored payment records; nothing here marks one paid), proMiServes() (the
// stored promiserves; nothing here moves one on).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer {

    /** The port that assets/appHelper.json names. */
    public static final int DEFAULT_PORT = 7080;
    /** App.NO_SERVICE_ERROR and App.REQUIRE_TOKEN: the reply to a call made with an expired access token. */
    static final String EXPIRED_TOKEN_REPLY =
            "{\"successful\":false,\"response\":\"#NoServiceError# #RequireToken#\",\"returnValue\":null}";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    final Jwt jwt = new Jwt("garmetix-stand-in-server-secret");
    final SecureRandom random = new SecureRandom();
    private final Services services;
    private final NotificationHub hub;
    private final MockWebServer server = new MockWebServer();
    private volatile long tokenLifetimeSeconds = 3600;
    /** Calls (controller/action, lower case) still to be refused, with how many times. */
    private final Map<String, Integer> refusals = new HashMap<>();

    private StandInServer(Path seed) throws IOException {
        store = new Store(seed);
        services = new Services(this);
        hub = new NotificationHub();
    }

    // region lifecycle and hooks

    /** Starts the server on 127.0.0.1 at the port of assets/appHelper.json (7080). */
    public static StandInServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    /**
     * Starts the server on 127.0.0.1:port with the seed data of the file named by the system property
     * "standin.seed" (default stubs/standin/server/seed.json, relative to the working directory).
     */
    public static StandInServer start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("standin.seed", "stubs/standin/server/seed.json"));
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        StandInServer s = new StandInServer(seed);
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatchRequest(request);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    public void shutdown() throws IOException {
        hub.shutdown();
        server.shutdown();
    }

    public int getPort() {
        return server.getPort();
    }

    /** The last code that the SMS gateway stand-in "sent" to this number, or null. */
    public String lastCode(String phoneNumber) {
        synchronized (store) {
            return store.lastSms.get(phoneNumber);
        }
    }

    /**
     * Queues a notification (a JsonObject or any object with NotificationModel's fields) for the hub:
     * it is pushed as a "notify" message to every subscribed connection, or to the next connection that
     * subscribes when none is subscribed now.
     */
    public void queueNotification(Object notification) {
        JsonObject payload = notification instanceof JsonObject ? ((JsonObject) notification).deepCopy()
                : GSON.toJsonTree(notification).getAsJsonObject();
        hub.queue(payload);
    }

    /** Lifetime of the access tokens issued from now on. */
    public void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /**
     * The stored payment records (live objects; each has "bankTransaction":{"isFinish":false,...}).
     * The server never marks one paid.
     */
    public Collection<JsonObject> transactions() {
        return store.transactions.values();
    }

    /**
     * The stored promiserves (live objects; "proMiServeStatusId" 1 when connected). The server never
     * moves one on, as the charity would: set the status in a test to do so.
     */
    public Collection<JsonObject> proMiServes() {
        return store.proMiServes.values();
    }

    /** The stored offers (live objects; "campaignId" once one is added to a campaign). */
    public Collection<JsonObject> mightyServes() {
        return store.mightyServes.values();
    }

    /** The stored needs by problemId (live: a test may add one, such as a seed need copied under a new id). */
    public Map<Long, JsonObject> problems() {
        return store.problems;
    }

    /**
     * The next call of api/{controller}/{action} (as "Controller/Action", any case) is answered with an
     * unsuccessful reply, as a failing backend would; called n times, the next n calls are.
     */
    public void refuseNext(String controllerAction) {
        synchronized (store) {
            refusals.merge(controllerAction.toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
    }

    /** The stored record of the app's current version (live: a test may publish a newer one). */
    public JsonObject clientVersion() {
        return store.clientVersion;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }
    // endregion

    // region dispatch

    private MockResponse dispatchRequest(RecordedRequest request) {
        List<String> segs = request.getRequestUrl().pathSegments();
        String root = segs.isEmpty() ? "" : segs.get(0);
        try {
            switch (root) {
                case "api":
                    return api(request, segs);
                case "ftp":
                    return file(String.join("/", segs.subList(1, segs.size())));
                case "site":
                    return site(String.join("/", segs.subList(1, segs.size())));
                case "hubs":
                    return hub.handle(request);
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(fail("خطای سرور: " + e));
        }
    }

    private MockResponse api(RecordedRequest request, List<String> segs) {
        if (segs.size() < 3) return new MockResponse().setResponseCode(404);
        String controller = segs.get(1).toLowerCase(Locale.ROOT);
        String action = segs.get(2).toLowerCase(Locale.ROOT);
        Call call = new Call(request, new ArrayList<>(segs.subList(3, segs.size())));
        synchronized (store) {
            Integer refused = refusals.remove(controller + "/" + action);
            if (refused != null) {
                if (refused > 1) refusals.put(controller + "/" + action, refused - 1);
                return json(fail("خطای سرور"));
            }
            if (!signInFree(controller, action)) {
                String auth = request.getHeader("Authorization");
                if (auth != null) {
                    Jwt.Check check = jwt.check(auth.replace("Bearer ", "").trim());
                    if (check.state == Jwt.State.EXPIRED)
                        return new MockResponse().setBody(EXPIRED_TOKEN_REPLY)
                                .setHeader("Content-Type", "application/json; charset=utf-8")
                                .setHeader("Cache-Control", "no-store");
                    if (check.state == Jwt.State.VALID && store.users.containsKey(check.userId))
                        call.userId = check.userId;
                }
            }
            JsonObject reply;
            try {
                switch (controller) {
                    case "account":
                        reply = account(action, call);
                        break;
                    case "usermanager":
                        reply = userManager(action, call);
                        break;
                    case "auth":
                        reply = "claim".equals(action) ? token(requireUser(call)) : null;
                        break;
                    default:
                        reply = services.handle(controller, action, call);
                }
            } catch (Halt h) {
                reply = h.reply;
            }
            if (reply == null) return new MockResponse().setResponseCode(404);
            return json(reply);
        }
    }

    /** Calls that never look at the Authorization header. */
    private static boolean signInFree(String controller, String action) {
        if (controller.equals("usermanager")) return action.equals("getuserstatebyphonenumber");
        if (!controller.equals("account")) return false;
        switch (action) {
            case "createverifycode":
            case "createforgotcode":
            case "createtempcode":
            case "confirmcode":
            case "mightyregister":
            case "mightylogin":
            case "refreshtoken":
                return true;
            default:
                return false;
        }
    }

    static MockResponse json(JsonObject reply) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(GSON.toJson(reply));
    }
    // endregion

    // region envelope

    /** Ends a call early with the given reply. */
    static final class Halt extends RuntimeException {
        final JsonObject reply;

        Halt(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static JsonObject ok(JsonElement returnValue) {
        return ok(returnValue, "عملیات با موفقیت انجام شد");
    }

    static JsonObject ok(JsonElement returnValue, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", true);
        o.addProperty("response", message);
        o.add("returnValue", returnValue == null ? JsonNull.INSTANCE : returnValue);
        return o;
    }

    static JsonObject ok(Number n) {
        return ok(new JsonPrimitive(n));
    }

    static JsonObject ok(Number n, String message) {
        return ok(new JsonPrimitive(n), message);
    }

    static JsonObject ok(String s, String message) {
        return ok(s == null ? JsonNull.INSTANCE : new JsonPrimitive(s), message);
    }

    static JsonObject ok(String s) {
        return ok(s == null ? JsonNull.INSTANCE : new JsonPrimitive(s));
    }

    static JsonObject ok(boolean b) {
        return ok(new JsonPrimitive(b));
    }

    static JsonObject ok(boolean b, String message) {
        return ok(new JsonPrimitive(b), message);
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", false);
        o.addProperty("response", message);
        o.add("returnValue", JsonNull.INSTANCE);
        return o;
    }

    static Halt halt(String message) {
        return new Halt(fail(message));
    }

    /** One page (0-based) of the items, with totalRecords and pageSize; size 0 means all. */
    static JsonObject page(List<JsonObject> items, long pgNumber, long pgSize) {
        JsonArray out = new JsonArray();
        long from = pgSize > 0 ? Math.max(0, pgNumber) * pgSize : 0;
        long to = pgSize > 0 ? Math.min(items.size(), from + pgSize) : items.size();
        for (long i = from; i < to; i++) out.add(items.get((int) i));
        JsonObject o = ok(out);
        o.addProperty("totalRecords", items.size());
        o.addProperty("pageSize", pgSize > 0 ? pgSize : items.size());
        return o;
    }

    static JsonObject list(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject i : items) out.add(i);
        JsonObject o = ok(out);
        o.addProperty("totalRecords", items.size());
        o.addProperty("pageSize", items.size());
        return o;
    }

    String requireUser(Call call) {
        if (call.userId == null) throw halt("برای این کار باید وارد حساب کاربری خود شوید");
        return call.userId;
    }
    // endregion

    // region tokens

    JsonObject token(String userId) {
        String refresh = new UUID(random.nextLong(), random.nextLong()).toString().replace("-", "");
        store.refreshTokens.put(refresh, userId);
        return token(userId, refresh);
    }

    private JsonObject token(String userId, String refresh) {
        JsonObject u = store.users.get(userId);
        long lifetime = tokenLifetimeSeconds;
        JsonObject t = new JsonObject();
        t.addProperty("access_token", jwt.issue(userId, Store.str(u, "phoneNumber"), (int) Store.num(u, "branchId"), lifetime));
        t.addProperty("refresh_token", refresh);
        t.addProperty("user_id", userId);
        t.addProperty("expires_in", lifetime);
        long exp = System.currentTimeMillis() / 1000L + lifetime;
        Long known = store.sessionExpiry.get(userId);
        store.sessionExpiry.put(userId, known == null ? exp : Math.max(known, exp));
        return ok(t);
    }
    // endregion

    // region Account and UserManager (the sign-in service)

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("09\\d{9}");
    }

    private String sendSms(String phone, int digits, java.util.Map<String, String> codes) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        codes.put(phone, code.toString());
        store.lastSms.put(phone, code.toString());
        return code.toString();
    }

    private JsonObject account(String action, Call call) {
        JsonElement body = call.json();
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (action) {
            case "createverifycode": {
                String phone = call.q("mobileNumber");
                if (!isPhone(phone)) return fail("شماره همراه معتبر نیست");
                String code = sendSms(phone, 4, store.verifyCodes);
                return ok(JsonNull.INSTANCE, "کد تایید: " + code);
            }
            case "createforgotcode": {
                String phone = call.q("mobileNumber");
                if (store.userByPhone(phone) == null) return fail("کاربری با این شماره ثبت نشده است");
                String code = sendSms(phone, 4, store.verifyCodes);
                return ok(JsonNull.INSTANCE, "کد بازیابی: " + code);
            }
            case "createtempcode": {
                String phone = call.q("mobileNumber");
                if (store.userByPhone(phone) == null) return fail("کاربری با این شماره ثبت نشده است");
                String code = sendSms(phone, 6, store.tempCodes);
                return ok(JsonNull.INSTANCE, "رمز یکبار مصرف: " + code);
            }
            case "confirmcode": {
                String phone = Store.str(in, "phoneNumber");
                String code = Store.str(in, "code");
                if (phone == null || code == null || !code.equals(store.verifyCodes.get(phone)))
                    return fail("کد وارد شده صحیح نیست");
                store.verifyCodes.remove(phone);
                store.confirmedPhones.add(phone);
                JsonObject u = store.userByPhone(phone);
                if (u != null && Store.num(u, "state") == 3) u.addProperty("state", 2);
                return ok(true);
            }
            case "mightyregister": {
                String phone = firstOf(in, "phoneNumber", "userName", "mobileNumber");
                if (!store.confirmedPhones.contains(phone)) return fail("شماره همراه تایید نشده است");
                JsonObject existing = store.userByPhone(phone);
                if (existing != null && Store.num(existing, "state") != 3) return fail("این شماره قبلا ثبت شده است");
                String password = Store.str(in, "Password");
                if (password == null || password.length() < 6) return fail("رمز عبور باید حداقل ۶ کاراکتر باشد");
                if (!Store.isNull(in, "ConfirmPassword") && !password.equals(Store.str(in, "ConfirmPassword")))
                    return fail("رمز عبور و تکرار آن یکسان نیستند");
                JsonObject u = existing != null ? existing : new JsonObject();
                if (existing == null) {
                    u.addProperty("id", UUID.randomUUID().toString());
                    u.addProperty("phoneNumber", phone);
                    u.addProperty("branchId", 1);
                    u.addProperty("registerDate", Store.now());
                    store.users.put(Store.str(u, "id"), u);
                }
                u.addProperty("password", password);
                u.addProperty("fName", Store.str(in, "fName"));
                u.addProperty("lName", Store.str(in, "lName"));
                u.addProperty("inviteCode", Store.str(in, "inviteCode"));
                u.addProperty("state", 2);
                store.confirmedPhones.remove(phone);
                return token(Store.str(u, "id"));
            }
            case "mightylogin": {
                String phone = firstOf(in, "phoneNumber", "userName", "mobileNumber");
                JsonObject u = store.userByPhone(phone);
                if (u == null) return fail("کاربری با این شماره یافت نشد");
                String sms = Store.str(in, "smsPassword");
                if (sms != null && !sms.isEmpty()) {
                    if (!sms.equals(store.tempCodes.get(phone))) return fail("رمز یکبار مصرف صحیح نیست");
                    store.tempCodes.remove(phone);
                } else if (!Store.str(u, "password").equals(Store.str(in, "Password"))) {
                    return fail("نام کاربری یا رمز عبور اشتباه است");
                }
                if (Store.num(u, "state") == 3) return fail("شماره همراه تایید نشده است");
                u.addProperty("lastLoginDate", Store.now());
                return token(Store.str(u, "id"));
            }
            case "refreshtoken": {
                String userId = Store.str(in, "userId");
                String refresh = Store.str(in, "refreshToken");
                if (refresh == null || userId == null || !userId.equals(store.refreshTokens.get(refresh))
                        || !store.users.containsKey(userId))
                    return fail("توکن بازیابی معتبر نیست");
                return token(userId, refresh);
            }
            case "resetpassword": {
                String phone = Store.str(in, "username") != null ? Store.str(in, "username") : call.q("username");
                JsonObject u = store.userByPhone(phone);
                if (u == null) return fail("کاربری با این شماره یافت نشد");
                String userId = Store.str(u, "id");
                Long session = store.sessionExpiry.get(userId);
                boolean allowed = store.confirmedPhones.contains(phone) || userId.equals(call.userId)
                        || (session != null && session > System.currentTimeMillis() / 1000L);
                if (!allowed) return fail("ابتدا شماره همراه خود را تایید کنید");
                String password = Store.str(in, "newPassword");
                if (password == null || password.length() < 6) return fail("رمز عبور باید حداقل ۶ کاراکتر باشد");
                if (!password.equals(Store.str(in, "confirmPassword"))) return fail("رمز عبور و تکرار آن یکسان نیستند");
                u.addProperty("password", password);
                if (Store.num(u, "state") == 3) u.addProperty("state", 2);
                store.confirmedPhones.remove(phone);
                return ok(true, "رمز عبور تغییر کرد");
            }
            case "getpersonandroid":
                return ok(store.personView(store.users.get(requireUser(call))));
            case "editpersonandroid": {
                JsonObject u = store.users.get(requireUser(call));
                String personId = Store.str(in, "personId");
                if (personId != null && !personId.equals(Store.str(u, "id"))) return fail("اجازه ویرایش این کاربر را ندارید");
                String[][] fields = {{"personName", "fName"}, {"personLastName", "lName"}, {"personNationalCode", "nationalCode"},
                        {"personEmail", "email"}, {"personAddress", "address"}, {"inviteCode", "inviteCode"}};
                for (String[] f : fields)
                    if (!Store.isNull(in, f[0])) u.addProperty(f[1], Store.str(in, f[0]));
                u.addProperty("lastModifyDate", Store.now());
                return ok(true, "اطلاعات شما ویرایش شد");
            }
            case "editimage": {
                String userId = requireUser(call);
                byte[] file = Multipart.part(call, "file");
                if (file == null || file.length == 0) return fail("فایلی ارسال نشده است");
                String path = "ftp-profile/" + userId + "-" + store.newId() + ".jpg";
                store.files.put(path, file);
                store.users.get(userId).addProperty("picture", path);
                return ok(path, "تصویر شما ذخیره شد");
            }
            case "changecurrentbranch":
                return token(requireUser(call));
            default:
                return null;
        }
    }

    private static String firstOf(JsonObject in, String... keys) {
        for (String k : keys)
            if (!Store.isNull(in, k) && !Store.str(in, k).isEmpty()) return Store.str(in, k);
        return null;
    }

    private JsonObject userManager(String action, Call call) {
        switch (action) {
            case "getuserstatebyphonenumber": {
                JsonObject u = store.userByPhone(call.q("phoneNumber"));
                return ok(u == null ? 0 : Store.num(u, "state"));
            }
            case "getmyaddresses": {
                String userId = requireUser(call);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : store.addresses.values())
                    if (userId.equals(Store.str(a, "userId"))) out.add(addressView(a));
                return list(out);
            }
            case "useraddress": {
                String userId = requireUser(call);
                JsonElement body = call.json();
                if (!body.isJsonObject()) return fail("آدرس ارسال نشده است");
                JsonObject in = body.getAsJsonObject();
                if (Store.str(in, "address") == null || Store.str(in, "address").trim().isEmpty()) return fail("آدرس خالی است");
                JsonObject a;
                if ("PUT".equals(call.method)) {
                    a = store.addresses.get((int) Store.num(in, "id"));
                    if (a == null || !userId.equals(Store.str(a, "userId"))) return fail("آدرس یافت نشد");
                } else {
                    a = new JsonObject();
                    a.addProperty("id", (int) store.newId());
                    a.addProperty("userId", userId);
                    boolean first = true;
                    for (JsonObject o : store.addresses.values()) if (userId.equals(Store.str(o, "userId"))) first = false;
                    a.addProperty("isDefault", first);
                    store.addresses.put((int) Store.num(a, "id"), a);
                }
                a.addProperty("address", Store.str(in, "address"));
                a.addProperty("location", Store.str(in, "location") == null ? "" : Store.str(in, "location"));
                if (Store.bool(in, "isDefault")) {
                    for (JsonObject o : store.addresses.values())
                        if (userId.equals(Store.str(o, "userId"))) o.addProperty("isDefault", false);
                    a.addProperty("isDefault", true);
                }
                return ok(Store.num(a, "id"));
            }
            case "deleteuseraddress": {
                String userId = requireUser(call);
                JsonObject a = store.addresses.get((int) call.segLong(0, -1));
                if (a == null || !userId.equals(Store.str(a, "userId"))) return fail("آدرس یافت نشد");
                store.addresses.remove((int) Store.num(a, "id"));
                return ok(true, "آدرس حذف شد");
            }
            default:
                return null;
        }
    }

    private static JsonObject addressView(JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Store.num(a, "id"));
        v.addProperty("isDefault", Store.bool(a, "isDefault"));
        v.addProperty("address", Store.str(a, "address"));
        v.addProperty("location", Store.str(a, "location"));
        return v;
    }
    // endregion

    // region files and site pages

    private MockResponse file(String path) {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(path);
        }
        if (bytes == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setHeader("Cache-Control", "no-store")
                .setBody(new Buffer().write(bytes));
    }

    /** The web site pages the app opens: checkout;idn=..., problemdetails;..., mightyserve-campaign-detail;... */
    private MockResponse site(String path) {
        String[] parts = path.split(";");
        String page = parts[0];
        java.util.Map<String, String> params = new java.util.HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) params.put(parts[i].substring(0, eq).toLowerCase(Locale.ROOT), parts[i].substring(eq + 1));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page)).append("</title></head><body>");
        synchronized (store) {
            switch (page) {
                case "checkout": {
                    JsonObject t = null;
                    for (JsonObject o : store.transactions.values())
                        if (Store.str(o, "identicalNumber").equals(params.get("idn"))) t = o;
                    if (t == null) {
                        html.append("<h1>پرداخت یافت نشد</h1>");
                    } else {
                        html.append("<h1>پرداخت</h1><p>شماره: ").append(escape(Store.str(t, "identicalNumber")))
                                .append("</p><p>مبلغ: ").append(Store.num(t, "price")).append(" تومان</p><p>وضعیت: ")
                                .append(Store.isPaid(t) ? "پرداخت شده" : "پرداخت نشده").append("</p>");
                    }
                    break;
                }
                case "problemdetails": {
                    JsonObject p = store.problems.get(parseLong(params.get("problemid")));
                    html.append(p == null ? "<h1>نیاز یافت نشد</h1>" : "<h1>" + escape(Store.str(p, "problemTitle"))
                            + "</h1><p>" + escape(Store.str(p, "problemDesc")) + "</p>");
                    break;
                }
                case "mightyserve-campaign-detail": {
                    JsonObject c = store.campaigns.get((int) parseLong(params.get("id")));
                    html.append(c == null ? "<h1>پویش یافت نشد</h1>" : "<h1>" + escape(Store.str(c, "title"))
                            + "</h1><p>" + escape(Store.str(c, "description")) + "</p>");
                    break;
                }
                default:
                    html.append("<h1>").append(escape(page)).append("</h1>");
            }
        }
        if (params.containsKey("golrizcode"))
            html.append("<p>کد اشتراک: ").append(escape(params.get("golrizcode"))).append("</p>");
        html.append("</body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setHeader("Cache-Control", "no-store").setBody(html.toString());
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    // endregion

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
