/*
 * Sets up the app's libraries when the process starts and holds process-wide static state: the
 * province list, the request being built from a question form, analytics handles and a text read
 * from an asset. The rest is static helpers used across the app: reading the stored person and
 * token from the local database, tracking token lifetime through shared preferences, Persian digit
 * and thousands-separator formatting, date parsing and conversion, bitmap and Base64 conversion,
 * toasts and view animations. setMightyServe and editAnswers walk the layouts of a question screen
 * and turn each answered layout into fields or answer records on the static mightyServe. Several
 * helpers depend on onCreate having run first, because they use the analytics objects, the
 * database setup or the provinces it prepares.
 */
package ir.garmetix.client;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import im.crisp.sdk.Crisp;

import io.fabric.sdk.android.Fabric;

import ir.huri.jcal.JalaliCalendar;
import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Interfaces.ILayout;
import ir.garmetix.client.Models.Layouts.Features.CheckLayout;
import ir.garmetix.client.Models.Layouts.Features.DateLayout;
import ir.garmetix.client.Models.Layouts.Features.DecimalLayout;
import ir.garmetix.client.Models.Layouts.Features.ImageLayout;
import ir.garmetix.client.Models.Layouts.Features.NumberLayout;
import ir.garmetix.client.Models.Layouts.Features.RadioLayout;
import ir.garmetix.client.Models.Layouts.Features.TextLayout;
import ir.garmetix.client.Models.Layouts.Options.AddressLayout;
import ir.garmetix.client.Models.Layouts.Options.CashPriceLayout;
import ir.garmetix.client.Models.Layouts.Options.DescLayout;
import ir.garmetix.client.Models.Layouts.Options.MaxPriceLayout;
import ir.garmetix.client.Models.Layouts.Options.PictureLayout;
import ir.garmetix.client.Models.Layouts.Options.ProvinceLayout;
import ir.garmetix.client.Models.Layouts.Options.RepeatableLayout;
import ir.garmetix.client.Models.Layouts.Options.SeveralTimesLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswer;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.SignalR.NotificationAlarmManager;
import ir.garmetix.client.Utils.DataValidator;
import ir.garmetix.client.Utils.JsonHelper;
import ir.garmetix.client.Utils.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import me.yokeyword.fragmentation.Fragmentation;

public class App extends MultiDexApplication {

    /**
     * Set both in the constructor and in onCreate, so getAppContext returns this instance from the
     * moment the framework builds the Application object.
     */
    private static App sApp;
    public static NetworkUrlVersion networkUrlVersion ;
    public static String notificationVersion ;
    /**
     * Marker strings other code compares against; nothing in this class reads them.
     */
    public static final String NO_SERVICE_ERROR = "#NoServiceError#", FAKE_ERROR = "#FakeError#", REQUIRE_TOKEN = "#RequireToken#";
    public static final boolean DEBUG = false;

    public static int getApplicationId() {
        return 1;
    }

    public static String getApplicationName() {
        return "Garmetix Admin";
    }

    /**
     * Province chosen for a campaign; this class only declares it.
     */
    public static Province msCampaignProvince;

    @NonNull
    public static App getAppContext() {
        return sApp;
    }

    /**
     * The one request being built at a time. setMightyServe and editAnswers replace it with a new
     * object on each call, and the two init helpers read its userId and mightyServeId, so they
     * only see values for the request built by the current call.
     */
    public static MightyServe mightyServe = new MightyServe();
    /**
     * Filled by JsonHelper.SetProvinces during onCreate; getProvince and getProvinceById search
     * this list.
     */
    public static List<Province> provinces = new ArrayList<>();
    /**
     * Persian titles of provinces, taken once in onCreate just after the provinces load. It is a
     * snapshot: later changes to provinces do not show up here, yet getProvince checks this list
     * first.
     */
    public static List<String> provinceNames = new ArrayList<>();
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Indexed by digit value: persianDigit turns the ASCII digit d into the entry at index d.
     */
    private static String[] persianNumbers = new String[]{"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9",};
    /**
     * Reverse table for persianDigitRevert: index d holds the ASCII digit d.
     */
    private static String[] persianNumbersRevert = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",};

