/*
 * Shows one problem's details and offers three ways to help with it: pay part of the remaining
 * price, create and share a golriz share code, or supply the item by linking to an existing mighty
 * serve or saving a new one. All server work goes through the inherited mDataSender, tagged with
 * callback IDs. onServiceResult dispatches on those IDs, stores each result in a field and often
 * sends the next request, so the load runs details (40), then gallery (750), then people (660),
 * then owner (500) when a golriz code is set. onError mirrors that switch, so some failures still
 * continue the chain and others end it. Loading spinners are keyed 0 to 3 (whole screen, pay
 * views, golriz view, help view), and each checkInternetAndStartLoading(key) must be matched by
 * endLoading(key).
 */
package ir.garmetix.client.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.Adapters.BranchGalleryRecyclerViewAdapter;
import ir.garmetix.client.Adapters.FeatureAnswerRecyclerViewAdapter;
import ir.garmetix.client.Adapters.GolrizonPeopleRecyclerViewAdapter;
import ir.garmetix.client.Adapters.StaticViewPagerAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomFullShareImage;
import ir.garmetix.client.CustomViews.CustomGolrizView;
import ir.garmetix.client.CustomViews.CustomHelpView;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.CustomViews.CustomPayView;
import ir.garmetix.client.CustomViews.DialogProfilePicture;
import ir.garmetix.client.Interfaces.Enums.GolrizActionTypeEnum;
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.MyFeatureAnswerModel;
import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.Payment;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ProblemFeatureAnswers;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.ShareImageModel;
import ir.garmetix.client.Models.ORM.User;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ILoading through the keyed start and end methods near the end of the class. The
 * fields below are filled step by step as callbacks arrive, so most of them are null or empty
 * until their callback has run.
 */
