/*
 * Shows one campaign record fetched by id, lets the user donate to it, create a personal share
 * code for it, or browse the people who already shared it, and opens question screens for its
 * categories. onCreate reads the launch extras and calls loadData, which requests the campaign
 * (callback 720). That result fills the page and requests the first page of sharers (730). That
 * result requests the sharer who owns the share code (500), but only when one was given. Every
 * network call goes through mDataSender with a numeric callback id, and the reply comes back in
 * onServiceResult or onError. Each spinner is shown by checkInternetAndStartLoading(state) and
 * hidden by endLoading(state) with the same state number.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.Adapters.GolrizonPeopleRecyclerViewAdapter;
import ir.garmetix.client.Adapters.MSCampaignRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomGolrizView;
import ir.garmetix.client.CustomViews.CustomPayView;
import ir.garmetix.client.CustomViews.GridSpacingItemDecoration;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.MSCampaignOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Campaign;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.Payment;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ProblemMegaSearchFilter;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.Models.ORM.User;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the category grid adapter, so category taps arrive in
 * onClick with the tapped view and its progress bar.
 */
public class MSCampaignActivity extends BaseActivity implements MSCampaignOnItemClickListener {
    Intent intent;
    public ImageView mainTop_Water;
    private TextView title;
    private TextView txtGolrizNameHeader;
    private ImageView msCampaignImage;
    private CircleImageView GolrizImage;
    private TextView txtGolrizName;
    private TextView description;
    private TextView signature;
    private TextView totalPrice;
    private ConstraintLayout constGolriz;
    private ViewStub constStub;
    private ViewStub constStubSecond;
    private TextView line;
    private ConstraintLayout contentConst;
    private ConstraintLayout errorMessage;
    private RecyclerView recyclerView;
    private MSCampaignRecyclerViewAdapter adapter;
    private View tappedCategoryItem;
    private ProgressBar tappedCategoryProgress;
    private TextView errorText;
    private View loading;
    private TextView btnRetry;
    private NestedScrollView rootScroll;
    private ProblemMegaSearchFilter filter;
    private User owner;

    /**
     * Request code used when opening question screens; a RESULT_OK reply under this code is passed
     * on to this activity's own caller.
     */
    private static final int RESULT_LOGIN = 967;

    private TextView noCampaign;

    /**
     * Campaign id taken from the CampaignId launch extra, or 0 when that extra is absent; it is
     * sent with GetCampaignById and is also the id placed in the share URL built by setGolriz.
     */
    public int campaignId;
    private TermFilter pageFilter;
    ImageView back;
    ConstraintLayout RvConst;

    int allSharesRequiredCount;
    int sharesPaidCount;
    int totalMemberCount;

    CustomGolrizView golrizView;
    CustomPayView payView;
    CustomPayView payViewSecond;

    ImageView expand;
    Campaign campaign;
    MightyServeCampaign mightyServeCampaign;
    Payment payment;
    /**
     * Id of the loaded campaign, assigned only when an active campaign arrives in callback 720;
     * while it is 0, startQuestionActivity adds no campaign extras.
     */
    private int MsCampaignId;
    private Province MsProvince;
    private int stateList = 0;

    private List<ProblemCategory> cats = new ArrayList<>();

