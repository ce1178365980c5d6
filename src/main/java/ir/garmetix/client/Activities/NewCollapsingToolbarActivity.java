/*
 * A home-screen fragment that wires tiles to other screens and fills a dashboard from a chain of
 * server requests, each keyed by a callback ID. onActivityCreated looks up the views, attaches
 * click handlers, and, if online, asks for active campaigns (450) after 1200 ms. onServiceResult
 * handles each reply and requests the next step: campaigns lead to promotions (670), promotions
 * lead to the dashboard counts (370), and failed steps mostly still move the chain on. The
 * campaign reply sets hasCampaign, hasMsCampaign and mightyServeCampaigns, which the campaign tile
 * and pager clicks read later. The nested ViewOffsetHelper keeps a view's offset from its laid-out
 * position and is cached on the view through a tag.
 */
package ir.garmetix.client.Activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.garmetix.client.Adapters.CampaignsViewPagerAdapter;
import ir.garmetix.client.Adapters.GolrizoonViewPagerAdapter;
import ir.garmetix.client.Adapters.PromotionRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Fragments.allCats.AllCatsFragment;
import ir.garmetix.client.Fragments.profile.ProfileFragment;
import ir.garmetix.client.Interfaces.CampaignsOnItemClickListener;
import ir.garmetix.client.Interfaces.Enums.CrashlyticsEventType;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Campaign;
import ir.garmetix.client.Models.ORM.Dashboard;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.Promotion;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loading UI (ILoading) and as the click target for campaign and golriz pager
 * items, so the adapters built in onServiceResult call back into this instance.
 */
public class NewCollapsingToolbarActivity extends BaseFragment implements ILoading, CampaignsOnItemClickListener, GolrizOnItemClickListener {

    private TextView btnSearch, needsCountNumber, metNeedsCountNumber, branchesCountNumber, percent;
    private View bottomButton, button;
    private ProgressBar percentBar;
    ConstraintLayout searchConst, campaignConst, activesConst, suggestionsConst, quickPayConst, addMightyConst, FAQ,
            UiConst, aboutUsConst, chatConst, nothing;
    private ConstraintLayout ui_information_progress, ui_information_retry_const, promotionsConst;
    private ConstraintLayout ui_information;
    private TextView ui_information_retry;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    ImageView msCampaignImage;
    Campaign campaign;
    MightyServeCampaign mightyServeCampaign;
    /**
     * Filled by the 450 reply. The campaign tile indexes it by the pager's current page, so its
     * order must match the adapter given the same list.
     */
    List<MightyServeCampaign> mightyServeCampaigns;
    CampaignsViewPagerAdapter pagerAdapter;
    GolrizoonViewPagerAdapter golrizoonViewPagerAdapter;
    private PromotionRecyclerViewAdapter promotionAdapter;
    ViewPager viewPager, golriz_view_pager;
    /**
     * Set to true once a campaign reply shows the tile, and never reset here. The tile and pager
     * clicks show the no-campaign toast while it is false.
     */
    boolean hasCampaign = false;
    /**
     * True only after a non-empty 450 list. The 380 branch sets it to false, so the next click
     * opens MSCampaignActivity without the "MS" and "CampaignId" extras.
     */
    boolean hasMsCampaign = false;
    boolean viewPagerState = false;
    ImageView profile;
    private RecyclerView promotionRecycler;
    /**
     * Starts as an empty list but is replaced by the raw 670 reply, which may be null.
     * setPromotions checks for null before it builds the adapter.
     */
    private List<Promotion> promotions = new ArrayList<>();