public class NewProblemDetails extends BaseActivity implements ILoading {
    static {
        // Runs once when the class loads, before any instance inflates a layout that uses vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Request code for the login launched from the golriz button. The help button's login uses the
     * literal 568 instead, and onActivityResult tells the two apart by these codes.
     */
    private static final int CREATE_GOLRIZ_CODE = 456;
    /**
     * These four are static, so they outlive this activity instance. Extras only overwrite them
     * when present, except "mightyServeId": a launch without it has no serve, so help saves a new
     * one instead of connecting to the serve of an earlier details screen.
     */
    public static String problemStatus = "";
    /**
     * Sent with every details, gallery, people, owner and create request, so it must be set before
     * getProblemDetails runs.
     */
    public static long problemId;
    /**
     * A nonzero value makes help call Connect (link to this serve). Zero makes it call save, which
     * creates a new serve.
     */
    public static long mightyServeId;
    public static boolean mightyServeIsCash;
    public ImageView mainTop_Water;
    ImageView back;
    private ProgressBar progress, percentBar;
    private ConstraintLayout rootConstraint, parent;
    private TextView txtGolrizNameHeader, doneStamp, problemIcon, problemTitle, createDate, categoryTitle, branchName, branchAddress, problemDesc, txtGolrizName, txtEqualPrice, txtGolrizPay, txtPercent;
    private CircleImageView branchImage, GolrizImage;
    private RecyclerView recyclerView, problemPictures;
    private FeatureAnswerRecyclerViewAdapter adapter;
    /**
     * Gets one row per feature from setView. Rows are added to the list and never cleared.
     */
    private List<MyFeatureAnswerModel> featureAnswersList = new ArrayList<>();
    /**
     * Null until callback 40 succeeds. setView, the button listeners and the later callbacks all
     * read it.
     */
    private Problem problem;
    private BranchGalleryRecyclerViewAdapter galleryAdapter;
    /**
     * Replaced by the server's list in callback 750 and handed to the gallery adapter.
     */
    private List<String> problemImages = new ArrayList<>();
    private ViewPager view_pager;
    private CustomGolrizView emptyView;
    private CustomPayView payView, payViewSecond;
    private StaticViewPagerAdapter staticViewPagerAdapter;
    private CustomGolrizView golrizView;
    private CustomHelpView helpView;
    private ConstraintLayout branchConst, constGolriz;
    private CustomMessageView errorMessage;
    /**
     * Pager and pay layouts that are inflated only after the details arrive. view_pager, payView,
     * golrizView and helpView live inside them, so they can only be found after inflation.
     */
    private ViewStub constViewPager,constPay;
    /**
     * An empty string means there is no share code. It is set from the extra or from Create (490),
     * and cleared when the owner lookup fails. It decides which pager pages appear and whether
     * help also records a golriz action.
     */
    public String golrizCode = "";
    /**
     * Set to true whenever the extra exists, whatever the extra's value is.
     */
    public boolean showGolrizon = false;
    private Golriz golriz;
    private User owner;
    ConstraintLayout constGolrizoners;
    RecyclerView golrizonerRecycler;
    private GolrizonPeopleRecyclerViewAdapter golrizonPeopleAdapter;
    private List<Golriz> golrizPeoples = new ArrayList<>();
    private NestedScrollView rootScroll;
    Intent intent;
    private Payment payment;
    /**
     * Result of save (520). Its mightyServeId is the new serve used by SetAction (690) and
     * AddToMightyServe (700).
     */
    private MightyServeId_RelatedProblemCount mightyServeId_relatedProblem;
    /**
     * When greater than zero, new serves and payment transactions are also attached to this
     * promotion, through callbacks 700 and 710.
     */
    public int promotionId;
    /**
     * Holds identicalNumber, which goes into the checkout URL opened after a payment request.
     */
    private PayRequestResult payRequestResult;
    /**
     * Copied from payRequestResult in callback 770, or null when that result is null. It is then
     * sent with AddToMightyTransaction.
     */
    Long MightyTransactionId = null;

    /**
     * Looks up only views of the main layout, not those inside the ViewStubs, so it must run after
     * setContentView. The header name, done stamp, golriz card, pay text and people list start
     * hidden until their data arrives.
     */
    public void findViews() {
        mainTop_Water = findViewById(R.id.mainTop_Water);
        back = findViewById(R.id.back);
        rootConstraint = findViewById(R.id.rootConstraint);
        parent = findViewById(R.id.parent);
        rootScroll = findViewById(R.id.rootScrollProblem);
        progress = findViewById(R.id.progress);
        txtGolrizNameHeader = findViewById(R.id.txtGolrizNameHeader);
        txtGolrizNameHeader.setVisibility(View.GONE);
        doneStamp = findViewById(R.id.doneStamp);
        doneStamp.setVisibility(View.GONE);
        problemIcon = findViewById(R.id.problemIcon);
        problemTitle = findViewById(R.id.problemTitle);
        createDate = findViewById(R.id.createDate);
        categoryTitle = findViewById(R.id.categoryTitle);
        branchImage = findViewById(R.id.branchImage);
        branchName = findViewById(R.id.branchName);
        branchAddress = findViewById(R.id.branchAddress);
        problemPictures = findViewById(R.id.problemPictures);
        branchConst = findViewById(R.id.branchConst);
        problemDesc = findViewById(R.id.problemDesc);
        recyclerView = findViewById(R.id.all_answers_rows);
        constGolriz = findViewById(R.id.constGolriz);
        constGolriz.setVisibility(View.GONE);
        GolrizImage = findViewById(R.id.GolrizImage);
        txtGolrizName = findViewById(R.id.txtGolrizName);
        txtEqualPrice = findViewById(R.id.txtEqualPrice);
        txtGolrizPay = findViewById(R.id.txtGolrizPay);
        txtGolrizPay.setVisibility(View.GONE);
        percentBar = findViewById(R.id.percentBar);
        txtPercent = findViewById(R.id.txtPercent);
        constGolrizoners = findViewById(R.id.constGolrizoners);
        constGolrizoners.setVisibility(View.GONE);
        golrizonerRecycler = findViewById(R.id.golrizonerRecycler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_problem_details);
        // Retry restarts the whole load chain from the details request (40).
        errorMessage = findViewById(R.id.errorMessage);
        errorMessage.setRetryButton(view -> {
            getProblemDetails();
        });
        // The stubs are only found here. Inflating them waits until the problem is known.
        constViewPager = findViewById(R.id.constViewPager);
        constPay= findViewById(R.id.constPay);
        findViews();
        intent = getIntent();
        // Leaving through the back image also cancels any AndroidNetworking requests tagged "MH".
        back.setOnClickListener(view1 -> {
            finish();AndroidNetworking.forceCancel("MH"); });
        if (intent != null && intent.hasExtra("problemId"))
            problemId = intent.getLongExtra("problemId", 0);
        if (intent != null)
            mightyServeId = intent.getLongExtra("mightyServeId", 0);
        if (intent != null && intent.hasExtra("problemStatus"))
            problemStatus = intent.getStringExtra("problemStatus");
        if (intent != null && intent.hasExtra("mightyServeIsCash"))
            mightyServeIsCash = intent.getBooleanExtra("mightyServeIsCash", false);
        if (intent != null && intent.hasExtra("golrizCode"))
            golrizCode = intent.getStringExtra("golrizCode");
        if (intent != null && intent.hasExtra("showGolrizon"))
            showGolrizon = true;
        if (intent != null && intent.hasExtra("PromotionId"))
            promotionId = intent.getIntExtra("PromotionId", 0);
        // Opens BranchDetails using the branch id of the loaded problem.
        branchConst.setOnClickListener(view -> {
            Intent intent = new Intent(this, BranchDetails.class);
            intent.putExtra("branchId", problem.branch.branchId);
            startActivity(intent);
        });
        // Created before any request so that setView and setOwner can give it the IDs of the pages
        // to show.
        staticViewPagerAdapter = new StaticViewPagerAdapter();
        getProblemDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful logins continue the action that asked for them. A cancelled login does
        // nothing.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                // The user was not logged in when tapping the golriz button, so the share code is
                // created now.
                case CREATE_GOLRIZ_CODE:
                    mDataSender.setCallBackID(490).Create(problemId, golrizCode, false);
                    break;
                // Comes from the help button's login. It resumes help exactly as the button would
                // for a logged-in user.
                case 568:
                    if (mightyServeId != 0) Connect(problem);
                    else save(problem);
                    break;
            }
    }

