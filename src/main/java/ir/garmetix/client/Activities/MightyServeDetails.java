/*
 * Shows the details of one MightyServe record, chosen by the id passed in the intent, as a
 * read-only screen. onCreate reads the extras into static fields, binds the views and sends
 * request 100 through mDataSender. onServiceResult receives the MightyServe and fills the text
 * views. It also loads the image with Glide, builds the HTML status text through getStatus and
 * turns the feature answers into rows for the RecyclerView. The ILoading methods hide the content
 * and show the spinner while the request runs. Both back paths cancel requests tagged "MH" before
 * the screen closes.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;

import ir.garmetix.client.Adapters.FeatureAnswerRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswer;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.MyFeatureAnswerModel;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class MightyServeDetails extends BaseActivity implements ILoading
{

    /**
     * Static, so a value read in one launch stays for later instances; each extra overwrites its
     * field only when the intent carries that key.
     */
    public static long mightyServeId;
    public static String branchName, editStatus;
    ImageView back, mightyServeImage;
    NestedScrollView rootScroll;
    private Button btnMightyServeEdit;
    private TextView mightyServeIcon, mightyServeTitle, categoryTitle, provinceName, priceStatus, mightyServeStatus, mightyServeDesc, featureAnswers;
    private ConstraintLayout rootConstraint;
    private ProgressBar progress;
    private RecyclerView recyclerView;
    private List<MyFeatureAnswerModel> featureAnswersList = new ArrayList<>();
    FeatureAnswerRecyclerViewAdapter adapter;
    private MightyServe mightyServe;

    /**
     * Runs once when the class loads, so vector drawable resources can be used through the support
     * library before this activity inflates any layout.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mighty_serve_details);
        Intent intent = getIntent();
        // Each extra is read only when present, so an absent key keeps whatever an earlier launch
        // stored in the static field.
        if (intent != null && intent.hasExtra("mightyServeId"))
            mightyServeId = intent.getLongExtra("mightyServeId", 0);
        if (intent != null && intent.hasExtra("branchName"))
            branchName = intent.getStringExtra("branchName");
        if (intent != null && intent.hasExtra("editStatus"))
            editStatus = intent.getStringExtra("editStatus");

        rootScroll = findViewById(R.id.rootScroll);
        back = findViewById(R.id.back);
        back.setOnClickListener(view ->
        {
            // Cancels network requests tagged "MH" before closing, so a pending result is not
            // delivered to a finished screen.
            AndroidNetworking.forceCancel("MH");
            finish();
        });

        recyclerView = findViewById(R.id.all_feature_answers_rows);
        progress = findViewById(R.id.progress);
        rootConstraint = findViewById(R.id.rootConstraint);
        btnMightyServeEdit = findViewById(R.id.btnMightyServeEdit);
        mightyServeIcon = findViewById(R.id.mightyServeIcon);
        mightyServeTitle = findViewById(R.id.mightyServeTitle);
        categoryTitle = findViewById(R.id.categoryTitle);
        provinceName = findViewById(R.id.provinceName);
        priceStatus = findViewById(R.id.priceStatus);
        mightyServeStatus = findViewById(R.id.mightyServeStatus);
        mightyServeDesc = findViewById(R.id.mightyServeDesc);
        featureAnswers = findViewById(R.id.featureAnswers);
        mightyServeImage = findViewById(R.id.mightyServeImage);
        if (editStatus.equals("1"))
            btnMightyServeEdit.setVisibility(View.GONE);
        else
            btnMightyServeEdit.setVisibility(View.GONE);
        // The result is handled in onServiceResult under callback id 100.
        getMightyServeDetails();
        btnMightyServeEdit.setOnClickListener(v -> EditMightyServe());
        // With nested scrolling off, the outer NestedScrollView scrolls the page and the list
        // together as one.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // Posted so the scroll to the top runs after layout, when the content height is known.
        rootScroll.post(() -> rootScroll.fullScroll(View.FOCUS_UP));
    }

    private void getMightyServeDetails()
    {
        // checkInternetAndStartLoading shows the spinner before it tests connectivity, so the
        // offline branch must call endLoading to bring the content back.
        if (!checkInternetAndStartLoading())
        {
            endLoading();
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(100).GetMSDetailsById(mightyServeId);
    }

    /**
     * Picks an HTML message by mightyServeStatusId: 1 and 4 insert the category title, 2 inserts
     * the static branchName and 3 uses fixed text. Highlighted parts are wrapped in font color
     * tags for Html.fromHtml. Any other id returns an empty string, which leaves the status view
     * blank.
     */
    private String getStatus(MightyServe mightyServe)
    {
        switch (mightyServe.mightyServeStatus.mightyServeStatusId)
        {
            case 1:
                return "توان شما برای <font color='#3EC1C7'>" + mightyServe.category.categoryTitle +
                        "</font> با موفقیت ثبت شده و در وضعیت <font color='#3EC1C7'>" + mightyServe.mightyServeStatus.mightyServeStatusTitle +
                        "</font> است.<br>" +
                        "به محض اینکه توان شما برای رفع نیاز نیازمندی انتخاب شود. از طرف خیریه مربوطه با شما تماس گرفته خواهد شد." +
                        "<br>" +
                        "از شما بی نهایت ممنونیم.";
            case 2:
                return "توان شما به یکی از نیازمندان خیریه <font color='#3EC1C7'>" + branchName + "</font> متصل شده شده است. لطفا منتظر تماس مرکز باشید." +
                        "<br>" + "بابت شکیبایی شما سپاسگزاریم.";
            case 3:
                return "همانطور که مستحضر هستید، توان شما با هدف ارائه به نیازمند در حال پیگیری است. به محض اینکه توان شما به نیازمند ارائه شود، حالت " +
                        "آن به وضعیت " + "<font color='#3EC1C7'>" + "انجام شده" + "</font>" + " تغییر خواهد کرد." + "<br>" +
                        "از همکاری و شکیبایی شما صمیمانه متشکریم.";
            case 4:
                return "تبریک عرض می کنیم." + "<br>" +
                        "توان <font color='#3EC1C7'>" + mightyServe.category.categoryTitle + "</font> شما با موفقیت به نیازمند ارائه شد." + "<br>" +
                        "بابت تمام همکاری ها و شکیبایی شما صمیمانه متشکریم.";

        }
        return "";
    }

    /**
     * Opens QuestionsActivity for this record's category, with its id, title and existing answers.
     * It reads the mightyServe field, so it depends on the detail response having been stored
     * first.
     */
    private void EditMightyServe()
    {
        Intent intent = new Intent(this, QuestionsActivity.class);
        intent.putExtra("id", mightyServe.categoryId);
        intent.putExtra("mightyServeId", mightyServe.mightyServeId);
        intent.putExtra("title", mightyServe.category.categoryTitle);
        intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
        intent.putExtra("withAnswers", true);
        intent.putExtra("forEdit", false);
        startActivity(intent);
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> res, int callBackID)
    {
        // A failure ends the loading and shows the server's message.
        if (res.successful)
        {
            switch (callBackID)
            {
                case 100:
                    // The cast relies on request 100 returning a MightyServe.
                    mightyServe = (MightyServe) res.returnValue;

                    String iconText = "";
                    // HTML entities in fontIcon are decoded to plain characters. A null or empty
                    // fontIcon leaves the icon text empty.
                    if (mightyServe.category.fontIcon != null && !mightyServe.category.fontIcon.equals(""))
                        iconText = Html.fromHtml(mightyServe.category.fontIcon).toString();
                    mightyServeIcon.setText(iconText);
                    mightyServeTitle.setText(mightyServe.category.categoryTitle);
                    categoryTitle.setText(mightyServe.category.categoryTitle);
                    provinceName.setText(mightyServe.province.provinceTitle);
                    // When an image path exists, the icon is hidden and the image is loaded from
                    // NetworkBaseUrls.FTPUrl joined with that relative path. Otherwise the icon
                    // text stays visible.
                    if (mightyServe.mightyServeImageUrl != null)
                    {
                        mightyServeIcon.setVisibility(View.INVISIBLE);
                        Glide.with(getApplicationContext()).load(NetworkBaseUrls.FTPUrl + mightyServe.mightyServeImageUrl).into(mightyServeImage);
                    }

                    String price = "";
                    // A null isCash is handled like false. For cash, maxPrice is turned into a
                    // string and passed to App.addComma; for example, 1500000 is passed as
                    // "1500000".
                    if (mightyServe.isCash != null)
                        if (mightyServe.isCash)
                            price += "نقدی" + " به مبلغ " + App.addComma(String.valueOf(mightyServe.maxPrice));
                        else
                            price += "" + "غیر نقدی";
                    else
                        price += "" + "غیر نقدی";
                    priceStatus.setText(price);
                    mightyServeStatus.setText(Html.fromHtml(getStatus(mightyServe)));

                    // A null or empty description leaves the layout's default text in place.
                    if (mightyServe.description != null && mightyServe.description.length() != 0)
                        mightyServeDesc.setText(mightyServe.description);

                    // When there are answers, the placeholder text view is hidden and the list is
                    // shown; when there are none, the reverse.
                    if (mightyServe.featureAnswerViews.size() != 0)
                    {
                        featureAnswers.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each feature view becomes one row holding its title and its answer
                        // values joined by a separator. For example, answers A, B and C give A,
                        // separator, B, separator, C, with no separator after the last.
                        for (int i = 0; i < mightyServe.featureAnswerViews.size(); i++)
                        {
                            List<MightyFeatureAnswer> answers = mightyServe.featureAnswerViews.get(i).mightyFeatureAnswers;
                            // The loop stops at the first feature whose first answer starts with
                            // "ftp", so that feature and every later one are left out. A feature
                            // with no answers is still added.
                            if (answers.size() > 0 && answers.get(0).answerValue.startsWith("ftp"))
                                break;
                            MyFeatureAnswerModel feature = new MyFeatureAnswerModel();
                            feature.needyFeature = mightyServe.featureAnswerViews.get(i).categoryFeature.mightyFeatureTitle;
                            for (int j = 0; j < answers.size(); j++)
                            {
                                // Appends with +=, so whatever starting value MyFeatureAnswerModel
                                // gives featureAnswers stays at the front of the joined text.
                                feature.featureAnswers += answers.get(j).answerValue;
                                if (j != answers.size() - 1)
                                    feature.featureAnswers += " یا ";
                            }
                            featureAnswersList.add(feature);
                        }

                        // A new layout manager and a new adapter over featureAnswersList are
                        // attached each time this branch runs.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        adapter = new FeatureAnswerRecyclerViewAdapter(this, featureAnswersList);
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        featureAnswers.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    endLoading();

                    break;
            }
        }
        else
        {
            endLoading();
            App.customToast(this, res.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading()
    {
        // Hides all the content and shows the spinner before the connectivity check, whatever the
        // check returns.
        rootConstraint.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading()
    {
        rootConstraint.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressedSupport()
    {
        // Cancels requests tagged "MH", then lets the base class handle back navigation.
        AndroidNetworking.forceCancel("MH");
        super.onBackPressedSupport();
    }
}