    private static GoogleAnalytics sAnalytics;
    /**
     * Created lazily by getDefaultTracker from sAnalytics, so it needs onCreate to have set
     * sAnalytics first.
     */
    private static Tracker sTracker;

    /**
     * Holds the full text of the demo.html asset after onCreate, one '\n' after each line; it
     * stays empty if reading fails.
     */
    public static String fontIconDemoHtml = "";
    public static DataValidator dataValidator = new DataValidator();

    static {
        // A static initializer runs once, when the class loads and before any Application
        // callback, so vector drawables can be loaded from resources through the compat layer
        // everywhere.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public App() {
        sApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;

        // The order of setup matters. Networking, URLs and provinces come first. The database
        // comes before anything calls getPerson or getToken. Crashlytics is set up before the
        // asset read, whose catch block logs to it.
        sAnalytics = GoogleAnalytics.getInstance(this);
        Fragmentation.builder().stackViewMode(Fragmentation.BUBBLE).install();

        AndroidNetworking.initialize(getApplicationContext());

        FirebaseMessaging.getInstance().subscribeToTopic("default");
        notificationVersion = "1.0";
        // Points the server URLs at the main server version directly; the preference read by
        // getServerVersion is not consulted here.
        JsonHelper.SetUrls(this, NetworkUrlVersion.serverVersion);
        JsonHelper.SetProvinces(this);
        // Relies on SetProvinces having filled provinces just above; with an empty list,
        // provinceNames stays empty and getProvince always returns null.
        provinceNames = Stream.of(provinces).map(value -> value.provincePersianTitle).toList();

        // DBFlow must be initialised before any SQLite.select in this class, such as getPerson,
        // getToken or getTokenWithTimeLeft.
        FlowManager.init(this);
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Crisp.initialize(this);
        Crisp.getInstance().setWebsiteId("YOUR_CRISP_WEBSITE_ID");
        AssetManager assetManager = getAssets();
        // When demo.html cannot be read, the error is logged and fontIconDemoHtml stays empty
        // instead of stopping startup. The asset is closed either way.
        try (InputStream in = assetManager.open("demo.html");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }

            fontIconDemoHtml = out
                    .toString();
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        setClientId();
        // The hub notifications start with the app: the alarm enqueues NotificationService.
        startAlarmManager(this);
    }
    /**
     * Creates a random UUID client id only the first time, when no id is stored under "client_id".
     * Later launches keep the same id. The value is written with apply, so it reaches disk
     * asynchronously.
     */
    public void  setClientId(){
        String clientId = getSharedPreferences("ClientId",MODE_PRIVATE).getString("client_id", "");
        if (clientId == null || clientId.equals("")) {
            String newClientId = UUID.randomUUID().toString();
            getSharedPreferences("ClientId",MODE_PRIVATE).edit().putString("client_id", newClientId).apply();
        }
    }

    /**
     * Synchronized so two threads calling at once cannot each create a tracker; the first call
     * builds it from the global_tracker XML config and later calls return that same instance.
     */
    synchronized public static Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    /**
     * Tags later crash reports with the person's email, user name and one identifier string that
     * combines id and full name.
     */
    public static void setCrashlyticsUser(Person person) {
        Crashlytics.setUserEmail(person.email);
        Crashlytics.setUserIdentifier("id: '" + person.id + "' name: '" + person.fName + " " + person.lName + "'");
        Crashlytics.setUserName(person.userName);
    }

    /**
     * Logs a Firebase Analytics SELECT_CONTENT event with the given content type. An itemId of 0
     * leaves out ITEM_ID, so 0 cannot be sent as a real id. It requires mFirebaseAnalytics, which
     * is set in onCreate.
     */
    public static void setCrashlyticsEvent(String type, int itemId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        if (itemId != 0) {
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemId));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Restarts the app: it schedules the launcher activity 10 ms from now with a one-shot RTC
     * alarm, then ends the process with System.exit so the alarm starts it fresh.
     * FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code before a new
     * one is made.
     */
    public static void restart(Activity context) {
        Intent mStartActivity = context.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(context.getBaseContext().getPackageName());
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

        System.exit(0);
    }

    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = act.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(act);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Blanks the three Crashlytics user fields that setCrashlyticsUser fills, so later reports
     * carry no user.
     */
    public static void removeCrashlyticsUser() {
        Crashlytics.setUserEmail("");
        Crashlytics.setUserIdentifier("");
        Crashlytics.setUserName("");
    }

