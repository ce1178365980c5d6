/*
 * Runs the launch screen: while looping vector animations play, it checks connectivity, refreshes
 * an access token that is close to expiry, and asks the server whether a newer client build
 * exists. It then either shows an update dialog or moves on to TutorialActivity. Server replies
 * arrive in onServiceResult, keyed by the callback id set on mDataSender before each request, so
 * that id picks the branch that handles the reply. A separate path downloads an APK, checks that
 * it carries this app's package name and signatures, and hands it to the system installer. That
 * path pauses for storage and unknown-source permissions and resumes from their result callbacks.
 */
package ir.garmetix.client.Activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.auth0.android.jwt.JWT;
import com.crashlytics.android.Crashlytics;
import com.farsitel.bazaar.IUpdateCheckService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.Models.ORM.ClientVersion;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Refresh;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class SplashActivity extends BaseActivity {

    public ImageView splashTop_Water;
    /**
     * Read only when a person record is saved on callback 90, where it is Base64-encoded into the
     * record's Password field.
     */
    private String userPassword = "";
    private static final String TAG = "UpdateCheck";
    /**
     * Request codes that route the permission answer and the settings-screen result back to the
     * download path.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private static final int UNKNOWN_APP_SOURCES = 311;
    /**
     * Set when the update-check binding connects and cleared when it disconnects.
     */
    IUpdateCheckService service;
    UpdateServiceConnection connection;
    /**
     * Target APK location, assigned in download and read again by the download listener to verify
     * and install the file.
     */
    private File file;

    @Override
    protected void onResume() {
        super.onResume();
        // Posting the check lets onResume return first. Since onResume fires on every return to
        // this screen, the whole check-and-continue flow runs again each time.
        new Handler().post(this::checkInternetAndStartLoading);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // start the looping splash animations
        AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(this, R.drawable.avd_anim);
        AnimatedVectorDrawableCompat logoAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.avd_logo_stroke);

        ImageView imageView = findViewById(R.id.avdAnim);
        ImageView logo = findViewById(R.id.logo);

        imageView.setImageDrawable(avd);
        logo.setImageDrawable(logoAvd);

        // Restarting from onAnimationEnd makes the drawable loop. Posting the restart to the
        // view's queue runs it after the callback has returned rather than inside it.
        avd.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                imageView.post(avd::start);

            }
        });


        logoAvd.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                // Same looping restart for the logo, posted through imageView's message queue.
                imageView.post(logoAvd::start);
            }
        });
        avd.start();
        logoAvd.start();
    }


    /*
    Check network state, refresh the token if it is about to expire and ask the server for the latest client version
     */
    @Override
    public boolean checkInternetAndStartLoading() {
        // When offline, the dialog's retry button runs this method again and its cancel button
        // closes the screen. Returning false means no request is sent.
        if (!App.isNetworkConnected(this)) {
            CustomDialog.newInstance(this).setTitle("اینترنت")
                    .setText("لطفا به اینترنت متصل شوید.")
                    .setPositiveButton("تلاش مجدد", view -> checkInternetAndStartLoading())
                    .setNegativeButton("انصراف", view -> finish()).show();
            return false;
        }

        Person savedPerson = App.getPerson();
        Token token = App.getTokenWithTimeLeft(this);

        // Without both a saved person and a token there is nothing to refresh, so the flow goes
        // straight to the version check.
        if (savedPerson != null && token != null) {
            // The token is parsed as a JWT only to read its expiry claim.
            JWT jwt = new JWT(token.getTokenWithoutBearer());
            Date expTime = jwt.getExpiresAt();
            // A token with no expiry claim is treated as valid and goes on to the version check.
            if (expTime != null) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // The refresh threshold is two hours. An expiry 90 minutes away gives 5,400,000
                // ms, which is below 7,200,000, so a refresh is requested. An expiry already in
                // the past gives a negative difference and also triggers a refresh.
                boolean isExpired = (expTime.getTime() - currentTime) < 7200 * 1000;
                if (isExpired) { // get new access token
                    // The client id saved in the ClientId preferences file is sent along with the
                    // user id and the refresh token.
                    SharedPreferences prefs = getSharedPreferences("ClientId", MODE_PRIVATE);
                    String client_id = prefs.getString("client_id", "");
                    // The reply comes back as callback 760, which saves the new token and then
                    // runs the version check.
                    mDataSender.setCallBackID(760).RefreshToken(new Refresh(token.user_id, client_id, token.refresh_token));
                } else {
                    initGarmetixService();
                }
            } else {
                initGarmetixService();
            }
        } else {
            initGarmetixService();
        }

        return true;
    }


    /**
     * Nothing to hide here; the splash animations keep running until the screen finishes.
     */
    @Override
    public void endLoading() {

    }


    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackId) {

        if (response.successful) {
            switch (callBackId) {
                case 760:
                    // The saved token is replaced, not added to. All Token rows are deleted first,
                    // the new token gets a fresh local id, and its access token is stored with the
                    // "Bearer " prefix, as in cases 50 and 80.
                    Token refreshToken = (Token) response.returnValue;
                    SQLite.delete(Token.class).execute();
                    refreshToken.local_id = UUID.randomUUID();
                    refreshToken.access_token = "Bearer " + refreshToken.access_token;
                    App.saveToken(refreshToken, this);
                    initGarmetixService();
                    break;
                case 160:
                    ClientVersion clientVersion = (ClientVersion) response.returnValue;
                    // The version parts are joined as decimal text and read back as one number,
                    // matching 2, 0, "8" from initGarmetixService, which joins to 208. For example
                    // majorV 2, minorV 1 and statusV "0" join to "210", and 210 > 208 shows the
                    // dialog. A reply of 2, 0, "8" gives 208 and continues without it.
                    int mixedVersions = Integer.valueOf(String.valueOf(clientVersion.majorV) + String.valueOf(clientVersion.minorV) + clientVersion.statusV);
                    if (208 < mixedVersions) {
                        // A forced update gets its own title and text and no negative button, and
                        // the dialog cannot be cancelled, so the update button is the only way
                        // forward.
                        CustomDialog customDialog = CustomDialog.newInstance(this).setTitle(clientVersion.forceUpdate ?
                                "تغییرات مهمی در نسخه‌ی جدید برنامه اعمال شده" : "بروزرسانی").setText(clientVersion.forceUpdate ?
                                "برای ورود به برنامه باید آن را بروزرسانی نمایید" : "نسخه‌ی جدیدی از برنامه موجود است. آیا مایلید آن را دریافت کنید؟")
                                .setPositiveButton("بروزرسانی", view -> {
                                    String appPackageName = getPackageName(); // package name of the app
                                    // The market: URI opens an installed store app. If no activity
                                    // can handle it, the fallback opens the store's web page in a
                                    // browser.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/" + appPackageName)));
                                    }
                                }).setCustomCancelable(false);
                        // Only an optional update can be dismissed, and dismissing it continues to
                        // the tutorial after one second.
                        if (!clientVersion.forceUpdate)
                            customDialog.setNegativeButton("انصراف", view -> delayToContinue(1000));
                        customDialog.show();
                    } else {
                        delayToContinue(1000);
                    }
                    break;


                case 50: // change branch
                    // A null reply keeps the current token and only fetches the person. Otherwise
                    // the returned token replaces the saved one first. If that save fails, the
                    // person fetch is skipped and the flow goes to the version check.
                    if (response.returnValue != null) {
                        SQLite.delete(Token.class).execute();
                        Token newToken = (Token) response.returnValue;
                        newToken.access_token = "Bearer " + newToken.access_token;
                        newToken.local_id = UUID.randomUUID();
                        if (App.saveToken(newToken, this)) {
                            mDataSender.setCallBackID(90).GetPersonAndroid(newToken);
                        } else {
                            initGarmetixService();
                        }
                    } else {
                        mDataSender.setCallBackID(90).GetPersonAndroid(App.getToken());
                    }
                    break;
                // A login token is saved and then used to request a branch change (callback 50),
                // which leads on to the person fetch.
                case 80:
                    SQLite.delete(Token.class).execute();
                    Token loginToken = (Token) response.returnValue;
                    loginToken.access_token = "Bearer " + loginToken.access_token;
                    loginToken.local_id = UUID.randomUUID();
                    if (App.saveToken(loginToken, this)) {
                        mDataSender.setCallBackID(50).ChangeCurrentBranch();
                    } else {
                        initGarmetixService();
                    }
                    break;
                case 90:
                    // Only one Person row is kept. Existing rows are deleted before the new one is
                    // saved with a fresh local id, with its picture data copied into base64Image
                    // when a picture is present.
                    SQLite.delete(Person.class).execute();
                    Person person = (Person) response.returnValue;
                    person.local_id = UUID.randomUUID();
                    if (person.picture != null)
                        person.base64Image = person.picture.fileData;
                    person.Password = new String(Base64.encode(userPassword.getBytes(), Base64.DEFAULT));
                    person.save();
                    App.setCrashlyticsUser(person);
                    initGarmetixService();
                    break;
            }
        } else {
            // A noService reply, whatever the callback id, shows a dialog that cannot be
            // cancelled, with exit and retry buttons, and handles nothing further.
            if (response.response.equals("noService")) {
                CustomDialog.newInstance(this)
                        .setText("سرور در حال حاضر در دسترس نمی باشد، در صورت تمایل تلاش مجدد را بزنید" +
                                " یا چند دقیقه بعد وارد برنامه بشوید")
                        .setPositiveButton("خروج", view -> finish())
                        .setNegativeButton("تلاش مجدد", view -> checkInternetAndStartLoading())
                        .setCustomCancelable(false).show();
                return;
            }

            // A failed refresh clears both the saved token and the person, then still runs the
            // version check. A failed version check skips the update prompt and continues. Any
            // other failure falls back to the version check.
            if (callBackId == 760) {
                SQLite.delete(Token.class).execute();
                SQLite.delete(Person.class).execute();
                initGarmetixService();
            } else if (callBackId == 160) {
                delayToContinue(1000);
            } else
                initGarmetixService();
        }
    }

    /**
     * Each permission helper returns true while its permission is still missing, after it has
     * started the request. Download then returns and is called again from
     * onRequestPermissionsResult or onActivityResult once the user answers. Storage write
     * permission is checked before install permission.
     */
    private void download() {
        if (requestWritePermission())
            return;
        if (requestInstallPermission())
            return;

        String path = Environment.getExternalStorageDirectory().getPath();
        // Any earlier copy at the same path is removed before the new download starts.
        file = new File(path, "/garmetix.apk");
        if (file.exists()) {
            file.delete();
        }


        // The dialog cannot be cancelled and holds the progress bar that the listener below
        // updates.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View progressView = LayoutInflater.from(this).inflate(R.layout.download_progress, null);
        ProgressBar progressBar = progressView.findViewById(R.id.progress);
        builder.setView(progressView);
        builder.setCancelable(false).create().show();

        AndroidNetworking.download("http://downloads.example/updates/client.apk", path, "garmetix.apk")
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // The percentage is computed in long arithmetic before the cast to int. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    progressBar.post(() -> progressBar.setProgress((int) (bytesDownloaded * 100 / totalBytes)));

                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // The downloaded APK is installed only if it has this app's package name
                        // and the same signing certificates as the installed copy. Otherwise it is
                        // deleted, a message is shown, and the flow continues to the tutorial.
                        if (!isSignedLikeThisApp(file)) {
                            file.delete();
                            App.customToast(SplashActivity.this, "مشکلی در دانلود فایل برنامه به وجود آمده است.");
                            delayToContinue(1000);
                            return;
                        }

                        try {
                            // call apk installer
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri fileUri = FileProvider.getUriForFile(SplashActivity.this,
                                        "ir.garmetix.client.provider", file);
                                Intent intentInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intentInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                startActivity(intentInstall);
                                finish();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } catch (ActivityNotFoundException e) {
                            Crashlytics.logException(e);
                            App.customToast(SplashActivity.this, "مشکلی در باز کردن فایل دانلود شده به وجود آمد.");
                            delayToContinue(1000);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        App.customToast(SplashActivity.this, "مشکلی در دانلود فایل برنامه به وجود آمده است.");
                        Crashlytics.logException(error);
                        delayToContinue(1000);
                    }
                });
    }


    /**
     * Compares the archive's package name and signature array with those of the installed package.
     * It returns false when the archive cannot be parsed, names another package, has no
     * signatures, or the installed package cannot be found. Arrays.equals requires the same
     * signatures in the same order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null
                || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Opens TutorialActivity after delayTime ms and finishes this screen, so back does not return
     * to the splash. Each call posts its own navigation.
     */
    private void delayToContinue(long delayTime) {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, TutorialActivity.class));
            finish();
        }, delayTime);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UNKNOWN_APP_SOURCES && resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls())
                download();
            else delayToContinue(1000);
        } else
            delayToContinue(1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_WRITE_PERMISSION) {
                download();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            delayToContinue(1000);
        }
    }


    /**
     * On API 23 and up, asks for storage write permission when it is missing, then reports whether
     * it is still missing. The request is asynchronous, so right after asking this returns true
     * and the answer arrives in onRequestPermissionsResult. Below API 23 it returns false.
     */
    private boolean requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * On API 26 and up, opens this app's unknown-sources settings page when installs are not
     * allowed and returns true. The answer comes back in onActivityResult under
     * UNKNOWN_APP_SOURCES. Below API 26 it returns false.
     */
    private boolean requestInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getPackageName()))), UNKNOWN_APP_SOURCES);
            }
        }
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls());
    }


    /**
     * Sends this build's version as 2, 0, "8". The reply comes back as callback 160, whose
     * comparison uses 208, the joined form of these parts.
     */
    private void initGarmetixService() {
        ClientVersion clientVersion = new ClientVersion(2, 0, String.valueOf(8));
        mDataSender.setCallBackID(160).GetAPkByVersion(clientVersion);
    }


    /**
     * Binds to the store app's update-check service. If the bind is refused, the flow moves on at
     * once; otherwise the connection callback decides what happens next.
     */
    private void initService() {
        Log.i(TAG, "initService()");
        connection = new UpdateServiceConnection();
        Intent i = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        i.setPackage("com.farsitel.bazaar");
        boolean ret = bindService(i, connection, Context.BIND_AUTO_CREATE);

        if (!ret) {
           delayToContinue(1000);
        }
    }

    /**
     * On connect, asks the store for the latest version code of the app. A result of -1, or any
     * value up to 208, continues to the tutorial, and a higher code shows a yes/no dialog that
     * links to the store page. Any exception from the remote call also continues.
     */
    class UpdateServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            service = IUpdateCheckService.Stub.asInterface(boundService);
            try {

                // call to bazaar to check if there is a new version available for user
                int updateVersionCode = (int) service.getVersionCode("ir.garmetix.client");


                if (updateVersionCode != -1 && 208 < updateVersionCode) {
                    CustomDialog.newInstance(SplashActivity.this)
                            .setText("نسخه ی جدیدی از برنامه موجود است. آیا مایلید آن را دریافت کنید؟")
                            .setPositiveButton("بله", view -> {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.garmetix.client/?l=fa"));
                                getSplashActivity().startActivity(intent);
                            }).setNegativeButton("خیر", view -> getSplashActivity().delayToContinue(1000))
                            .setCustomCancelable(false).show();
                } else {
                    delayToContinue(1000);
                }

            } catch (Exception e) {
                SplashActivity.this.delayToContinue(1000);
                e.printStackTrace();
            }
        }

        /**
         * Only drops the stale interface; nothing navigates on disconnect.
         */
        public void onServiceDisconnected(ComponentName className) {
            service = null;
        }

        /**
         * Gives the dialog lambdas a reference to the outer activity.
         */
        private SplashActivity getSplashActivity() {
            return SplashActivity.this;
        }
    }


}