    /**
     * getView() must already be non-null, so this runs from onActivityCreated, after onCreateView
     * has inflated the layout. Every listener that is attached afterwards depends on these fields
     * being set.
     */
    public void findViews() {
        btnSearch = getView().findViewById(R.id.btnSearch);
        searchConst = getView().findViewById(R.id.searchConst);
        campaignConst = getView().findViewById(R.id.campaignConst);
        // The campaign and promotion blocks start hidden. Only a successful, non-empty reply in
        // onServiceResult makes them visible.
        campaignConst.setVisibility(View.GONE);
        suggestionsConst = getView().findViewById(R.id.suggestionsConst);
        quickPayConst = getView().findViewById(R.id.quickPayConst);
        addMightyConst = getView().findViewById(R.id.addMightyConst);
        activesConst = getView().findViewById(R.id.activesConst);
        UiConst = getView().findViewById(R.id.UiConst);
        chatConst = getView().findViewById(R.id.chatConst);
        aboutUsConst = getView().findViewById(R.id.aboutUsConst);
        FAQ = getView().findViewById(R.id.FAQ);
        headerText = getView().findViewById(R.id.headerText);
        ui_information = getView().findViewById(R.id.ui_information);
        ui_information_progress = getView().findViewById(R.id.ui_information_progress);
        ui_information_retry = getView().findViewById(R.id.ui_information_retry);
        ui_information_retry_const = getView().findViewById(R.id.ui_information_retry_const);
        needsCountNumber = getView().findViewById(R.id.needsCountNumber);
        metNeedsCountNumber = getView().findViewById(R.id.metNeedsCountNumber);
        branchesCountNumber = getView().findViewById(R.id.branchesCountNumber);
        percentBar = getView().findViewById(R.id.percentBar);
        percent = getView().findViewById(R.id.percent);
        msCampaignImage = getView().findViewById(R.id.msCampaignImage);
        profile = getView().findViewById(R.id.profile);
        nothing = getView().findViewById(R.id.nothing);
        viewPager = getView().findViewById(R.id.view_pager);
        // Mirrors the campaign pager horizontally. The golriz pager below is mirrored the same
        // way, in every layout direction.
        viewPager.setScaleX(-1);
        promotionsConst = getView().findViewById(R.id.promotionsConst);
        promotionsConst.setVisibility(View.GONE);
        promotionRecycler = getView().findViewById(R.id.promotionRecycler);
        // Unlike the pagers, the promotion list is mirrored only when the layout is not
        // right-to-left.
        if (!App.isRtl(parent)) {
            promotionRecycler.setScaleX(-1);
        }
        golriz_view_pager = getView().findViewById(R.id.golriz_view_pager);
        golriz_view_pager.setScaleX(-1);
    }

    public static NewCollapsingToolbarActivity newInstance() {
        return new NewCollapsingToolbarActivity();
    }

    /**
     * The login state can change while another screen is on top, so the profile icon is re-chosen
     * each time the fragment resumes.
     */
    @Override
    public void onResume() {
        if (App.hasPerson()) {
            profile.setImageResource(R.drawable.ic_user_loged_in);
        } else {
            profile.setImageResource(R.drawable.ic_user);
        }
        super.onResume();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. The views are not looked up until findViews runs from
        // onActivityCreated.
        return inflater.inflate(R.layout.activity_collapsing_toolbar_new, container, false);
    }

    private static final String APP_PACKAGE = "ir.garmetix.client";
    /**
     * Concatenates to "ir.garmetix.client.GARMETIX_CHANNEL".
     */
    private static final String GARMETIX_CHANNEL_ID = APP_PACKAGE + ".GARMETIX_CHANNEL";