    /**
     * Reads the "mode" value from the "Server" preferences: "test" gives the test server, "main"
     * the main server. A missing key or any other value falls back to the test server.
     */
    public static NetworkUrlVersion getServerVersion(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Server", MODE_PRIVATE);
        if (sharedpreferences.contains("mode")) {
            if (sharedpreferences.getString("mode", null).equals("test")) return NetworkUrlVersion.serverTestVersion;
            else if (sharedpreferences.getString("mode", null).equals("main")) return NetworkUrlVersion.serverVersion;
        }
        return NetworkUrlVersion.serverTestVersion;
    }

    /**
     * Returns true when an active network exists. It does not check whether that network is
     * actually connected or reaches the internet.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /**
     * determine if current locale is right to left (Arabic and Farsi)
     *
     * @param context context
     * @return boolean
     */
    public static boolean isRtl(Context context) {
        // Reads a boolean resource, so the answer comes from the resource qualifiers chosen for
        // the current configuration, not from the locale at run time.
        return context.getResources().getBoolean(R.bool.is_right_to_left);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the height is that
     * of the default display in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Same rule as getScreenHeight: an Activity is required and the width comes back in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The membership check on provinceNames comes first so that findFirst().get() only runs when a
     * match is expected; an unknown title returns null.
     */
    public static Province getProvince(String provincePersianTitle) {
        if (App.provinceNames.contains(provincePersianTitle)) {
            return Stream.of(App.provinces).filter(province -> province.provincePersianTitle.equals(provincePersianTitle)).findFirst().get();
        }
        return null;
    }

    /**
     * A null id gives null. Otherwise the first province with that id is returned, and
     * findFirst().get() requires one to exist in provinces.
     */
    public static Province getProvinceById(Short provinceId) {
        if (provinceId != null) {
            return Stream.of(App.provinces).filter(province -> province.provinceId == provinceId.shortValue()).findFirst().get();
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 70, so the result is lossy and smaller than the source.
     * Base64.DEFAULT inserts line breaks in the output, and fromBase64 decodes with the same flag.
     */
    public static String toBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not a recognised image format.
     */
    public static Bitmap fromBase64(String image) {
        byte[] b = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Decodes the whole array; a null array throws, and bytes that are not an image give null.
     */
    public static Bitmap toBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Only year, month and day are copied into the GregorianCalendar, so the time of day is
     * dropped before conversion. A null date gives null.
     */
    public static String GreToJalali(Date value) {
        String date = null;
        if (value != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);
            GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            JalaliCalendar jalaliCalendar = new JalaliCalendar(gregorianCalendar);
            date = jalaliCalendar.toString();
        }
        return date;
    }

    /**
     * The one-field holder that stringToDate has Gson fill.
     */
    static class DateHolder {
        Date date;
    }

    /**
     * Wraps the text as {"date":"..."} and lets Gson parse it. It first tries the "yyyy-MM-dd
     * hh-mm-ss" pattern; if that throws, it logs the error and tries the Date.toString style
     * pattern "EEE MMM dd H:mm:ss Z yyyy". A failure of the second attempt reaches the caller. In
     * the first pattern hh is a 1-12 hour with no AM/PM field.
     */
    public static Date stringToDate(String date) {
        DateHolder holder;
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd hh-mm-ss")
                    .create();
            holder = gson.fromJson("{\"date\":\"" + date + "\"}", DateHolder.class);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Gson gson = new GsonBuilder()
                    .setDateFormat("EEE MMM dd H:mm:ss Z yyyy")
                    .create();
            holder = gson.fromJson("{\"date\":\"" + date + "\"}", DateHolder.class);
        }
        return holder.date;
    }

    /**
     * Same JSON-wrapping parse with a caller-supplied SimpleDateFormat pattern and no fallback; a
     * parse failure goes to the caller.
     */
    public static Date stringToDate(String date, String format) {
        DateHolder holder;
        Gson gson = new GsonBuilder()
                .setDateFormat(format)
                .create();
        holder = gson.fromJson("{\"date\":\"" + date + "\"}", DateHolder.class);
        return holder.date;
    }

    /**
     * Treats the first Person row as the signed-in person and returns null when the table is
     * empty; with several rows, only the first one the query returns is used.
     */
    public static Person getPerson() {
        List<Person> databasePersons = SQLite.select().from(Person.class).queryList();
        if (databasePersons.size() > 0) {
            return databasePersons.get(0);
        }
        return null;
    }

    public static boolean hasPerson() {
        return getPerson() != null;
    }

    /**
     * Returns the first stored Token or null, with expires_in exactly as stored.
     */
    public static Token getToken() {
        List<Token> tokens = SQLite.select().from(Token.class).queryList();

        if (tokens.size() > 0) {
            return tokens.get(0);
        }
        return null;
    }

    /**
     * Rewrites expires_in on the returned object, not in the database. The new value is stored
     * lifetime minus 44000 minus the seconds since saveToken ran. Example: expires_in "86400"
     * saved 1000 s ago gives 86400 - 44000 - 1000 = 41400. If no save time is recorded, the token
     * comes back unchanged. Long.valueOf throws if expires_in is not a number.
     */
    public static Token getTokenWithTimeLeft(Context context) {
        List<Token> tokens = SQLite.select().from(Token.class).queryList();

        if (tokens.size() > 0) {
            Token token = tokens.get(0);
            SharedPreferences prfs = context.getSharedPreferences("ExpireToken", MODE_PRIVATE);
            if (prfs.contains("saveTime") && prfs.getLong("saveTime", 0) != 0) {
                Calendar cal = Calendar.getInstance();
                // Both times are in whole seconds since the epoch, matching what saveToken stores.
                long timeNow = cal.getTimeInMillis() / 1000;
                long beforeTime = prfs.getLong("saveTime", 0);
                long timeLeft = Long.valueOf(token.expires_in) - (44000) - timeNow + beforeTime;

                token.expires_in = String.valueOf(timeLeft);
            }

            return token;
        }
        return null;
    }

    /**
     * Records the save time in seconds before writing the token. getTokenWithTimeLeft measures elapsed time
     * from this value.
     */
    public static boolean saveToken(Token token, Context context) {
        SharedPreferences prfs = context.getSharedPreferences("ExpireToken", MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        prfs.edit().putLong("saveTime", cal.getTimeInMillis() / 1000).apply();
        return token.save();
    }

    public static boolean hasToken() {
        return getToken() != null;
    }

    /**
     * Converts ASCII 0-9 through persianNumbers and swaps one separator character for another;
     * every other character passes through. An empty string returns early as "", and a null string
     * throws.
     */
    public static String persianDigit(String number) {

        if (number.length() == 0) return "";
        StringBuilder persianBuilder = new StringBuilder();

        for (int i = 0, len = number.length(); i < len; i++) {
            char c = number.charAt(i);
            if ('0' <= c && c <= '9') {
                // c is known to be '0'..'9' here, so parseInt returns 0..9 and indexes
                // persianNumbers safely.
                int digit = Integer.parseInt(String.valueOf(c));
                persianBuilder.append(persianNumbers[digit]);
            } else if (c == '\u066b') {
                persianBuilder.append('\u060c');
            } else {
                persianBuilder.append(c);
            }
        }
        return persianBuilder.toString();
    }

    /**
     * The reverse of persianDigit: characters in the range U+06F0..U+06F9 become ASCII digits and
     * the separator swap is undone.
     */
    public static String persianDigitRevert(String number) {

        if (number.length() == 0) return "";
        StringBuilder persianBuilder = new StringBuilder();

        for (int i = 0, len = number.length(); i < len; i++) {
            char c = number.charAt(i);
            if ('\u06f0' <= c && c <= '\u06f9') {
                // Integer.parseInt accepts Unicode decimal digits, so a character in this range
                // parses to its value 0..9 and indexes persianNumbersRevert.
                int digit = Integer.parseInt(String.valueOf(c));
                persianBuilder.append(persianNumbersRevert[digit]);
            } else if (c == '\u060c') {
                persianBuilder.append('\u066b');
            } else {
                persianBuilder.append(c);
            }
        }
        return persianBuilder.toString();
    }

    /**
     * Walks from the last character back and puts a comma before every third one, except when that
     * character is the first of the string. "1234567" becomes "1,234,567" and "123" stays "123".
     * The input should be digits only, with no sign or decimal part.
     */
    public static String addComma(String val) {
        String newVal = "";
        int dotNumber = 1;

        for (int i = val.length() - 1; i >= 0; i--) {

            newVal = val.charAt(i) + newVal;

            // dotNumber is compared after the increment, so it equals val.length()+1 only when the
            // group just finished at index 0. That skips a leading comma: for "123", the check
            // sees 4 == 4.
            if ((dotNumber++ % 3 == 0) && (dotNumber != val.length() + 1)) {
                newVal = "," + newVal;
            }
        }
        return newVal;
    }

    /**
     * Removes every comma, the inverse of addComma. A null input gives null.
     */
    public static String removeComma(String val) {
        if (val != null) {
            if (val.contains(",")) {
                val = val.replaceAll(",", "");
            }
            return val;
        }
        return null;
    }

    /**
     * Builds a fresh mightyServe from a question screen, so nothing from an earlier request
     * carries over. Option layouts set fields on the request itself. Feature layouts become answer
     * records: MightyAnswerConfirm in mightyAnswerConfirms when the layout is necessary,
     * MightyFeatureAnswer in mightyFeatureAnswers otherwise. Layouts with a null value are
     * skipped.
     */
    public static void setMightyServe(RootLayout rootLayout) {
        mightyServe = new MightyServe();

        // The root layout's context must be a QuestionsActivity, or this cast throws
        // ClassCastException.
        mightyServe.categoryId = ((QuestionsActivity) rootLayout.getContext()).category.categoryId;
        // Defaults the serve count to 1. A SeveralTimesLayout in the list overwrites it later in
        // the loop.
        if (mightyServe.serveCount == null) {
            mightyServe.serveCount = 1;
        }

        mightyServe.branchId = 100;

        Person person = getPerson();
        // userId is set before the loop because initRequiredFeatureAnswer copies it into every
        // required answer.
        mightyServe.userId = (person != null) ? person.id : null;

        for (ILayout layout : rootLayout.list) {
            Object value = layout.getValue();
            if (value != null) {
                if (layout instanceof AddressLayout) {
                    mightyServe.address = (String) value;
                } else if (layout instanceof CashPriceLayout) {
                    mightyServe.isCash = true;
                    mightyServe.maxPrice = (Integer) value;
                } else if (layout instanceof DescLayout) {
                    mightyServe.description = (String) value;
                } else if (layout instanceof MaxPriceLayout) {
                    mightyServe.maxPrice = (Integer) value;
                } else if (layout instanceof PictureLayout) {
                    mightyServe.mightyServeImage = String.valueOf(value);
                } else if (layout instanceof ProvinceLayout) {
                    mightyServe.provinceId = ((Province) value).provinceId;
                } else if (layout instanceof RepeatableLayout) {
                    mightyServe.isRepeatable = (Boolean) value;
                } else if (layout instanceof SeveralTimesLayout) {
                    mightyServe.serveCount = (Integer) value;
                } else if (layout instanceof CheckLayout) {
                    if (layout.getNecessary()) {
                        // A check layout yields a list of selected option ids, and each id becomes
                        // its own answer record; an empty list adds nothing.
                        for (int featureOptionId : ((List<Integer>) value)) {
                            MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                            initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.featureOptionId = featureOptionId;
                            mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                        }
                    } else {
                        for (int featureOptionId : ((List<Integer>) value)) {
                            MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                            initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.featureOptionId = featureOptionId;
                            mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                        }
                    }

                } else if (layout instanceof DateLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }

                } else if (layout instanceof DecimalLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                } else if (layout instanceof ImageLayout) {
                    if (layout.getNecessary()) {
                        // Each image path becomes a separate record whose answerValue is the
                        // literal "image", with the path held in imageFile.
                        for (String featurePath : ((List<String>) value)) {
                            MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                            initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.answerValue = "image";
                            mightyFeatureAnswer.imageFile = featurePath;
                            mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                        }
                    } else {
                        for (String featurePath : ((List<String>) value)) {
                            MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                            initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.answerValue = "image";
                            mightyFeatureAnswer.imageFile = featurePath;
                            mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                        }
                    }
                } else if (layout instanceof NumberLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                } else if (layout instanceof RadioLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyFeatureAnswer.featureOptionId = (Integer) value;
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyFeatureAnswer.featureOptionId = (Integer) value;
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }

                } else if (layout instanceof TextLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                }
            }
        }
    }

    /**
     * Always posts to the main looper's queue, so even a call from the main thread runs the
     * runnable later, not inline. It needs sApp to be set.
     */
    public static void runOnUi(Runnable runnable) {
        Handler mainHandler = new Handler(getAppContext().getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Null counts as empty, as do an empty String and an empty List; any other type, including an
     * empty array or Map, returns false.
     */
    public static boolean isNullOrEmpty(Object data) {
        if (data == null) {
            return true;
        } else if (data instanceof String)
            return ((String) data).isEmpty();
        else if (data instanceof List) {
            return ((List) data).isEmpty();
        }
        return false;
    }

    /**
     * Same as setMightyServe but only for feature layouts: option layouts such as address, price
     * or province are ignored, so those fields keep their defaults on the new mightyServe, and
     * serveCount stays 1.
     */
    public static void editAnswers(RootLayout rootLayout) {
        mightyServe = new MightyServe();

        mightyServe.categoryId = ((QuestionsActivity) rootLayout.getContext()).category.categoryId;
        if (mightyServe.serveCount == null) {
            mightyServe.serveCount = 1;
        }

        mightyServe.branchId = 100;

        Person person = getPerson();
        mightyServe.userId = (person != null) ? person.id : null;

        for (ILayout layout : rootLayout.list) {
            layout.getFeature();
            Object value = layout.getValue();
            if (value != null) {
                if (layout instanceof CheckLayout) {
                    if (layout.getNecessary()) {
                        for (int featureOptionId : ((List<Integer>) value)) {
                            MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                            initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.featureOptionId = featureOptionId;
                            mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                        }
                    } else {
                        for (int featureOptionId : ((List<Integer>) value)) {
                            MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                            initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.featureOptionId = featureOptionId;
                            mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                        }
                    }

                } else if (layout instanceof DateLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }

                } else if (layout instanceof DecimalLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                } else if (layout instanceof ImageLayout) {
                    if (layout.getNecessary()) {
                        for (String featurePath : ((List<String>) value)) {
                            MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                            initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.answerValue = "image";
                            mightyFeatureAnswer.imageFile = featurePath;
                            mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                        }
                    } else {
                        for (String featurePath : ((List<String>) value)) {
                            MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                            initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                            mightyFeatureAnswer.answerValue = "image";
                            mightyFeatureAnswer.imageFile = featurePath;
                            mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                        }
                    }
                } else if (layout instanceof NumberLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                } else if (layout instanceof RadioLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyFeatureAnswer.featureOptionId = (Integer) value;
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyFeatureAnswer.featureOptionId = (Integer) value;
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }

                } else if (layout instanceof TextLayout) {
                    if (layout.getNecessary()) {
                        MightyAnswerConfirm mightyFeatureAnswer = new MightyAnswerConfirm();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initRequiredFeatureAnswer(rootLayout, layout, mightyFeatureAnswer);
                        mightyServe.mightyAnswerConfirms.add(mightyFeatureAnswer);
                    } else {
                        MightyFeatureAnswer mightyFeatureAnswer = new MightyFeatureAnswer();

                        mightyFeatureAnswer.answerValue = value.toString();
                        initCategoryFeatureAnswer(layout, mightyFeatureAnswer);
                        mightyServe.mightyFeatureAnswers.add(mightyFeatureAnswer);
                    }
                }
            }
        }
    }

    /**
     * Fills the shared fields of a required answer: the layout's feature id, the current
     * mightyServe's userId, and the category of the hosting QuestionsActivity. Callers set
     * answerValue or featureOptionId themselves, before or after this call.
     */
    private static void initRequiredFeatureAnswer(RootLayout rootLayout, ILayout layout, MightyAnswerConfirm answerConfirm) {
        answerConfirm.categoryFeatureId = layout.getFeature().categoryFeatureId;
        answerConfirm.userId = mightyServe.userId;
        answerConfirm.categoryId = ((QuestionsActivity) rootLayout.getContext()).category.categoryId;
    }

    /**
     * Links an optional answer to its feature and to the current mightyServe's mightyServeId, read
     * at call time from the object just created.
     */
    private static void initCategoryFeatureAnswer(ILayout layout, MightyFeatureAnswer mightyFeatureAnswer) {
        mightyFeatureAnswer.categoryFeatureId = layout.getFeature().categoryFeatureId;
        mightyFeatureAnswer.mightyServeId = mightyServe.mightyServeId;
    }

    /**
     * Scales by the display density factor and truncates toward zero: 10 dp at density 1.5 gives
     * 15 px, and 3 dp at 1.5 gives 4 (4.5 cut down).
     */
    public static int convertDPtoPX(Context context, int size) {

        Resources r = context.getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                size,
                r.getDisplayMetrics()
        );

        return (int) px;
    }

