/*
 * Main host screen. It loads NewCollapsingToolbarActivity, which is used here as a fragment, as
 * the root in main_container and resets the shared App.mightyServe each time the screen resumes.
 * Launch intents are routed in one of two ways. An intent with the custom action is read for an
 * "input" extra. Any other intent with data has its last path segment matched against four
 * deep-link formats, and each matching format opens a problem-details or campaign screen with ids
 * parsed from that segment. Back navigation pops fragments first and, at the root, needs a second
 * press within two seconds to exit.
 */
package ir.garmetix.client.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CheckFirst;
import ir.garmetix.client.CustomViews.DefaultFadeAnimator;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewMainActivity extends BaseActivity {
    /**
     * Window in milliseconds during which a second back press at root exits the app.
     */
    private int time_interval = 2000;
    private CheckFirst checkFirst;
    Person person;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press at
     * root always shows the hint.
     */
    private long oldCurrentTimeMillis;

    @Override
    protected void onResume() {
        // A fresh MightyServe is assigned before super.onResume(), so code running later in the
        // resume cycle sees an empty shared instance rather than data left from an earlier visit.
        App.mightyServe = new MightyServe();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        TextView switchVersion = findViewById(R.id.switchVersion);
        switchVersion.setVisibility(View.GONE);
        // The current server version decides both the button label and which way the click
        // switches. Any value other than serverVersion is treated as test and switches back to
        // main.
        NetworkUrlVersion networkUrlVersion = App.getServerVersion(NewMainActivity.this);
        if (networkUrlVersion == NetworkUrlVersion.serverTestVersion)
            switchVersion.setText("انتقال به سرور اصلی");
        else
            switchVersion.setText("انتقال به سرور تست");
        // Both branches write the opposite "mode" into the "Server" preferences, wipe the stored
        // Token and Person tables, clear the Crashlytics user and restart. As a result, the
        // restarted app starts against the other server with no stored login.
        switchVersion.setOnClickListener(v -> {
            SharedPreferences.Editor editor = getSharedPreferences("Server", Context.MODE_PRIVATE).edit();
            if (networkUrlVersion == NetworkUrlVersion.serverVersion) {
                App.customToast(NewMainActivity.this, "برنامه مجددا راه اندازی خواهد شد.");
                editor.putString("mode", "test");
                SQLite.delete(Token.class).execute();
                SQLite.delete(Person.class).execute();
                App.removeCrashlyticsUser();
                // commit() writes synchronously, so the new mode is on disk before App.restart
                // runs.
                editor.commit();
                App.restart(NewMainActivity.this);
            } else {
                App.customToast(NewMainActivity.this, "برنامه مجددا راه اندازی خواهد شد.");
                editor.putString("mode", "main");
                SQLite.delete(Token.class).execute();
                SQLite.delete(Person.class).execute();
                App.removeCrashlyticsUser();
                editor.commit();
                App.restart(NewMainActivity.this);
            }
        });

        setFragmentAnimator(new DefaultFadeAnimator());
        // The root is loaded only when no instance exists yet, which avoids stacking a duplicate
        // root after recreation.
        BaseFragment fragment = findFragment(NewCollapsingToolbarActivity.class);
        if (fragment == null) {
            NewCollapsingToolbarActivity item = NewCollapsingToolbarActivity.newInstance();
            loadRootFragment(R.id.main_container, item);
        }

        Intent intent = getIntent();
        // getAction() is checked for null first so that the equals call on the action cannot
        // throw.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("ir.garmetix.client.CUSTOM_ACTION")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String input = extras.getString("input");
                    switch (input) {
                        case "MAIN":
                            break;
                        case "PROFILE":
                            break;
                    }
                }
            } else {
                // Deep links are recognised only by the last path segment of the intent data. A
                // segment that matches none of the four patterns opens nothing.
                Uri data = intent.getData();

                // regular expressions
                Pattern pattern_PROBLEM_DETAIL_GOLRIZ = Pattern.compile("problemdetails;problemid=[0-9]{1,18};golrizCode=[A-Za-z0-9]{1,53}");
                Pattern pattern_PROBLEM_DETAIL = Pattern.compile("problemdetails;problemid=[0-9]{1,18}");// problemdetails;problemid=113
                Pattern pattern_problem_id = Pattern.compile("[0-9]{1,19}");

                // Each pattern is applied with matches(), which must cover the whole segment. A
                // segment that carries golrizCode therefore never matches the shorter pattern, and
                // each format reaches exactly one branch.
                Pattern pattern_MS_CAMPAIGN_DETAIL_GOLRIZ = Pattern.compile("mightyserve-campaign-detail;id=[0-9]{1,9};golrizCode=[A-Za-z0-9]{1,53}");
                Pattern pattern_MS_CAMPAIGN_DETAIL = Pattern.compile("mightyserve-campaign-detail;id=[0-9]{1,9}");


                if (data != null && data.getLastPathSegment() != null) {
                    Matcher matcher_PROBLEM_DETAIL_GOLRIZ = pattern_PROBLEM_DETAIL_GOLRIZ.matcher(data.getLastPathSegment());
                    if (matcher_PROBLEM_DETAIL_GOLRIZ.matches()) {
                        // Example: "problemdetails;problemid=113;golrizCode=ab12" splits on ";"
                        // into three parts. split[1] "problemid=113" then splits on "=" to give
                        // "113", and split[2] gives "ab12".
                        String[] split = data.getLastPathSegment().split(";");
                        String[] splitProblemId = split[1].split("=");
                        String[] splitGolrizCode = split[2].split("=");
                        // The regex allows at most 18 digits, so the largest value,
                        // 999999999999999999, stays below Long.MAX_VALUE and Long.valueOf cannot
                        // overflow.
                        long problemId = Long.valueOf(splitProblemId[1]);
                        String golrizCode =splitGolrizCode[1];
                        Intent detailsIntent = new Intent(this, NewProblemDetails.class);
                        detailsIntent.putExtra("problemId", problemId);
                        detailsIntent.putExtra("mightyServeIsCash", false);
                        detailsIntent.putExtra("golrizCode", golrizCode);
                        startActivity(detailsIntent);
                    } else {
                        Matcher matcher_PROBLEM_DETAIL = pattern_PROBLEM_DETAIL.matcher(data.getLastPathSegment());
                        if (matcher_PROBLEM_DETAIL.matches()) {
                            String[] split = data.getLastPathSegment().split(";");
                            String[] splitProblemId = split[1].split("=");
                            long problemId = Long.valueOf(splitProblemId[1]);
                            Intent detailsIntent = new Intent(this, NewProblemDetails.class);
                            detailsIntent.putExtra("problemId", problemId);
                            detailsIntent.putExtra("mightyServeIsCash", false);
                            startActivity(detailsIntent);
                        } else {
                            Matcher matcher_CAMPAIGN_DETAIL_GOLRIZ = pattern_MS_CAMPAIGN_DETAIL_GOLRIZ.matcher(data.getLastPathSegment());
                            if (matcher_CAMPAIGN_DETAIL_GOLRIZ.matches()) {
                                String[] split = data.getLastPathSegment().split(";");
                                String[] splitCampaignId = split[1].split("=");
                                String[] splitGolrizCode = split[2].split("=");
                                // The id is limited to 9 digits, so the maximum, 999999999, fits
                                // in an int and Integer.valueOf cannot overflow.
                                int campaignId = Integer.valueOf(splitCampaignId[1]);
                                String golrizCode =splitGolrizCode[1];
                                Intent campaignIntent = new Intent(this, MSCampaignActivity.class);
                                campaignIntent.putExtra("MS", "MSCampaign");
                                campaignIntent.putExtra("CampaignId", campaignId);
                                campaignIntent.putExtra("golrizCode", golrizCode);
                                startActivity(campaignIntent);
                            } else {
                                Matcher matcher_CAMPAIGN_DETAIL = pattern_MS_CAMPAIGN_DETAIL.matcher(data.getLastPathSegment());
                                if (matcher_CAMPAIGN_DETAIL.matches()) {
                                    String[] split = data.getLastPathSegment().split(";");
                                    String[] splitCampaignId = split[1].split("=");
                                    int campaignId = Integer.valueOf(splitCampaignId[1]);
                                    Intent campaignIntent = new Intent(this, MSCampaignActivity.class);
                                    campaignIntent.putExtra("MS", "MSCampaign");
                                    campaignIntent.putExtra("CampaignId", campaignId);
                                    startActivity(campaignIntent);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void endLoading() {

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // No loading indicator is shown here; the result only reports whether a network connection
        // exists.
        return App.isNetworkConnected(this);
    }

    @Override
    public void onBackPressedSupport() {
        // More than one back-stack entry means a fragment sits above the root, so that fragment is
        // popped instead of leaving the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            // Example: a press at t=10000 stores 10000. A second press at 11500 is earlier than
            // 12000 and exits. A press at 12500 instead shows the hint again and restarts the
            // window.
            if (oldCurrentTimeMillis + time_interval > System.currentTimeMillis()) {
                ActivityCompat.finishAfterTransition(this);
            } else {
                App.customToast(this, "برای خروج کلید بازگشت را مجددا فشار دهید");
                oldCurrentTimeMillis = System.currentTimeMillis();
            }
        }
    }
}