    /**
     * Needs API 26 or later. It only builds the channel with its description and returns it;
     * registering it with the notification manager is left to the caller.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private NotificationChannel createAppNotificationChannel(String channelId, String channelName, String description, @SuppressWarnings("SameParameterValue") int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
        return channel;
    }

    /**
     * The order matters: findViews must run before any listener is attached or any field is
     * touched, or those calls would hit null views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        findViews();

        // The search button opens the filter screen directly, without the connectivity check that
        // searchConst performs.
        btnSearch.setOnClickListener(v -> {
            startActivity(new Intent(parent, FilterProblemActivity.class));
        });
        searchConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            startActivity(new Intent(parent, FilterProblemActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.FILTER_PROBLEM.getTitle(), 0);
        });
        campaignConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // When the tile came from the 450 list, the extra carries the id of the campaign on
            // the pager's visible page. For example, if the pager shows page 2, the id of
            // mightyServeCampaigns.get(2) is sent.
            if (hasCampaign) {
                Intent intent = new Intent(parent, MSCampaignActivity.class);
                if (hasMsCampaign) {
                    intent.putExtra("MS", "MSCampaign");
                    intent.putExtra("CampaignId", mightyServeCampaigns.get(viewPager.getCurrentItem()).id);
                }
                startActivity(intent);
            } else {
                App.customToast(parent, "کمپین فعالی وجود ندارد");
            }
        });
        suggestionsConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            startActivity(new Intent(parent, SuggestionActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.SUGGESTION_PROBLEM.getTitle(), 0);
        });
        quickPayConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            startActivity(new Intent(parent, QuickPayActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.QUICK_PAY.getTitle(), 0);
        });
        addMightyConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            start(AllCatsFragment.newInstance());
            App.setCrashlyticsEvent(CrashlyticsEventType.ADD_MIGHTY_SERVE.getTitle(), 0);
        });
        activesConst.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            startActivity(new Intent(parent, ActiveGolrizoonActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.POPULAR_GOLRIZON.getTitle(), 0);
        });
        // Chat, about-us and FAQ open without a connectivity check.
        chatConst.setOnClickListener(v -> {
            startActivity(new Intent(_mActivity, CrispActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.ONLINE_CHAT.getTitle(), 0);
        });
        aboutUsConst.setOnClickListener(v -> {
            startActivity(new Intent(parent, AboutUsActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.ABOUT_US.getTitle(), 0);
        });
        FAQ.setOnClickListener(v -> {
            startActivity(new Intent(_mActivity, FAQActivity.class));
            App.setCrashlyticsEvent(CrashlyticsEventType.FAQ.getTitle(), 0);
        });
        if (App.hasPerson()) {
            profile.setImageResource(R.drawable.ic_user_loged_in);
        } else {
            profile.setImageResource(R.drawable.ic_user);
        }
        // A logged-in user gets ProfileFragment and anyone else gets the login activity, both
        // under LOGIN_REQUEST_CODE. The fragment result is handled in onFragmentResult.
        profile.setOnClickListener(v -> {
            if (!App.isNetworkConnected(parent)) {
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            if (App.hasPerson()) {
                startForResult(ProfileFragment.newInstance(), LOGIN_REQUEST_CODE);
            } else {
                startActivityForResult(new Intent(_mActivity, NewLoginForgetActivity.class), LOGIN_REQUEST_CODE);

            }
        });
        // Retry asks again for the dashboard (370) only. It does not restart the campaign and
        // promotion chain.
        ui_information_retry.setOnClickListener(v -> {
            if (!checkInternetAndStartLoading()) {
                endLoading();
                ui_information.setVisibility(View.INVISIBLE);
                ui_information_retry_const.setVisibility(View.VISIBLE);
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            mDataSender.setCallBackID(370).GetUi();
        });
        // checkInternetAndStartLoading shows the progress view even when offline, so endLoading is
        // called right away to hide it again, and the retry block is shown. When offline, no
        // request is sent at all.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            ui_information.setVisibility(View.INVISIBLE);
            ui_information_retry_const.setVisibility(View.VISIBLE);
            App.customToast(parent, getString(R.string.network_not_connected));
            return;
        }
        // Starts the chain 450 → 670 → 370 after 1200 ms. Each later request is sent from
        // onServiceResult once the previous reply arrives.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            mDataSender.setCallBackID(450).GetActiveCampains();
        }, 1200);
    }

    private static final int LOGIN_REQUEST_CODE = 0x238;

    /**
     * Refreshes the profile icon only for RESULT_OK under LOGIN_REQUEST_CODE. A cancelled login
     * leaves the icon as it was.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
            if (App.hasPerson()) {
                profile.setImageResource(R.drawable.ic_user_loged_in);
            } else {
                profile.setImageResource(R.drawable.ic_user);
            }
        }
    }

    /**
     * Dispatches on the callback ID given to mDataSender, and failures go to a second switch. IDs
     * without a case are ignored on success.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callBackId) {
        if (serverResponse.successful) {
            switch (callBackId) {
                case 370:
                    Dashboard dashboard = (Dashboard) serverResponse.returnValue;
                    // The first counter shows met plus unmet needs. The percentage is met needs
                    // over that total.
                    int totalNeeds = dashboard.unmetNeedsCount + dashboard.metNeedsCount;
                    startCountAnimation(needsCountNumber, dashboard.unmetNeedsCount + dashboard.metNeedsCount);
                    startCountAnimation(metNeedsCountNumber, dashboard.metNeedsCount);
                    startCountAnimation(branchesCountNumber, dashboard.totalBranchesCount);
                    // Example: 1 met and 2 unmet give 100 / 3 = 33.33, which rounds to 33. With no
                    // needs at all, 0.0 / 0.0 is NaN and Math.round gives 0.
                    double dm = (double) (dashboard.metNeedsCount * 100) / (double) (totalNeeds);
                    int percentNum = (int) Math.round(dm);
                    // Animates the bar from 0 up to the rounded percentage over one second.
                    ProgressBarAnimation anim = new ProgressBarAnimation(percentBar, 0, percentNum);
                    anim.setDuration(1000);
                    // In left-to-right layouts the bar is mirrored, so it fills from the same side
                    // as in right-to-left ones.
                    if (!App.isRtl(parent)) {
                        percentBar.setScaleX(-1);
                    }
                    percentBar.startAnimation(anim);
                    percent.setText(percentNum + " درصد از نیازها رفع شده");
                    // This reply is the last step of the chain, so the dashboard block is revealed
                    // here and the progress view is hidden.
                    endLoading();
                    break;
                // The single-campaign reply shows the tile only when campaign.isUser is true. A
                // null banner URL falls back to a bundled drawable; otherwise Picasso loads FTPUrl
                // plus the banner path. The chain then continues to promotions.
                case 380:
                    campaign = (Campaign) serverResponse.returnValue;
                    if (campaign != null) {
                        if (campaign.isUser) {
                            campaignConst.setVisibility(View.VISIBLE);
                            hasCampaign = true;
                            hasMsCampaign = false;
                            if (campaign.campaingBannerUrl == null) {
                                msCampaignImage.setImageResource(R.drawable.ic_bg2);
                            } else {
                                Picasso.with(parent).load(NetworkBaseUrls.FTPUrl + campaign.campaingBannerUrl).into(msCampaignImage);
                            }
                        } else {
                            campaignConst.setVisibility(View.GONE);
                        }
                    } else {
                        campaignConst.setVisibility(View.GONE);
                    }
                    mDataSender.setCallBackID(670).GetPromotions(new TermFilter(0, 5));
                    break;
                case 450:
                    mightyServeCampaigns = (List<MightyServeCampaign>) serverResponse.returnValue;
                    // An empty or missing list hides the tile and asks for promotions at once,
                    // without the 500 ms delay used in the other case.
                    if (mightyServeCampaigns == null || mightyServeCampaigns.size() == 0) {
                        campaignConst.setVisibility(View.GONE);
                        mDataSender.setCallBackID(670).GetPromotions(new TermFilter(0, 5));
                    } else {
                        campaignConst.setVisibility(View.VISIBLE);
                        hasCampaign = true;
                        hasMsCampaign = true;
                        viewPagerState = true;
                        pagerAdapter = new CampaignsViewPagerAdapter(parent, mightyServeCampaigns, this::onClick, false);
                        viewPager.setAdapter(pagerAdapter);
                        // The offscreen limit equals the list size, so every campaign page stays
                        // built. For example, with 4 campaigns up to 4 pages on each side are
                        // kept.
                        viewPager.setOffscreenPageLimit(mightyServeCampaigns.size());
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            mDataSender.setCallBackID(670).GetPromotions(new TermFilter(0, 5));
                        }, 500);
                    }
                    break;
                case 670:
                    // Replaces the shared list with the reply. The block is shown only when it is
                    // non-empty, and the dashboard is requested either way.
                    promotions = (List<Promotion>) serverResponse.returnValue;
                    if (promotions == null || promotions.size() == 0) {
                        promotionsConst.setVisibility(View.GONE);
                    } else {
                        promotionsConst.setVisibility(View.VISIBLE);
                        setPromotions();
                    }
                    mDataSender.setCallBackID(370).GetUi();
                    break;
                // A non-empty golriz list gets its own pager, with every page kept alive. The
                // dashboard is requested whether or not the list was empty.
                case 680:
                    List<Golriz> golrizes = (List<Golriz>) serverResponse.returnValue;
                    if (golrizes != null && golrizes.size() > 0) {
                        golrizoonViewPagerAdapter = new GolrizoonViewPagerAdapter(parent, golrizes, this, false);
                        golriz_view_pager.setAdapter(golrizoonViewPagerAdapter);
                        golriz_view_pager.setOffscreenPageLimit(golrizes.size());
                    }
                    mDataSender.setCallBackID(370).GetUi();
                    break;
            }
        } else {
            switch (callBackId) {
                case 370:
                    endLoading();
                    ui_information.setVisibility(View.INVISIBLE);
                    ui_information_retry_const.setVisibility(View.VISIBLE);
                    break;
                case 380:
                case 450:
                    msCampaignImage.setImageResource(R.drawable.ic_bg2);
                    campaignConst.setVisibility(View.GONE);
                    mDataSender.setCallBackID(670).GetPromotions(new TermFilter(0, 5));
                    break;
                case 670:
                    mDataSender.setCallBackID(370).GetUi();
                    break;
            }
            // Only failures other than 670 and 380 show the server's message, so failed 450, 370
            // and 680 replies produce a toast.
            if (callBackId != 670 && callBackId != 380) {
                App.customToast(parent, serverResponse.response);
            }
        }
    }

    /**
     * Builds a new horizontal layout manager and adapter on every call. A tapped promotion opens
     * the campaign filter screen with its megaSearch value and id, and logs the id.
     */
    private void setPromotions() {
        if (promotions != null) {
            promotionRecycler.setLayoutManager(new LinearLayoutManager(parent, LinearLayoutManager.HORIZONTAL, false));
            promotionAdapter = new PromotionRecyclerViewAdapter(parent, promotions, (promotion, element, position, holder) -> {
                Intent intent = new Intent(parent, FilterProblemCampaignActivity.class);
                intent.putExtra("FilterMegaSearch", promotion.megaSearch);
                intent.putExtra("PromotionId", promotion.id);
                startActivity(intent);
                App.setCrashlyticsEvent(CrashlyticsEventType.PROMOTION.getTitle(), promotion.id);
            });
            promotionRecycler.setAdapter(promotionAdapter);
        }
    }