    /**
     * Uses the horizontal physical dpi divided by 160 and rounds, so it can differ from
     * convertDPtoPX on the same screen. With xdpi 320, -45 dp becomes -90 px.
     */
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(valueInDp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The context must be an Activity. The custom_toast layout is inflated with the activity's
     * toast_layout_root as parent and shown 100 px above the bottom for the short duration.
     */
    public static void customToast(Context context, String value) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                ((Activity) context).findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(value);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as the two-argument version, but the duration is passed straight to setDuration, so it
     * should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void customToast(Context context, String value,int time) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                ((Activity) context).findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(value);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Slides the view up 45 dp (dpToPx scale) over 200 ms after a 50 ms delay. Fill-after keeps it
     * drawn in the raised spot, though the layout position does not change. endWaterAnimation
     * plays the opposite move.
     */
    public static void startWaterAnimation(Context context, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                0,
                dpToPx(context, -45)
        );
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setStartOffset(50);
        view.startAnimation(translateAnimation);
    }

    /**
     * Starts from the raised offset left by startWaterAnimation and moves back to 0 with no delay;
     * the distance comes from the same dpToPx call, so the two match.
     */
    public static void endWaterAnimation(Context context, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                dpToPx(context, -45),
                0
        );
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    /**
     * Plays the view_move_down resource on the whole group and keeps the final frame through
     * fill-after.
     */
    public static void allViewAnimation(Context context, ViewGroup root) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_move_down);
        animation.setFillAfter(true);
        root.startAnimation(animation);
    }

    /**
     * move_left and move_right are paired in and out animations; both keep their last frame, so
     * the menu stays drawn where the last one ended.
     */
    public static void rightMenuAnimationIn(Context context, ViewGroup menu) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.move_left);
        animation.setFillAfter(true);
        menu.startAnimation(animation);
    }

    public static void rightMenuAnimationOut(Context context, ViewGroup menu) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.move_right);
        animation.setFillAfter(true);
        menu.startAnimation(animation);
    }


    /**
     * Schedules the NotificationAlarmManager broadcast to fire now and then about every 15 minutes
     * on elapsed time, waking the device. A fixed request code with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent, so calling this on every launch replaces the alarm instead of adding another.
     * The calendar set to 8:30 below is not passed to the alarm.
     */
    public static void startAlarmManager(Context context) {
        Intent intent = new Intent(context, NotificationAlarmManager.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Util.REQUEST_CODE_ALARM_MANAGER, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }
}