    int spanCount = 2; // 2 columns
    int spacing;
    boolean includeEdge = true;
    ConstraintLayout constGolrizoners;
    RecyclerView golrizonerRecycler;
    private GolrizonPeopleRecyclerViewAdapter golrizonPeopleAdapter;
    private List<Golriz> golrizPeoples = new ArrayList<>();
    private List<Golriz> showGolrizPeoples = new ArrayList<>();
    /**
     * Request code for the login screen opened from the share button; on RESULT_OK,
     * onActivityResult goes on to create the share code.
     */
    private static final int CREATE_GOLRIZ_CODE = 456; //Create Code for login activity
    /**
     * Total number of sharers reported by the server with the first page (callback 730); it
     * decides whether the More button stays visible.
     */
    private int totalRecords = 0;
    private int selectedPage = 0;
    /**
     * Tracks whether the category grid is open; each tap on RvConst flips it together with the
     * grid, the divider line and the arrow.
     */
    boolean isExpanded = false;
    private TextView btnMore;
    private ProgressBar progressMore;
    /**
     * share code that user has entered
     */
    public String golrizCode = "";
    /**
     * Share code created for the current user by callback 490, unlike golrizCode, which is the
     * code the page was opened with or picked from the list; while this is empty, the share button
     * requests a new code.
     */
    public String newGolrizCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms_campaign);
        // These stubs are not inflated here; inflation waits until the campaign arrives in
        // callback 720, and setView needs the views they contain.
        constStub = findViewById(R.id.constStub);
        constStubSecond = findViewById(R.id.constStubSecond);
        findViews();
        // Kept in a field because loadData, setView, HelpToProblem and onActivityResult all check
        // it for the MS extra to decide which campaign id to use.
        intent = getIntent();
        if (intent != null && intent.hasExtra("golrizCode")) {
            golrizCode = intent.getStringExtra("golrizCode");
        }
        if (intent != null && intent.hasExtra("CampaignId"))
            campaignId = intent.getIntExtra("CampaignId", 0);

        btnRetry.setOnClickListener(view -> loadData());

        // Closing the screen also cancels any AndroidNetworking requests tagged MH, so their
        // callbacks do not reach a finished activity.
        back.setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });

        // Flips the arrow with scaleY -1 rather than swapping its image, so the same drawable
        // points up when the grid is open and down when it is closed.
        RvConst.setOnClickListener(view -> {
            if (isExpanded) {
                recyclerView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                expand.setScaleY(1);
                isExpanded = false;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                expand.setScaleY(-1f);
                isExpanded = true;
            }
        });
        // Dials the campaign's signiture field as a phone number; if the campaign has not loaded
        // yet, the dialer opens with an empty tel: number.
        signature.setOnClickListener(view -> {
            String curNum = "";
            if (mightyServeCampaign != null)
                curNum = mightyServeCampaign.signiture;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + curNum));
            startActivity(intent);
        });
        signature.setPaintFlags(signature.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        recyclerView.setLayoutManager(new GridLayoutManager(MSCampaignActivity.this, spanCount));
        spacing = App.convertDPtoPX(this, 8); // 8dp spacing
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // In left-to-right layouts the grid is mirrored horizontally, so items fill the columns
        // from the right as they do in right-to-left layouts.
        if (!App.isRtl(MSCampaignActivity.this))
            recyclerView.setScaleX(-1);
        // Loads the next page of sharers into the list under callback 740; when there is no
        // connection, the spinner is undone and the page number is left unchanged.
        btnMore.setOnClickListener(v -> {
            if (!checkInternetAndStartLoading(4)) {
                endLoading(4);
                App.customToast(this, getString(R.string.network_not_connected));
                return;
            }

            // The page number is raised before the request; if the request fails, onError case 740
            // lowers it again, so the same page is asked for on the next tap.
            pageFilter.pgNumber += 1;

            mDataSender.setCallBackID(740)
                    .ByMightyServeCampaignPaging(mightyServeCampaign.id, pageFilter);
        });
        // Turns off the grid's own nested scrolling so it scrolls together with the outer
        // NestedScrollView instead of separately inside it.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // Must exist before loadData, since both callback 720 and the More button send it with
        // ByMightyServeCampaignPaging; setNewGolrizPeoples compares totalRecords against the same
        // 5.
        pageFilter = new TermFilter(0, 5);
        loadData();
    }

    /**
     * Asks the user to confirm a payment already built by HelpToProblem and sends it as PayRequest
     * (callback 390); when the server replies, callback 390 opens the checkout page in a browser.
     */
    private void showPayDialog(Payment payment) {
        final CustomDialog dialog = CustomDialog.newInstance(this)
                .setTitle("پرداخت")
                .setNegativeButton("انصراف", view -> {
                });
        dialog.setCustomCancelable(true);
        // A logged-in user only confirms; without a token the dialog gets an input field, and the
        // phone number typed there is checked and attached to the payment.
        if (App.getToken() != null)
            dialog.setText("آیا برای پرداخت مطمئن هستید؟");
        else {
            dialog.setInputText()
                    .setText("برای پرداخت باید شماره خود را وارد نمایید.");
        }

        dialog.setPositiveButtonDismiss("پرداخت", view -> {
            String phoneNum = String.valueOf(dialog.getInputText());
            // The phone number is checked only when there is no token; a logged-in user's input is
            // empty, so it passes and no phoneNumber is set.
            if (App.getToken() == null && !App.dataValidator.validatePhone(phoneNum)) {
                App.customToast(MSCampaignActivity.this, App.dataValidator.getError());
                return;
            }
            if (!checkInternetAndStartLoading(3)) {
                endLoading(3);
                App.customToast(MSCampaignActivity.this, getString(R.string.network_not_connected));
                return;
            }
            dialog.dismiss();
            // An empty input leaves payment.phoneNumber as it was, so a logged-in user's payment
            // goes out without a number.
            if (!phoneNum.equals(""))
                payment.phoneNumber = phoneNum;
            mDataSender.setCallBackID(390)
                    .PayRequest(payment);
        });

        dialog.show();
    }

    /**
     * Starts the full-page load (state 0); with no connection, it reuses onError 720 so the error
     * panel and its retry button appear instead of a spinner.
     */
    private void loadData() {
        if (!checkInternetAndStartLoading()) {
            onError(720, getString(R.string.network_not_connected));
            return;
        }
        rootScroll.setVisibility(View.VISIBLE);
        // The campaign is requested only when the launch intent carries the MS extra; the category
        // grid and signature are shown at once so they are laid out before data arrives.
        if (intent.hasExtra("MS")) {
            RvConst.setVisibility(View.VISIBLE);
            signature.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            // The request is sent 400 ms later on the main thread through a Handler, not at once.
            handler.postDelayed(() -> mDataSender.setCallBackID(720).GetCampaignById(campaignId), 400);
        }
    }

    /**
     * Binds every view that is not inside a ViewStub and hides the parts that only appear after
     * data loads: the error panel, owner header, sharer list, no-campaign text and the More button
     * with its spinner.
     */
    public void findViews() {
        errorMessage = findViewById(R.id.errorMessage);
        errorMessage.setVisibility(View.GONE);
        errorText = findViewById(R.id.errorText);
        btnRetry = findViewById(R.id.btnRetry);
        rootScroll = findViewById(R.id.rootScroll);

        title = findViewById(R.id.title);

        txtGolrizNameHeader = findViewById(R.id.txtGolrizNameHeader);
        txtGolrizNameHeader.setVisibility(View.GONE);

        constGolriz = findViewById(R.id.constGolriz);
        constGolriz.setVisibility(View.GONE);
        GolrizImage = findViewById(R.id.GolrizImage);
        txtGolrizName = findViewById(R.id.txtGolrizName);

        description = findViewById(R.id.description);
        signature = findViewById(R.id.signature);
        totalPrice = findViewById(R.id.totalPrice);
        recyclerView = findViewById(R.id.msCampaignRV);
        line = findViewById(R.id.line);

        loading = findViewById(R.id.loading);
        contentConst = findViewById(R.id.contentConst);
        noCampaign = findViewById(R.id.noCampaign);
        noCampaign.setVisibility(View.GONE);

        mainTop_Water = findViewById(R.id.mainTop_Water);
        back = findViewById(R.id.back);
        RvConst = findViewById(R.id.RvConst);
        expand = findViewById(R.id.expand);
        constGolrizoners = findViewById(R.id.constGolrizoners);
        constGolrizoners.setVisibility(View.GONE);
        golrizonerRecycler = findViewById(R.id.golrizonerRecycler);

        btnMore = findViewById(R.id.btnMore);
        btnMore.setVisibility(View.GONE);
        progressMore = findViewById(R.id.progressMore);
        progressMore.setVisibility(View.GONE);
        msCampaignImage = findViewById(R.id.msCampaignImage);
    }

    /**
     * Routes each successful reply by its callback id to the step that handles it, and sends every
     * failed reply to onError with the server's message; unknown ids are ignored.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callBackId) {
        if (serverResponse.successful) {
            Object[] carriedData;
            switch (callBackId) {
                case 220:
                    carriedData = serverResponse.getCarriedData();
                    // The category tapped in onClick travels with the request as carried data, so
                    // the reply knows which category to open.
                    if (carriedData != null && carriedData[0] instanceof ProblemCategory) {
                        ProblemCategory cat = ((ProblemCategory) carriedData[0]);

                        Intent intent = new Intent(this, QuestionsActivity.class);
                        intent.putExtra("id", cat.categoryId);
                        intent.putExtra("title", cat.categoryTitle);
                        List<?> features = (List<?>) serverResponse.returnValue;
                        // 220 is the path for users without a token: if the category has any
                        // required features, the question screen opens in REQUIRED mode, and if
                        // the list is empty it opens in NON_REQUIRED mode.
                        if (features.size() > 0) {
                            intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                            startQuestionActivity(intent);
                        } else {
                            intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                            startQuestionActivity(intent);
                        }
                    }
                    endLoading(1);
                    break;
                case 230:
                    carriedData = serverResponse.getCarriedData();
                    if (carriedData != null && carriedData[0] instanceof ProblemCategory) {
                        final ProblemCategory cat = ((ProblemCategory) carriedData[0]);

                        final Intent intent = new Intent(this, QuestionsActivity.class);
                        intent.putExtra("id", cat.categoryId);
                        intent.putExtra("title", cat.categoryTitle);
                        // 230 is the path for logged-in users; the server returns a status from 0
                        // to 3, and any other value opens nothing, though endLoading(1) below
                        // still hides the item spinner.
                        switch ((Integer) serverResponse.returnValue) {
                            case 0:
                                intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                                startQuestionActivity(intent);
                                break;
                            case 1:
                                intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                                startQuestionActivity(intent);
                                break;
                            // Status 2 opens no screen at once; the dialog asks first, and "yes"
                            // opens a separate REQUIRED intent with withAnswers true and forEdit
                            // false.
                            case 2: {
                                CustomDialog.newInstance(this)
                                        .setTitle("مدارک شما در این دسته بندی در حال بررسی است"
                                                + "، آیا مایلید به صفحه ی مدارک این دسته بندی بروید؟")
                                        .setPositiveButton("بله", view -> {
                                            Intent docsIntent = new Intent(this, QuestionsActivity.class);
                                            docsIntent.putExtra("id", cat.categoryId);
                                            docsIntent.putExtra("title", cat.categoryTitle);
                                            docsIntent.putExtra("type", QuestionType.REQUIRED.getTitle());
                                            docsIntent.putExtra("withAnswers", true);
                                            docsIntent.putExtra("forEdit", false);
                                            startQuestionActivity(docsIntent);
                                        })
                                        .setNegativeButton("خیر", view -> {

                                        })
                                        .setCustomCancelable(true)
                                        .show();
                            }
                            break;
                            // Status 3 asks first, then reuses the prepared intent in REQUIRED
                            // mode so the user answers the required questions.
                            case 3: {
                                CustomDialog.newInstance(this)
                                        .setTitle("ابتدا باید به سوالات اجباری این دسته بندی پاسخ دهید. آیا ادامه می دهید؟")
                                        .setPositiveButton("بله", view -> {
                                            intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                                            startQuestionActivity(intent);
                                        })
                                        .setNegativeButton("خیر", view -> {

                                        })
                                        .setCustomCancelable(true)
                                        .show();
                            }
                            break;
                        }
                    }
                    // Runs for every category reply, whichever branch was taken, so the tapped
                    // grid item becomes visible again and its spinner is hidden.
                    endLoading(1);
                    break;
                //------ Golriz ------
                case 490:
                    // The new share code is stored before setGolriz runs, because setGolriz places
                    // it in the share URL and in the share view.
                    newGolrizCode = (String) serverResponse.returnValue;
                    endLoading(2);
                    setGolriz();
                    break;
                //------ End Golriz ------
                //------ Owner ------
                case 500:
                    // Owner of the share code: setOwner fills the header, and the page, which may
                    // have been hidden while the owner loaded, is shown again.
                    owner = (User) serverResponse.returnValue;
                    setOwner();
                    rootScroll.setVisibility(View.VISIBLE);
                    endLoading();
                    break;
                //------ End Owner ------
                case 720:
                    // The campaign may be null; that case, like an inactive campaign, falls to the
                    // no-campaign branch below.
                    mightyServeCampaign = (MightyServeCampaign) serverResponse.returnValue;
                    Handler handler = new Handler();
                    // Inflating the two stubs and wiring their views is posted to run after this
                    // callback returns, so setView is not yet done while the rest of this case
                    // runs.
                    handler.post(() -> {
                        constStub.inflate();
                        constStubSecond.inflate();
                        setView();
                    });
                    // Only an active campaign is shown; a missing banner URL falls back to a
                    // bundled drawable, otherwise the banner loads from the FTP base URL plus the
                    // relative path.
                    if (mightyServeCampaign != null && mightyServeCampaign.activeStatus) {
                        noCampaign.setVisibility(View.GONE);
                        RvConst.setVisibility(View.VISIBLE);
                        signature.setVisibility(View.VISIBLE);
                        if (mightyServeCampaign.campaignBannerUrl == null) {
                            msCampaignImage.setImageResource(R.drawable.ic_bg2);
                        } else {
                            Picasso.with(this)
                                    .load(NetworkBaseUrls.FTPUrl + mightyServeCampaign.campaignBannerUrl)
                                    .into(msCampaignImage);
                        }
                        // Setting this lets startQuestionActivity pass the campaign id and
                        // province to the question screens.
                        MsCampaignId = mightyServeCampaign.id;
                        title.setText(mightyServeCampaign.subTitle);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                        description.setText(mightyServeCampaign.description);
                        signature.setText(mightyServeCampaign.signiture);
                        totalPrice.setText(String.format("%s تومان",
                                App.addComma(String.valueOf(mightyServeCampaign.totalPrice))));

                        // The category grid is shown only when the campaign lists at least one
                        // category, and its adapter reports taps back to this activity.
                        if (mightyServeCampaign.selectedCategories != null && mightyServeCampaign.selectedCategories.size() > 0) {
                            RvConst.setVisibility(View.VISIBLE);
                            adapter = new MSCampaignRecyclerViewAdapter(
                                    MSCampaignActivity.this,
                                    mightyServeCampaign.selectedCategories,
                                    MSCampaignActivity.this
                            );
                            recyclerView.setAdapter(adapter);
                        } else {
                            RvConst.setVisibility(View.GONE);
                        }
                        // The first page of sharers is requested here, so the full-page spinner
                        // stays up until callback 730 or the owner lookup after it ends it.
                        mDataSender.setCallBackID(730)
                                .ByMightyServeCampaignPaging(mightyServeCampaign.id, pageFilter);
                    } else {
                        // An inactive or missing campaign hides the content and shows the
                        // no-campaign text without requesting sharers.
                        endLoading();
                        contentConst.setVisibility(View.INVISIBLE);
                        noCampaign.setVisibility(View.VISIBLE);
                    }
                    break;
                //------ Golrizoners ------
                case 730:
                    // This list replaces any earlier one and becomes the adapter's backing list,
                    // so later pages from callback 740 are appended to this same list.
                    golrizPeoples = (List<Golriz>) serverResponse.returnValue;
                    totalRecords = serverResponse.totalRecords;
                    setNewGolrizPeoples();
                    // When the page was opened with a share code, its owner is fetched and the
                    // full-page spinner is ended by callback 500 instead of here.
                    if (!golrizCode.equals("")) {
                        mDataSender.setCallBackID(500)
                                .GetOwner(mightyServeCampaign.id, golrizCode, true);
                    } else endLoading();
                    break;
                //------ End Golrizoners ------
                //------ PayRequest ------
                case 390:
                    // identicalNumber from the reply is appended to the site's checkout path and
                    // opened in a browser; a null result only hides the pay spinners.
                    PayRequestResult requestResult = (PayRequestResult) serverResponse.returnValue;
                    endLoading(3);
                    if (requestResult != null)
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(NetworkBaseUrls.SiteUrl + "checkout;idn=" + requestResult.identicalNumber)
                        ));
                    break;
                //------ End PayRequest ------
                case 740:
                    // The next page is appended to the list the adapter already holds, so a
                    // data-change notice is enough to show it.
                    List<Golriz> nextPage = (List<Golriz>) serverResponse.returnValue;
                    golrizPeoples.addAll(nextPage);
                    golrizonPeopleAdapter.notifyDataSetChanged();
                    // endLoading(4) always makes the More button visible, so the size check after
                    // it must run second to hide the button once all records are loaded; for
                    // example, with 12 records the button stays after pages of 5 and 10 and
                    // disappears at 12.
                    endLoading(4);
                    if (golrizPeoples.size() < totalRecords)
                        btnMore.setVisibility(View.VISIBLE);
                    else btnMore.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Any unsuccessful reply, whichever callback it belongs to, goes to onError with the
            // server's response text.
            onError(callBackId, serverResponse.response);
        }
    }

    /**
     * Wires the views inflated from the two stubs: the share view and two pay views. It then shows
     * either the second pay view alone, when a share code is present, or the share view and the
     * first pay view.
     */
    private void setView() {
        golrizView = findViewById(R.id.golrizView);
        payView = findViewById(R.id.payView);
        payViewSecond = findViewById(R.id.payViewSecond);
        golrizView.setDescription("می تونید مبلغ لازم برای کمک به این کمپین رو با استفاده از شبکه آشنایان تون جمع کنید");
        golrizView.setTitle("همین الان گلریزونت رو با دوستات به اشتراک بذار");
        golrizView.setCampaignState(true);
        golrizView.setButton((view, progressBar) -> {
            // Without a token the user is offered login; a successful login returns through
            // onActivityResult under CREATE_GOLRIZ_CODE, which sends the Create request.
            if (App.getToken() == null) {
                CustomDialog.newInstance(this)
                        .setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟")
                        .setPositiveButton("بله", dialogButton -> startActivityForResult(
                                new Intent(this, NewLoginForgetActivity.class),
                                CREATE_GOLRIZ_CODE))
                        .setNegativeButton("خیر", dialogButton -> {

                        })
                        .setCustomCancelable(true)
                        .show();
                return;
            }

            if (!checkInternetAndStartLoading(2)) {
                endLoading(2);
                App.customToast(this, getString(R.string.network_not_connected));
                return;
            }
            // The MS extra picks the loaded campaign's id; otherwise the campaign field's id is
            // used.
            int id = -1;
            if (intent != null && intent.hasExtra("MS"))
                id = mightyServeCampaign.id;
            else id = campaign.id;
            // A share code is created only once; if newGolrizCode already holds one, the view just
            // switches to state 1 without another request.
            if (newGolrizCode == null || newGolrizCode.length() == 0) {
                mDataSender.setCallBackID(490)
                        .Create(id, golrizCode, true);
            } else {
                endLoading(2);
                golrizView.setState(1);
            }
        });
        payView.setDescription("شما هم می تونید به مبلغ دلخواه به این کمپین کمک کنید. سایه تون مستدام");
        payView.setTitle("مبلغ مورد نظرت رو این پایین وارد کن");
        payView.setButton((view, progressBar) -> {
            HelpToProblem(payView.getValue());
        });
        payViewSecond.setDescription("شما هم می تونید به مبلغ دلخواه به این کمپین کمک کنید. سایه تون مستدام");
        payViewSecond.setTitle("مبلغ مورد نظرت رو این پایین وارد کن");
        payViewSecond.setButton((view, progressBar) -> {
            HelpToProblem(payViewSecond.getValue());
        });
        // A share code means the visitor came through someone's share, so only the second pay view
        // is shown and the share button is hidden.
        if (golrizCode != null && golrizCode.length() > 0) {//full
            payViewSecond.setVisibility(View.VISIBLE);
            golrizView.setVisibility(View.GONE);
            payView.setVisibility(View.GONE);
        } else {//empty
            payViewSecond.setVisibility(View.GONE);
            golrizView.setVisibility(View.VISIBLE);
            payView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the link others will open, e.g. campaignId 12 and code abc give SiteUrl +
     * "mightyserve-campaign-detail;id=12;golrizCode=abc", and hands it and the code to the share
     * view in state 1.
     */
    private void setGolriz() {
        String url = NetworkBaseUrls.SiteUrl + "mightyserve-campaign-detail;id="
                + campaignId + ";golrizCode=" + newGolrizCode;
        golrizView.setState(1);
        golrizView.setCampaignState(true);
        golrizView.setUrl(url);
        golrizView.setGolrizCode(newGolrizCode);
    }

    /**
     * Turns the amount typed into a pay view into a Payment and opens the confirmation dialog; the
     * amount must pass ValidatePrice before Integer.valueOf parses it.
     */
    private void HelpToProblem(String amount) {
        if (!App.dataValidator.ValidatePrice(amount)) {
            App.customToast(this, App.dataValidator.getError());
            return;
        }
        int price = Integer.valueOf(amount);

        payment = new Payment();
        payment.paymentType = 5;
        // The share code the page was opened with, or the one picked from the list, goes with the
        // payment; it is empty when neither applies.
        payment.shareLink = golrizCode;
        payment.price = price;
        if (intent != null && intent.hasExtra("MS")) {
            payment.campaignId = mightyServeCampaign.id;
            payment.isMsCampaign = true;
        } else {
            payment.campaignId = campaign.id;
            payment.isMsCampaign = false;
        }

        showPayDialog(payment);
    }

    /**
     * Requires owner from callback 500 and the stub views from setView. It hides the share view,
     * puts both pay views in state 1, stops the sharer list's try-it option, and fills the owner
     * header.
     */
    private void setOwner() {
        if (golrizonPeopleAdapter != null) golrizonPeopleAdapter.setShowTryIt(false);
        golrizView.setVisibility(View.GONE);
        payView.setState(1);
        payViewSecond.setState(1);
        txtGolrizName.setText(String.format("%s %s", owner.firstName, owner.lastName));
        // A picture path of more than three characters whose first three contain ftp is loaded
        // from the FTP base URL at 256x256; any other non-empty value is decoded as base64 image
        // data; null or empty shows the default profile drawable.
        if (owner.profilePicUrl != null && owner.profilePicUrl.length() > 3 &&
                owner.profilePicUrl.substring(0, 3).contains("ftp")) {
            Picasso.with(this)
                    .load(NetworkBaseUrls.FTPUrl + owner.profilePicUrl)
                    .resize(256, 256)
                    .placeholder(R.drawable.profile)
                    .into(GolrizImage);
        } else if (owner.profilePicUrl != null && owner.profilePicUrl.length() > 0)
            GolrizImage.setImageBitmap(App.fromBase64(owner.profilePicUrl));
        else
            GolrizImage.setImageResource(R.drawable.profile);

        constGolriz.setVisibility(View.VISIBLE);
    }

    private void setGolrizPeoples() {
        if (golrizPeoples != null && golrizPeoples.size() > 0) {
            golrizonerRecycler.setLayoutManager(new LinearLayoutManager(this));
            golrizonPeopleAdapter = new GolrizonPeopleRecyclerViewAdapter(this, golrizPeoples, (golriz, view, index, progressBar) -> {
                if (!App.isNetworkConnected(this)) {
                    App.customToast(this, getString(R.string.network_not_connected));
                    return;
                }
                if (golrizCode == null || golrizCode.length() == 0) {
                    golrizCode = golriz.shareLink;
                    rootScroll.setVisibility(View.INVISIBLE);
                    payViewSecond.setVisibility(View.VISIBLE);
                    golrizView.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
                    rootScroll.post(() -> {
                        rootScroll.fling(0);
                        rootScroll.fullScroll(View.FOCUS_UP);
                    });

                    mDataSender.setCallBackID(500)
                            .GetOwner(mightyServeCampaign.id, golrizCode, true);
                }
            });
            golrizonerRecycler.setAdapter(golrizonPeopleAdapter);
            constGolrizoners.setVisibility(View.VISIBLE);
        } else constGolrizoners.setVisibility(View.GONE);
    }

    /**
     * Binds the first page of sharers to the list; the More button appears only when there are
     * more than 5 records and fewer have been loaded, e.g. 5 loaded of 12.
     */
    private void setNewGolrizPeoples() {
        if (golrizPeoples != null && golrizPeoples.size() > 0) {
            if (totalRecords > 5 && golrizPeoples.size() < totalRecords) {
                btnMore.setVisibility(View.VISIBLE);
            } else {
                btnMore.setVisibility(View.GONE);
            }
            golrizonerRecycler.setLayoutManager(new LinearLayoutManager(this));
            golrizonPeopleAdapter = new GolrizonPeopleRecyclerViewAdapter(this, golrizPeoples, (golriz, view, index, progressBar) -> {
                if (!App.isNetworkConnected(this)) {
                    App.customToast(this, getString(R.string.network_not_connected));
                    return;
                }
                // Picking a sharer only takes effect when no share code is set yet; that sharer's
                // shareLink becomes the page's code and the owner is fetched under callback 500.
                if (golrizCode == null || golrizCode.length() == 0) {
                    golrizCode = golriz.shareLink;
                    // The page stays hidden until the owner arrives; callback 500 or its error
                    // case makes it visible again.
                    rootScroll.setVisibility(View.INVISIBLE);
                    payViewSecond.setVisibility(View.VISIBLE);
                    golrizView.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
                    // Scrolling to the top is posted so it runs after the visibility changes have
                    // been laid out.
                    rootScroll.post(() -> rootScroll.fullScroll(View.FOCUS_UP));

                    mDataSender.setCallBackID(500)
                            .GetOwner(mightyServeCampaign.id, golrizCode, true);
                }
            });
            golrizonerRecycler.setAdapter(golrizonPeopleAdapter);
            constGolrizoners.setVisibility(View.VISIBLE);
        } else constGolrizoners.setVisibility(View.GONE);
    }

    /**
     * Adds the campaign context only once an active campaign has loaded: the share code if one is
     * set, MsCampaignId, and the province when the campaign is present. The screen opens for a
     * result under RESULT_LOGIN.
     */
    private void startQuestionActivity(Intent intent) {
        if (MsCampaignId != 0) {
            if (!golrizCode.equals("")) intent.putExtra("golrizCode", golrizCode);
            intent.putExtra("MsCampaignId", MsCampaignId);
            if (mightyServeCampaign != null) {
                intent.putExtra("MsProvinceId", mightyServeCampaign.provinceId);
            }
        }
        startActivityForResult(intent, RESULT_LOGIN);
    }

    /**
     * Handles taps on the root view of a category grid item; other views in the item are ignored.
     */
    @Override
    public void onClick(ProblemCategory category, View view, ProgressBar progressBar, int index) {
        int id = view.getId();
        if (id == R.id.root) {
            // A tap is ignored while the previously tapped item's spinner is still showing, so
            // only one category request runs at a time.
            if (tappedCategoryProgress == null || tappedCategoryProgress.getVisibility() == View.GONE) {
                if (mightyServeCampaign.filter == null) {
                    // The tapped view and its progress bar must be stored before
                    // checkInternetAndStartLoading(1), which swaps exactly these two views.
                    tappedCategoryItem = view;
                    tappedCategoryProgress = progressBar;
                    if (!checkInternetAndStartLoading(1)) {
                        endLoading(1);
                        App.customToast(getApplicationContext(), getString(R.string.network_not_connected));
                        return;
                    }

                    // Users without a token get the required-features list (220); logged-in users
                    // get the unresolved-feature status (230); both replies open the question
                    // screen.
                    if (App.getToken() == null) {
                        mDataSender.setCallBackID(220)
                                .GetRequiredCategoryFeaturesById(category);
                    } else {
                        mDataSender.setCallBackID(230)
                                .HasUnresolvedRequiredFeature(category);
                    }
                } else {
                    // When the campaign carries a filter, the tap skips the server and opens the
                    // filtered problem list with that filter and any share code.
                    Intent intent = new Intent(this, FilterProblemCampaignActivity.class);
                    intent.putExtra("FilterMegaSearch",mightyServeCampaign.filter.megaSearchFilter);
                    if (!golrizCode.equals("")) intent.putExtra("golrizCode", golrizCode);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Only successful results are acted on; canceled login or question screens change nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Login has just succeeded, so the share-code request that was blocked without a
                // token is sent now.
                case CREATE_GOLRIZ_CODE:
                    int id = -1;
                    if (intent != null && intent.hasExtra("MS"))
                        id = mightyServeCampaign.id;
                    else id = campaign.id;

                    mDataSender.setCallBackID(490)
                            .Create(id, golrizCode, true);
                    break;
                // A successful question screen makes this activity report RESULT_OK to its own
                // caller.
                case RESULT_LOGIN:
                    setResult(RESULT_OK);
            }

        }
    }

    /**
     * try to check Internet and then display Loading or ProgressBar for current activity
     */
    @Override
    public boolean checkInternetAndStartLoading(int state) {
        // State 0 is the full page, 1 the tapped category item, 2 the share view, 3 both pay
        // views, and 4 the More button. The spinner is shown before connectivity is checked, so a
        // caller that gets false must undo it with endLoading using the same state.
        switch (state) {
            case 0:
                loading.setVisibility(View.VISIBLE);
                contentConst.setVisibility(View.INVISIBLE);
                errorMessage.setVisibility(View.GONE);
                break;
            case 1:
                if (tappedCategoryItem != null && tappedCategoryProgress != null) {
                    tappedCategoryItem.setVisibility(View.INVISIBLE);
                    tappedCategoryProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                golrizView.startLoading();
                break;
            case 3:
                payView.startLoading();
                payViewSecond.startLoading();
                break;
            case 4:
                btnMore.setVisibility(View.INVISIBLE);
                progressMore.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The return value reflects only connectivity; the UI changes above happen either way.
        return App.isNetworkConnected(this);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        return checkInternetAndStartLoading(0);
    }

    /**
     * End Loading or ProgressBar for current Activity
     */
    @Override
    public void endLoading(int state) {
        // Mirrors each state of checkInternetAndStartLoading; state 1 does nothing if no category
        // item has been tapped yet.
        switch (state) {
            case 0:
                contentConst.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                break;
            case 1:
                if (tappedCategoryItem != null && tappedCategoryProgress != null) {
                    tappedCategoryItem.setVisibility(View.VISIBLE);
                    tappedCategoryProgress.setVisibility(View.GONE);
                }
                break;
            case 2:
                golrizView.endLoading();
                break;
            case 3:
                payView.endLoading();
                payViewSecond.endLoading();
                break;
            case 4:
                // The More button is always made visible here; callers that may have loaded the
                // last page hide it afterwards.
                btnMore.setVisibility(View.VISIBLE);
                progressMore.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    /**
     * when an error occurred during service call . this method will call after OnServiceResult with success=false
     */
    public void onError(int callBackId, String errorText) {
        // Each failed callback restores the spinner it started; cases that return early handle
        // their own feedback and skip the toast at the end.
        switch (callBackId) {
            case 220:
            case 230:
                endLoading(1);
                break;
            case 390:
                endLoading(3);
                break;
            case 490:
                endLoading(2);
                break;
            case 500:
                // A failed owner lookup drops the share code and shows the page again, which was
                // hidden while the lookup ran.
                golrizCode = "";
                rootScroll.setVisibility(View.VISIBLE);
                endLoading();
                return;
            case 720:
                // A failed campaign load replaces the content with the error panel and its retry
                // button, which calls loadData again.
                this.errorText.setText(errorText);
                errorMessage.setVisibility(View.VISIBLE);
                contentConst.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.GONE);
                return;
            case 730:
                // A failed sharer list does not stop the page; the owner lookup still runs when a
                // share code exists, otherwise the full-page spinner ends.
                if (!golrizCode.equals("")) {
                    mDataSender.setCallBackID(500)
                            .GetOwner(mightyServeCampaign.id, golrizCode, true);
                } else endLoading();
                return;
            case 740:
                // The page that failed is asked for again on the next tap.
                pageFilter.pgNumber -= 1;
                endLoading(4);
                break;
        }
        // Callbacks 220, 230, 390, 490, 740 and any unlisted id end here and show the error text
        // as a toast.
        App.customToast(this, errorText);
    }

    @Override
    public void onBackPressedSupport() {
        // Same as the back arrow: requests tagged MH are canceled and the activity finishes.
        AndroidNetworking.forceCancel("MH");
        finish();
    }


}