    @Override
    public void onClick(Golriz golriz, View view, int position) {

    }

    /**
     * Follows the same steps as the campaign tile, but uses the id of the tapped campaign rather
     * than the pager's current page. It also logs a CAMPAIGN event with that id.
     */
    @Override
    public void onClick(MightyServeCampaign mightyServeCampaign, View view) {
        if (!App.isNetworkConnected(parent)) {
            App.customToast(parent, getString(R.string.network_not_connected));
            return;
        }
        if (hasCampaign) {
            Intent intent = new Intent(parent, MSCampaignActivity.class);
            if (hasMsCampaign) {
                intent.putExtra("MS", "MSCampaign");
                intent.putExtra("CampaignId", mightyServeCampaign.id);
            }
            startActivity(intent);
            App.setCrashlyticsEvent(CrashlyticsEventType.CAMPAIGN.getTitle(), mightyServeCampaign.id);
        } else {
            App.customToast(parent, "کمپین فعالی وجود ندارد");
        }
    }

    /**
     * Counts from 0 to amount over 2000 ms. Each intermediate integer is passed through
     * App.addComma before it is shown, so a value of 0 shows only the starting frame.
     */
    private void startCountAnimation(TextView textView, int amount) {
        ValueAnimator anim = ValueAnimator.ofInt(0, amount);
        anim.setDuration(2000);
        anim.addUpdateListener(animation -> textView.setText(App.addComma(animation.getAnimatedValue().toString())));
        anim.start();
    }