    /**
     * Shows the full-screen spinner (key 0). When offline, it goes straight to onError(40), which
     * shows the message view with its retry button.
     */
    private void getProblemDetails() {
        if (!checkInternetAndStartLoading()) {
            onError(40, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(40).GetDetailsById(problemId);
    }

    /**
     * Uses a horizontal layout with reverseLayout true, so the first image sits at the far end of
     * the row. Tapping an image opens it in a square dialog.
     */
    private void setProblemGallery() {
        problemPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        galleryAdapter = new BranchGalleryRecyclerViewAdapter(this, problemImages, (imagePath, view, position) -> {
            DialogProfilePicture dialog = new DialogProfilePicture(this);
            dialog.setImage(imagePath).show();
            // The dialog size is set after show. With integer math, a screen 1080 px wide gives a
            // 1080*3/4 = 810 px square.
            dialog.getWindow().setLayout((App.getScreenWidth(this) * 3 / 4), (App.getScreenWidth(this) * 3 / 4));
        });
        problemPictures.setAdapter(galleryAdapter);
    }

    /**
     * Checks run in order: the problem has no equalPrice, then the price text is invalid, then the
     * price is more than what remains. Each failure shows a toast and stops. Example:
     * availablePrice 50000 rejects 60000 and accepts 50000.
     */
    private void HelpToProblem(String payViewPrice) {
        if (problem.equalPrice == null) {
            App.customToast(this, "این نیاز قابل پرداخت نمی باشد");
            return;
        }
        if (!App.dataValidator.ValidatePrice(payViewPrice)) {
            App.customToast(this, App.dataValidator.getError());
            return;
        }

        // Integer.valueOf throws NumberFormatException on text that is not an int, so
        // ValidatePrice must have rejected such text before this line.
        int price = Integer.valueOf(payViewPrice);

        if (price > problem.availablePrice) {
            App.customToast(this, "مبلغ مورنظر شما بیشتر از نیاز است");
            return;
        }

        CustomDialog dialog = CustomDialog.newInstance(this)
                .setTitle("پرداخت")
                .setNegativeButton("انصراف", view -> {

                })
                .setCustomCancelable(true);

        // A logged-in user only confirms. A guest gets an input field and must enter a phone
        // number.
        if(App.getToken()!=null){
            dialog.setText("آیا برای پرداخت مطمئن هستید؟");
        }else{
            dialog.setInputText()
                    .setText("برای پرداخت باید شماره خود را وارد نمایید.");
        }

        // The phone is checked only for guests. This happens before any spinner starts, so a bad
        // number just shows a toast.
        dialog.setPositiveButtonDismiss("پرداخت", view -> {
            String phone = String.valueOf(dialog.getInputText());
            if(App.getToken()==null && !App.dataValidator.validatePhone(phone)){
                App.customToast(this,App.dataValidator.getError());
                return;
            }
            // Starts the spinner on both pay views (key 1). When offline, it stops it again right
            // away.
            if (!checkInternetAndStartLoading(1)) {
                endLoading(1);
                App.customToast(this, getString(R.string.network_not_connected));
                return;
            }
            // dismiss is reached only after the phone and network checks pass.
            dialog.dismiss();
            payment = new Payment();
            payment.paymentType = 1;
            // The phone is set only when something was entered. shareLink carries the current
            // golriz code, which may be empty.
            if(!phone.equals(""))
                payment.phoneNumber = phone;
            payment.shareLink = golrizCode;
            payment.price = price;
            // The cast keeps only the low 32 bits of the long problem id.
            payment.problemId = (int) problem.problemId;
            // The answer arrives as callback 770, which goes on to the promotion step or to
            // checkout.
            mDataSender.setCallBackID(770).PayRequest(payment);
        });

        dialog.show();
    }

    /**
     * Links this problem to the existing serve mightyServeId, with the help spinner (key 3). The
     * answer is callback 120.
     */
    private void Connect(Problem problem) {
        if (!checkInternetAndStartLoading(3)) {
            endLoading(3);
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(120).SetPromiserve(problem.problemId, mightyServeId);
    }

    /**
     * Builds a new single-use serve from the problem: its branch, category, title and description,
     * with a count of 1 and not repeatable. It then saves that serve together with the problem's
     * answers. Callback 520 returns the new serve id.
     */
    private void save(Problem problem) {
        if (!checkInternetAndStartLoading(3)) {
            endLoading(3);
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }
        MightyServe ms = new MightyServe();
        ms.branchId = problem.branch.branchId;
        ms.categoryId = problem.problemCategory.categoryId;
        ms.title = problem.problemTitle;
        ms.description = problem.problemDesc;
        ms.address = "";
        // The user id is filled only when a person is stored in App. Otherwise the field is left
        // unset.
        if (App.getPerson() != null)
            ms.userId = App.getPerson().id;
        ms.baseServeCount = 1;
        ms.serveCount = 1;
        ms.isRepeatable = false;
        ms.category = problem.problemCategory;
        mDataSender.setCallBackID(520).SaveWithAnswers(ms, problem.problemId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int callBackId) {
        // Any failure goes to onError with the server's response text. Success IDs with no case
        // here are ignored.
        if (result.successful) {
            switch (callBackId) {
                case 40:
                    problem = (Problem) result.returnValue;
                    // Handler() posts to the calling thread's looper, so stub inflation and
                    // setView run after this callback returns. ViewStub.inflate throws if called
                    // twice, so this path must run only once per activity.
                    new Handler().post(() -> {
                        constViewPager.inflate();
                        constPay.inflate();
                        setView();
                    });
                    // The full-screen spinner stays on while the chain continues with the gallery
                    // request.
                    mDataSender.setCallBackID(750).GalleryImages(problem.problemId);
                    break;
                case 490:
                    // Create returns the new share code. The user's golriz is then fetched (640)
                    // to fill the share image.
                    golrizCode = (String) result.returnValue;
                    mDataSender.setCallBackID(640).ByProblemUser(problem.problemId);
                    break;
                case 640:
                    golriz = (Golriz) result.returnValue;
                    // Data for the share image. Example: price 200000 and availablePrice 50000
                    // give payed 150000 and percent round(150000*100/200000) = 75. A zero price
                    // leaves percent 0, and a null golriz gives a totalUser of "0".
                    model = new ShareImageModel();
                    model.description = problem.problemDesc;
                    model.title = problem.problemTitle;
                    int payed = problem.getPrice() - problem.availablePrice;
                    model.payed=String.valueOf(payed);
                    model.remain=String.valueOf(problem.availablePrice);
                    model.price= String.valueOf(problem.equalPrice);
                    model.totalUser=golriz!=null? String.valueOf(golriz.totalUserParticipated):"0";
                    int percent = 0;
                    if (problem.getPrice() != 0)
                        percent = (int) (Math.round(((double) payed * 100) / ((double) problem.getPrice())));
                    model.percent= String.valueOf(percent);
                    // Callback 640 can be reached from the load chain or from the golriz button,
                    // so it ends both the full-screen spinner and the golriz spinner (key 2).
                    endLoading();
                    endLoading(2);
                    setGolriz();
                    break;
                case 660:
                    golrizPeoples = (List<Golriz>) result.returnValue;
                    setGolrizPeoples();
                    // The owner is looked up only when a share code is set. Otherwise the load
                    // chain ends here.
                    if (!golrizCode.equals(""))
                        mDataSender.setCallBackID(500).GetOwner(problemId, golrizCode, false);
                    else
                        endLoading();
                    break;
                case 500:
                    owner = (User) result.returnValue;
                    setOwner();
                    // When the current user owns the share code and the problem is not Done,
                    // Create is called again with the existing code. When the owner's problem is
                    // Done, only their golriz is fetched. Anyone else just ends loading.
                    if (App.getPerson() != null && App.getPerson().id.equals(owner.userId) && problem.problemStatusId != ProblemStatusEnum.Done.getNumber()) {
                        mDataSender.setCallBackID(490).Create(problemId, golrizCode, false);
                    } else if (App.getPerson() != null && App.getPerson().id.equals(owner.userId) && problem.problemStatusId == ProblemStatusEnum.Done.getNumber()) {
                        mDataSender.setCallBackID(640).ByProblemUser(problem.problemId);
                    } else
                        endLoading();
                    break;
                case 510:
                    // Reached after SetAction (510). The screen closes with RESULT_OK.
                    App.customToast(this, "موفقیت آمیز");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 710:
                    // Opens the checkout page in a browser. Example: identicalNumber 123 with
                    // mightyServeId 0 gives SiteUrl + "checkout;idn=123". A positive serve id
                    // appends ";mightyserveId=" and that id.
                    if (payRequestResult != null)
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + "checkout;idn=" + payRequestResult.identicalNumber + (mightyServeId > 0 ? ";mightyserveId=" + mightyServeId : ""))));
                    break;
                case 120:
                    // Linking succeeded. With a share code, the Helped action is also recorded
                    // against the existing serve (510). Without one, the screen finishes right
                    // away.
                    endLoading(3);
                    if (golrizCode != null && golrizCode.length() > 0) {
                        mDataSender.setCallBackID(510).SetAction(golrizCode, GolrizActionTypeEnum.Helped.getNumber(), 0, mightyServeId);
                    } else {
                        App.customToast(this, "توان شما با موفقیت ثبت شد");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 520:
                    // The new serve is known. The next step depends on context: with a share code,
                    // the Helped action is recorded for the new serve (690); with a promotion, the
                    // serve is added to it (700); otherwise the screen finishes.
                    mightyServeId_relatedProblem = (MightyServeId_RelatedProblemCount) result.returnValue;
                    endLoading(3);
                    if (golrizCode != null && golrizCode.length() > 0) {
                        mDataSender.setCallBackID(690).SetAction(golrizCode, GolrizActionTypeEnum.Helped.getNumber(), 0, mightyServeId_relatedProblem.mightyServeId);
                    } else if(promotionId>0) {
                        mDataSender.setCallBackID(700).AddToMightyServe(promotionId, mightyServeId_relatedProblem.mightyServeId);
                    } else{
                        App.customToast(this, "توان شما با موفقیت ثبت شد");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 690:
                    // After the action is recorded, a promotion still gets the new serve. With no
                    // promotion, the screen finishes here.
                    if (promotionId>0) {
                        if (mightyServeId_relatedProblem != null) {
                            mDataSender.setCallBackID(700).AddToMightyServe(promotionId, mightyServeId_relatedProblem.mightyServeId);
                        }
                    } else{
                        App.customToast(this, "موفقیت آمیز");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 700:
                    // Last step of the save path. The result is RESULT_OK so the caller can
                    // refresh.
                    App.customToast(this, "توان شما با موفقیت ثبت شد");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 750:
                    // The gallery is shown, then the golriz people are requested (660).
                    problemImages = (List<String>) result.returnValue;
                    setProblemGallery();
                    mDataSender.setCallBackID(660).ByProblem(problemId);
                    break;
                case 770:
                    // With a promotion, the transaction is attached first and checkout opens in
                    // callback 710. Without one, checkout opens now.
                    payRequestResult = (PayRequestResult) result.returnValue;
                    MightyTransactionId = payRequestResult != null ? payRequestResult.mightyTransactionId : null;
                    endLoading(1);
                    if(promotionId>0){
                        mDataSender.setCallBackID(710).AddToMightyTransaction(promotionId,MightyTransactionId);
                    }else{
                        if (payRequestResult != null)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + "checkout;idn=" + payRequestResult.identicalNumber + (mightyServeId > 0 ? ";mightyserveId=" + mightyServeId : ""))));
                    }
                    break;
            }
        } else
            onError(callBackId, result.response);
    }

    /**
     * Fills the header, feature answers, price and progress, then configures the four pager pages.
     * Finally it chooses which pages the pager shows, based on status, share code and amount paid.
     */
    private void setView() {
        // fontIcon holds HTML. It is converted to plain text, or left empty when it is null or
        // blank.
        problemIcon.setText((problem.problemCategory.fontIcon != null && !problem.problemCategory.fontIcon.equals("")) ? Html.fromHtml(problem.problemCategory.fontIcon).toString() : "");
        problemTitle.setText(problem.problemTitle);
        createDate.setText(Util.miladiToJalali(problem.createDate));
        categoryTitle.setText(problem.problemCategory.categoryTitle);
        // The branch image is loaded only for a non-empty url, resized to 256x256. Otherwise the
        // view keeps its layout image.
        if (problem.branch.branchProfileImageUrl != null && problem.branch.branchProfileImageUrl.length() > 0)
            Picasso.with(this).load(NetworkBaseUrls.FTPUrl + problem.branch.branchProfileImageUrl).resize(256, 256).placeholder(R.drawable.marakez_profile).into(branchImage);
        branchName.setText(problem.branch.name);
        if (problem.branch.address != null && problem.branch.address.length() != 0) {
            branchAddress.setText(problem.branch.address);
        }
        if (problem.problemDesc != null && problem.problemDesc.length() != 0) {
            problemDesc.setText(problem.problemDesc);
        }
        if (problem.featureAnswerViews.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Builds one row per feature in order. Each row joins all its answers with a
            // separator, so the answers a, b, c become a + separator + b + separator + c, added
            // after the model's initial featureAnswers value.
            for (int i = 0; i < problem.featureAnswerViews.size(); i++) {
                List<ProblemFeatureAnswers> list = problem.featureAnswerViews.get(i).problemFeatureAnswers;
                // Answers stored as ftp file paths end the text list
                if (list.size() > 0 && list.get(0).answerValue.startsWith("ftp")) {
                    break;
                }
                MyFeatureAnswerModel m = new MyFeatureAnswerModel();
                m.needyFeature = problem.featureAnswerViews.get(i).categoryFeature.needyFeatureTitle;
                for (int j = 0; j < list.size(); j++) {
                    m.featureAnswers = m.featureAnswers + list.get(j).answerValue;
                    if (j != list.size() - 1)
                        m.featureAnswers = m.featureAnswers + " یا ";
                }
                featureAnswersList.add(m);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter = new FeatureAnswerRecyclerViewAdapter(this, featureAnswersList);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // A zero price shows the no-price text instead of an amount.
        if (problem.getPrice() != 0) {
            txtEqualPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(problem.getPrice()))));
            txtEqualPrice.setVisibility(View.VISIBLE);
        } else
            txtEqualPrice.setText("بدون مبلغ");
        // Example: price 200000 with 50000 left gives paymentPrice 150000 and percent 75. A zero
        // price gives 0, and a Done status forces 100.
        int paymentPrice = problem.getPrice() - problem.availablePrice;
        int percent = problem.getPrice() == 0 ? 0 : (int) (Math.round(((double) paymentPrice * 100) / ((double) problem.getPrice())));
        if (problem.problemStatusId == ProblemStatusEnum.Done.getNumber())
            percent = 100;
        // Flips the bar horizontally in layouts that are not RTL.
        if (!App.isRtl(this))
            percentBar.setScaleX(-1f);
        percentBar.setProgress(percent);
        txtPercent.setText(String.format("%s تومان پرداخت شده", App.addComma(String.valueOf(paymentPrice))));
        // These views sit inside the stubs inflated just before setView, so they are looked up
        // here and not in findViews.
        view_pager = findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.emptyView);
        payView = findViewById(R.id.payView);
        payViewSecond = findViewById(R.id.payViewSecond);
        golrizView = findViewById(R.id.golrizView);
        helpView = findViewById(R.id.helpView);
        emptyView.setTitle("همین الان گلریزونت رو با دوستات به اشتراک بذار");
        emptyView.setState(1);
        // INVISIBLE keeps its space in the layout. It becomes GONE below when no page is shown.
        emptyView.setVisibility(View.INVISIBLE);
        payView.setDescription(String.format("می‌تونید بخشی از مبلغ باقیمانده برای تامین «%s» رو پرداخت کنید", problem.problemTitle));
        payView.setTitle(String.format("مبلغ باقیمانده %s تومان", App.addComma(String.valueOf(problem.availablePrice))));
        // Each tap reads the amount currently entered in that pay view.
        payView.setButton((button, progressBar) -> {
            HelpToProblem(payView.getValue());
        });
        payViewSecond.setDescription(String.format("می‌تونید بخشی از مبلغ باقیمانده برای تامین «%s» رو پرداخت کنید", problem.problemTitle));
        payViewSecond.setTitle(String.format("مبلغ باقیمانده %s تومان", App.addComma(String.valueOf(problem.availablePrice))));
        payViewSecond.setButton((button, progressBar) -> {
            HelpToProblem(payViewSecond.getValue());
        });
        golrizView.setDescription(String.format("می‌تونید مبلغ لازم برای تامین «%s» رو با استفاده از شبکه آشنایانتون جمع کنید", problem.problemTitle));
        golrizView.setTitle("همین الان گلریزونت رو با دوستات به اشتراک بذار");
        // The share image is built from model, which is null until callback 640 has run. Sharing
        // first needs storage permission. If permission is still missing, a request is shown and
        // this tap shares nothing. The bitmap is stored in MediaStore and sent with the golriz URL
        // as text.
        golrizView.setImageCreateButton((text, designView, position, progressBar) -> {
            CustomFullShareImage.newInstance(this)
                    .setCustomCancelable(true)
                    .setShare((bitmap, v, pos, d) -> {
                        if (isStoragePermissionGranted()) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(this, bitmap));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, golrizView.getUrl());
                            startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری"));
                        }
                    })
                    .setImage(position, model)
                    .show();
        });
        // A guest is sent to login (CREATE_GOLRIZ_CODE). A logged-in user who already has a code
        // only sees the share state. Otherwise a code is created (490).
        golrizView.setButton((button, progressBar) -> {
            if (App.getToken() == null) {
                CustomDialog.newInstance(this)
                        .setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟")
                        .setPositiveButton("بله", view -> startActivityForResult(new Intent(NewProblemDetails.this, NewLoginForgetActivity.class), CREATE_GOLRIZ_CODE))
                        .setNegativeButton("خیر", view -> {
                        })
                        .setCustomCancelable(true)
                        .show();
            } else {
                if (!checkInternetAndStartLoading(2)) {
                    endLoading(2);
                    App.customToast(this, getString(R.string.network_not_connected));
                    return;
                }
                if (golrizCode != null && golrizCode.length() != 0) {
                    endLoading(2);
                    golrizView.setState(1);
                } else
                    mDataSender.setCallBackID(490).Create(problemId, golrizCode, false);
            }
        });
        helpView.setDescription(String.format("می‌تونید خود «%s» رو به صورت کامل تأمین کنید", problem.problemTitle));
        helpView.setTitle(String.format("زدن این دکمه یعنی شما در استان «%s» سکونت داری و قصد داری کالا یا خدمات مورد نظرت رو عینا با همین مشخصات، اهدا کنی و مرکز خیریه بلافاصله به شما وصل میشه", problem.province != null ? problem.province.provinceTitle : ""));
        // A guest is sent to login with request code 568. Otherwise a nonzero mightyServeId links
        // the existing serve, and zero creates a new one.
        helpView.setButton((button, progressBar) -> {
            if (App.getToken() == null) {
                CustomDialog.newInstance(this)
                        .setText("برای کمک کردن باید وارد حساب کاربری خود شوید")
                        .setPositiveButton("ورود", view -> startActivityForResult(new Intent(NewProblemDetails.this, NewLoginForgetActivity.class), 568))
                        .setNegativeButton("انصراف", view -> {
                        })
                        .setCustomCancelable(true)
                        .show();
            } else if (mightyServeId != 0) {
                Connect(problem);
            } else {
                save(problem);
            }
        });
        // Pages are chosen only while the status is MightyServeWaiting or Doing. Without a share
        // code: the pay page shows while not fully paid, the golriz page always shows, and the
        // help page shows only when nothing is paid yet. Example: price 200000 and paid 0 gives
        // pay, golriz, help; paid 50000 gives pay, golriz.
        List<Integer> ids = new ArrayList<>();
        if (problem.problemStatus.problemStatusId == ProblemStatusEnum.MightyServeWaiting.getNumber() || problem.problemStatus.problemStatusId == ProblemStatusEnum.Doing.getNumber()) {
            doneStamp.setVisibility(View.GONE);
            if (golrizCode == null || golrizCode.length() == 0) {
                if (paymentPrice < problem.getPrice())
                    ids.add(R.id.lnlPay);
            }
            if (golrizCode == null || golrizCode.length() == 0) {
                payViewSecond.setVisibility(View.GONE);
                ids.add(R.id.lnlGolriz);
                if (paymentPrice <= 0) {
                    ids.add(R.id.lnlHelp);
                }
            } else {
                // With a share code, no page is added here. The second pay view stays visible
                // while anything remains to be paid.
                payView.setState(1);
                payViewSecond.setVisibility(paymentPrice >= problem.getPrice() ? View.GONE : View.VISIBLE);
                payViewSecond.setState(1);
            }
        } else {
            // Any other status counts as finished: the stamp shows and the bar is full.
            doneStamp.setVisibility(View.VISIBLE);
            payViewSecond.setVisibility(View.GONE);
            if (!App.isRtl(this)) {
                percentBar.setScaleX(-1f);
            }
            percentBar.setProgress(100);
        }
        // With no pages, emptyView is removed from the layout completely.
        if (ids.size() == 0)
            emptyView.setVisibility(View.GONE);
        staticViewPagerAdapter.setIds(ids);
        // A limit equal to the page count keeps every page alive. ViewPager raises values below 1
        // to its default of 1.
        view_pager.setOffscreenPageLimit(ids.size());
        view_pager.setAdapter(staticViewPagerAdapter);
    }

    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title" and returns
     * the string it gives back, parsed as a Uri, for the share intent.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Picks the picture source by its prefix. Longer than three characters with "ftp" in the first
     * three means a file under FTPUrl. Any other non-empty value is decoded as base64. Empty or
     * null uses the default image.
     */
    private void setOwner() {
        txtGolrizName.setText(String.format("%s %s", owner.firstName, owner.lastName));
        if (owner.profilePicUrl != null && owner.profilePicUrl.length() > 3 && owner.profilePicUrl.substring(0, 3).contains("ftp")) {
            Picasso.with(this).load(NetworkBaseUrls.FTPUrl + owner.profilePicUrl).placeholder(R.drawable.profile).resize(256, 256).into(GolrizImage);
        } else if (owner.profilePicUrl != null && owner.profilePicUrl.length() > 0) {
            GolrizImage.setImageBitmap(App.fromBase64(owner.profilePicUrl));
        } else {
            GolrizImage.setImageResource(R.drawable.profile);
        }
        constGolriz.setVisibility(View.VISIBLE);
        // The owner sees only the golriz page, replacing the pages setView chose.
        if (App.getPerson() != null && App.getPerson().id.equals(owner.userId)) {
            List<Integer> ids = new ArrayList<>();
            ids.add(R.id.lnlGolriz);
            staticViewPagerAdapter.setIds(ids);
            view_pager.setOffscreenPageLimit(ids.size());
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: problemId 12 and code "abc" give SiteUrl +
     * "problemdetails;problemid=12;golrizCode=abc". This URL is the text sent with the shared
     * image.
     */
    private void setGolriz() {
        String shareUrl = NetworkBaseUrls.SiteUrl + "problemdetails;problemid=" + problemId + ";golrizCode=" + golrizCode;
        golrizView.setState(1);
        golrizView.setUrl(shareUrl);
        golrizView.setGolrizCode(golrizCode);
    }

    private void setGolrizPeoples() {
        // The list shows only when non-empty, with no click listener and without the try-it
        // option.
        if (golrizPeoples != null && golrizPeoples.size() > 0) {
            golrizonerRecycler.setLayoutManager(new LinearLayoutManager(this));
            golrizonPeopleAdapter = new GolrizonPeopleRecyclerViewAdapter(this, golrizPeoples, null);
            golrizonPeopleAdapter.setShowTryIt(false);
            golrizonerRecycler.setAdapter(golrizonPeopleAdapter);
            constGolrizoners.setVisibility(View.VISIBLE);
        } else {
            constGolrizoners.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the spinner for the given key and then returns the connection state. A spinner is
     * started even when offline, so each caller ends it itself when this returns false. An unknown
     * key starts nothing.
     */
    @Override
    public boolean checkInternetAndStartLoading(int key) {
        switch (key) {
            case 0:
                errorMessage.setVisibility(View.GONE);
                rootConstraint.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                payView.startLoading();
                payViewSecond.startLoading();
                break;
            case 2:
                golrizView.startLoading();
                break;
            case 3:
                helpView.startLoading();
                break;
        }
        return App.isNetworkConnected(this);
    }

    /**
     * The default key 0 is the full-screen load.
     */
    @Override
    public boolean checkInternetAndStartLoading() {
        return checkInternetAndStartLoading(0);
    }

    /**
     * Mirrors the start method key by key. Key 0 shows the content again but does not touch the
     * error message.
     */
    @Override
    public void endLoading(int key) {
        switch (key) {
            case 0:
                rootConstraint.setVisibility(View.VISIBLE);
                progress.setVisibility(View.INVISIBLE);
                break;
            case 1:
                payView.endLoading();
                payViewSecond.endLoading();
                break;
            case 2:
                golrizView.endLoading();
                break;
            case 3:
                helpView.endLoading();
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    /**
     * Share image data, built in callback 640.
     */
    ShareImageModel model;

    /**
     * Cases that return skip the final toast; cases that break show the error as a toast. Some
     * failures act like successes: 700 and 510 finish with RESULT_OK, 710 still opens checkout,
     * and 750 and 660 continue the load chain. 690 fails silently. 500 clears the share code. IDs
     * not listed here only show the toast.
     */
    public void onError(int callBackId, String error) {
        switch (callBackId) {
            case 40:
                // The details failed, so the error view with its retry button replaces the
                // content.
                progress.setVisibility(View.INVISIBLE);
                rootConstraint.setVisibility(View.INVISIBLE);
                errorMessage.setMessage(error);
                errorMessage.setVisibility(View.VISIBLE);
                return;
            case 490:
                endLoading();
                endLoading(2);
                break;
            case 660:
                if (!golrizCode.equals(""))
                    mDataSender.setCallBackID(500).GetOwner(problemId, golrizCode, false);
                else
                    endLoading();
                return;
            case 690:
                return;
            case 700:
                App.customToast(this, "توان شما با موفقیت ثبت شد");
                setResult(Activity.RESULT_OK);
                finish();
                return;
            case 500:
                this.golrizCode = "";
                endLoading();
                return;
            case 640:
                endLoading();
                endLoading(2);
                break;
            case 750:
                mDataSender.setCallBackID(660).ByProblem(problemId);
                return;
            case 520:
            case 120:
                endLoading(3);
                break;
            case 510:
                App.customToast(this, "موفقیت آمیز");
                setResult(Activity.RESULT_OK);
                finish();
                return;
            case 770:
                endLoading(1);
                break;
            case 710:
                if (payRequestResult != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + "checkout;idn=" + payRequestResult.identicalNumber + (mightyServeId > 0 ? ";mightyserveId=" + mightyServeId : ""))));
                return;
        }
        App.customToast(this, error);
    }

    /**
     * On API 23 and above, a missing permission triggers a request with code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int grantsize = grantResults[0];
        }
    }

    @Override
    public void onBackPressedSupport() {
        finish();AndroidNetworking.forceCancel("MH");
    }
}