    /**
     * Only type 0 changes the views: it shows the progress view and the information block and
     * hides retry. This happens before connectivity is tested, so an offline result still leaves
     * the progress showing, and callers undo it with endLoading.
     */
    @Override
    public boolean checkInternetAndStartLoading(int errorType) {
        switch (errorType) {
            case 0:
                ui_information_progress.setVisibility(View.VISIBLE);
                ui_information.setVisibility(View.VISIBLE);
                ui_information_retry_const.setVisibility(View.GONE);
                break;
        }
        return App.isNetworkConnected(parent);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Delegates with type 0, the only type the overload acts on.
        return checkInternetAndStartLoading(0);
    }

    /**
     * The three animate() calls target the view's single ViewPropertyAnimator, so alpha and both
     * scales run together over 500 ms. If the view is already at alpha 1 and scale 1, nothing
     * visibly moves.
     */
    @Override
    public void endLoading(int errorType) {
        switch (errorType) {
            case 0:
                ui_information.setVisibility(View.VISIBLE);
                ui_information.animate().alpha(1f).setDuration(500);
                ui_information.animate().scaleX(1f).setDuration(500);
                ui_information.animate().scaleY(1f).setDuration(500);
                ui_information_progress.setVisibility(View.GONE);
                ui_information_retry_const.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    /**
     * Interpolates linearly between from and to, and truncates the result when setting the
     * progress. For example, going from 0 to 45, a time of 0.5 gives 22.5, which sets progress 22.
     */
    public class ProgressBarAnimation extends Animation {

        private ProgressBar progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);

        }

    }

    /**
     * Keeps a requested offset relative to where layout last placed the view. onViewLayout must be
     * called after each layout pass to record the new base position and re-apply the offsets.
     */
    static class ViewOffsetHelper {

        private int mLayoutLeft;
        private int mLayoutTop;
        private int mOffsetLeft;
        private int mOffsetTop;

        private final View mView;

        public ViewOffsetHelper(View view) {
            mView = view;
        }

        public void onViewLayout() {
            // Now grab the intended top
            mLayoutTop = mView.getTop();
            mLayoutLeft = mView.getLeft();

            // And offset it as needed
            updateOffsets();
        }

        private void updateOffsets() {
            // Moves the view by the gap between the requested offset and its current shift from
            // the layout position. Example: layout top 100 and a requested offset of 30 move the
            // view to 130; a later request of 10 moves it by 10 − 30 = −20, to 110.
            ViewCompat.offsetTopAndBottom(mView, mOffsetTop - (mView.getTop() - mLayoutTop));
            ViewCompat.offsetLeftAndRight(mView, mOffsetLeft - (mView.getLeft() - mLayoutLeft));

            // Manually invalidate the view and parent to make sure we get drawn pre-M
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tickleInvalidationFlag(mView);
                final ViewParent vp = mView.getParent();
                if (vp instanceof View) {
                    tickleInvalidationFlag((View) vp);
                }
            }
        }

        /**
         * Shifting the translation by one pixel and straight back leaves the position unchanged
         * but makes the view register a change, so it gets redrawn.
         */
        private static void tickleInvalidationFlag(View view) {
            final float y = ViewCompat.getTranslationY(view);
            ViewCompat.setTranslationY(view, y + 1);
            ViewCompat.setTranslationY(view, y);
        }

        /**
         * Returns false and leaves the view alone when the offset is unchanged. Otherwise it
         * stores the offset and repositions the view at once. The left/right setter below works
         * the same way.
         */
        public boolean setTopAndBottomOffset(int offset) {
            if (mOffsetTop != offset) {
                mOffsetTop = offset;
                updateOffsets();
                return true;
            }
            return false;
        }

        public boolean setLeftAndRightOffset(int offset) {
            if (mOffsetLeft != offset) {
                mOffsetLeft = offset;
                updateOffsets();
                return true;
            }
            return false;
        }

        public int getTopAndBottomOffset() {
            return mOffsetTop;
        }

        public int getLeftAndRightOffset() {
            return mOffsetLeft;
        }

    }

    LinearLayoutCompat headerLinear, searchLinear;
    TextView headerText, subText;
    static private final int VIEW_OFFSET_HELPER_TAG = R.id.view_offset_helper;

    /**
     * Creates the helper on first use and stores it in the view's tag, so repeated calls for the
     * same view share one helper and its offsets persist.
     */
    private static ViewOffsetHelper getViewOffsetHelper(View view) {
        ViewOffsetHelper offsetHelper = (ViewOffsetHelper) view.getTag(VIEW_OFFSET_HELPER_TAG);
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
            view.setTag(VIEW_OFFSET_HELPER_TAG, offsetHelper);
        }
        return offsetHelper;
    }
}
