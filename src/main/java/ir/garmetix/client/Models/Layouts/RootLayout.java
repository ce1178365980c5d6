/*
 * Runs a paged question wizard. An ordered list of ILayout pages is shown one at a time inside
 * inner_layout, with next, previous and edit controls, a page indicator and progress bars. Pages
 * are appended through addOptions, addCatFeatures, addRequiredFeatures or addLayout before
 * navigation starts, and the first page added is attached at once. Navigation moves currentIndex
 * and rebuilds the controls through invalidate. Leaving the last page calls onFinish, which sends
 * the answers with DataSender. onServiceResult then chains follow-up requests through callback
 * IDs, using the shared fields returnValue, hasProblem, isSaveAddress and MsCampaignId.
 */
package ir.garmetix.client.Models.Layouts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.rd.PageIndicatorView;

import ir.garmetix.client.Activities.NewLoginForgetActivity;
import ir.garmetix.client.Activities.ProblemSuggestions;
import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.Interfaces.Enums.FilterOperation;
import ir.garmetix.client.Interfaces.Enums.GolrizActionTypeEnum;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ILayout;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Interfaces.ImageViewFiller;
import ir.garmetix.client.Models.Layouts.Features.CheckLayout;
import ir.garmetix.client.Models.Layouts.Features.DateLayout;
import ir.garmetix.client.Models.Layouts.Features.DecimalLayout;
import ir.garmetix.client.Models.Layouts.Features.ImageLayout;
import ir.garmetix.client.Models.Layouts.Features.NumberLayout;
import ir.garmetix.client.Models.Layouts.Features.RadioLayout;
import ir.garmetix.client.Models.Layouts.Features.TextLayout;
import ir.garmetix.client.Models.Layouts.Options.AddressLayout;
import ir.garmetix.client.Models.Layouts.Options.CashTypeLayout;
import ir.garmetix.client.Models.Layouts.Options.DescLayout;
import ir.garmetix.client.Models.Layouts.Options.MaxPriceLayout;
import ir.garmetix.client.Models.Layouts.Options.PictureLayout;
import ir.garmetix.client.Models.Layouts.Options.ProvinceLayout;
import ir.garmetix.client.Models.Layouts.Options.RepeatableLayout;
import ir.garmetix.client.Models.Layouts.Options.SeveralTimesLayout;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.CategoryMightyServeOptions;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.Models.ORM.SearchFilter;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.Models.ORM.UserAddress;
import ir.garmetix.client.Networks.DataSender;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.ProgressBarAnimation;
import ir.garmetix.client.Utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives every DataSender reply raised with this instance as listener, and lets pages and the
 * activity toggle the loading state through ILoading.
 */
public class RootLayout implements IOnServiceResult, ILoading {
    /**
     * Root view inflated once in the constructor; callers place it on screen through getView.
     */
    private ViewGroup view;
    /**
     * progressBar tracks movement between pages that report hasProgress; finalProgress is the
     * spinner shown while a network request runs.
     */
    private ProgressBar progressBar, finalProgress;
    private TextView next, not_verified;
    private ConstraintLayout nextConst, previousConst, next_previous;
    private ImageView nextIcon, previousIcon;
    private Button edit;
    /**
     * Holds only the current page's view; navigation empties it and adds the next one.
     */
    private ViewGroup inner_layout;
    private PageIndicatorView questionIndicator;

    /**
     * Pages in display order. When a CashTypeLayout page is shown, invalidate removes every entry
     * after the first.
     */
    public List<ILayout> list = new ArrayList<>();

    /**
     * currentIndex is the list position of the page on screen; listSize is refreshed from the list
     * on every invalidate.
     */
    private int currentIndex = 0, listSize;

    private Context context;
    /**
     * Set when the save-with-answers request succeeds; the set-action and add-to-campaign steps
     * read mightyServeId from it.
     */
    MightyServeId_RelatedProblemCount returnValue;

    /**
     * Stays 1 unless the last province check reported no problems.
     */
    int hasProblem = 1;
    /**
     * A nonzero value makes a successful save continue into the campaign requests instead of
     * opening ProblemSuggestions.
     */
    int MsCampaignId;
    String golrizCode;
    private ImageViewFiller imageViewFiller;

    /**
     * Both values are captured in nextView when the user leaves an AddressLayout page; onFinish
     * uses them to send the address before the answers.
     */
    private boolean isSaveAddress = false;
    private String saveAddressString = "";

    /**
     * Each Handler is bound to the looper of the thread that runs the constructor, so their
     * messages update the views on that thread.
     */
    public Handler valueHandler, verificationHandler;

    @SuppressLint("HandlerLeak")
    public RootLayout(Context context, ImageViewFiller imageViewFiller, int MsCampaignId, String golrizCode) {
        this.context = context;
        this.imageViewFiller = imageViewFiller;
        this.MsCampaignId = MsCampaignId;
        this.golrizCode = golrizCode;
        // Inflated with a null parent, so the root's XML layout parameters are not applied until
        // whoever takes getView attaches it.
        view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_question_root, null);
        inner_layout = view.findViewById(R.id.inner_layout);
        findViews();
        // In left-to-right locales the bar is turned 180 degrees, so it fills from the opposite
        // side to its default.
        if (!App.isRtl(context)) progressBar.setRotation(180);

        // Next goes through nextView, which may first query the server when a province page is
        // shown.
        nextConst.setOnClickListener(__ -> nextView());

        previousConst.setOnClickListener(v -> {
            previousView();

        });

        // The first press puts the current page into edit mode and relabels the button. A press
        // while the page is in edit mode checks network and login, then resends the answers. In
        // both of those cases the page leaves edit mode afterwards, even when the user is only
        // offered login and nothing is sent.
        edit.setOnClickListener(__ -> {
            ILayout currentLayout = list.get(currentIndex);
            if (currentLayout.isOnEditMode()) {
                // Uses the activity's own loading check, not this class's. On false, loading is
                // ended again before returning, so the page stays in edit mode.
                if (!((QuestionsActivity) getContext()).checkInternetAndStartLoading()) {
                    ((QuestionsActivity) getContext()).endLoading();
                    App.customToast(getContext(), getContext().getString(R.string.network_not_connected));
                    return;
                }
                Token token = App.getToken();
                // Without a token the dialog only offers the login screen. Execution then
                // continues into the lines that leave edit mode.
                if (token == null) {
                    CustomDialog.newInstance(getContext()).setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟").setPositiveButton("بله",
                            v -> {
                                Intent intent = new Intent(getContext(), NewLoginForgetActivity.class);
                                getContext().startActivity(intent);
                            }
                    ).setNegativeButton("خیر", v -> {
                    }).setCustomCancelable(true).show();
                } else {
                    // App.mightyServe is first rebuilt from the answers on the pages.
                    App.editAnswers(this);
                    setMightyServeAndSend(token);
                }
                edit.setText("ویرایش");
                currentLayout.goOnEdit(false);
            } else {
                edit.setText("تأیید");
                currentLayout.goOnEdit(true);
            }
        });

        // Acts only when the current page is necessary and the activity is not in withAnswers
        // mode. what 0 disables next and grays it, what 1 re-enables it, and any other value is
        // ignored. The else-if binds to the inner if, not the outer one.
        valueHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (list.get(currentIndex).getNecessary() && !((QuestionsActivity) getContext()).withAnswers)
                    if (msg.what == 0) {
                        nextConst.setEnabled(false);
                        nextConst.setBackgroundResource(R.drawable.style_gray_solid);
                    } else if (msg.what == 1) {
                        nextConst.setEnabled(true);
                        nextConst.setBackgroundResource(R.drawable.style_type_button_both);
                    }
            }
        };

        // Ignored outside withAnswers mode. what 0 and what 1 both show the edit button and the
        // not-verified label, what 2 hides both, and other values do nothing.
        verificationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!((QuestionsActivity) getContext()).withAnswers) return;
                if (msg.what == 0) {
                    edit.setVisibility(View.VISIBLE);
                    not_verified.setVisibility(View.VISIBLE);
                } else if (msg.what == 1) {
                    edit.setVisibility(View.VISIBLE);
                    not_verified.setVisibility(View.VISIBLE);
                } else if (msg.what == 2) {
                    edit.setVisibility(View.GONE);
                    not_verified.setVisibility(View.GONE);
                }
            }
        };
    }

    private void findViews() {
        next = view.findViewById(R.id.next);
        nextConst = view.findViewById(R.id.nextConst);
        previousConst = view.findViewById(R.id.previousConst);
        edit = view.findViewById(R.id.edit);
        progressBar = view.findViewById(R.id.progress);
        finalProgress = view.findViewById(R.id.finalProgress);
        not_verified = view.findViewById(R.id.not_verified);
        next_previous = view.findViewById(R.id.next_previous);
        previousIcon = view.findViewById(R.id.previousIcon);
        nextIcon = view.findViewById(R.id.nextIcon);
        questionIndicator = view.findViewById(R.id.questionIndicator);
    }

    /**
     * The activity's question type picks the endpoint. REQUIRED sends only
     * App.mightyServe.mightyAnswerConfirms; any other type sends the whole App.mightyServe. The
     * callback ID routes the reply to the matching case in onServiceResult.
     */
    private void setMightyServeAndSend(Token token) {
        QuestionType type = ((QuestionsActivity) getContext()).type;
        DataSender dataSender = new DataSender(this);
        if (type == QuestionType.REQUIRED) {
            dataSender.setCallBackID(Util.REQUEST_SAVE_MIGHTY_REQUIRED_ANSWER).SaveMightyRequiredAnswer(App.mightyServe.mightyAnswerConfirms);
        } else dataSender.setCallBackID(Util.REQUEST_SAVE_MIGHTY_WITH_ANSWER).SaveWithAnswers(App.mightyServe, null);
    }

    /**
     * Option pages are appended in a fixed order: picture, address, several times, max price,
     * repeatable. The picture page is skipped in withAnswers mode. All but the picture page are
     * bound to the activity's mightyServe.
     */
    public void addOptions(CategoryMightyServeOptions options) {
        if (options.hasPic && !((QuestionsActivity) context).withAnswers)
            addLayout(new PictureLayout(this, imageViewFiller));
        if (options.hasAddress)
            addLayout(new AddressLayout(this, ((QuestionsActivity) context).mightyServe));
        if (options.hasSeveralTimesQuestion)
            addLayout(new SeveralTimesLayout(this, ((QuestionsActivity) context).mightyServe));
        if (options.hasMaxPriceQuestion)
            addLayout(new MaxPriceLayout(this, ((QuestionsActivity) context).mightyServe));
        if (options.hasRepetableQuestion)
            addLayout(new RepeatableLayout(this, ((QuestionsActivity) context).mightyServe));
    }

    // answerDataTypeId: 1 number, 2 list, 3 text, 4 date, 7 photo, 8 decimal
    public void addCatFeatures(ProblemCategory problemCategory, MightyServe mightyServe) {
        // answerDataTypeId picks the page type, and list features choose check or radio by
        // isMightyMultiSelection. For example, id 2 with multi-selection adds a CheckLayout. Ids
        // not listed, such as 5 or 6, add no page.
        for (CategoryFeature feature : problemCategory.categoryFeatures) {
            switch (feature.answerDataTypeId) {
                case 8:
                    addLayout(new DecimalLayout(this, feature, mightyServe));
                    break;
                case 3:
                    addLayout(new TextLayout(this, feature, mightyServe));
                    break;
                case 1:
                    addLayout(new NumberLayout(this, feature, mightyServe));
                    break;
                case 2:
                    if (feature.isMightyMultiSelection)
                        addLayout(new CheckLayout(this, feature, mightyServe));
                    else
                        addLayout(new RadioLayout(this, feature, mightyServe));
                    break;
                case 7:
                    addLayout(new ImageLayout(this, feature, imageViewFiller, mightyServe));
                    break;
                case 4:
                    addLayout(new DateLayout(this, feature, mightyServe));
                    break;
            }
        }
    }

    /**
     * Uses the same type mapping as addCatFeatures, but pages get no MightyServe and are marked
     * necessary. Next therefore stays disabled on them until they hold a value, except in
     * withAnswers mode.
     */
    public void addRequiredFeatures(List<CategoryFeature> features) {
        for (CategoryFeature feature : features) {
            switch (feature.answerDataTypeId) {
                case 8:
                    addLayout(new DecimalLayout(this, feature, null), true);
                    break;
                case 3:
                    addLayout(new TextLayout(this, feature, null), true);
                    break;
                case 1:
                    addLayout(new NumberLayout(this, feature, null), true);
                    break;
                case 4:
                    addLayout(new DateLayout(this, feature, null), true);
                    break;
                case 7:
                    addLayout(new ImageLayout(this, feature, imageViewFiller, null), true);
                    break;
                case 2:
                    if (feature.isMightyMultiSelection)
                        addLayout(new CheckLayout(this, feature, null), true);
                    else
                        addLayout(new RadioLayout(this, feature, null), true);
                    break;
            }
        }
    }

    /**
     * Only the first page added is attached to inner_layout here. Later pages are attached when
     * navigation reaches them.
     */
    public void addLayout(ILayout layout) {
        list.add(layout);
        if (list.size() == 1) {
            View v = layout.getView();
            inner_layout.addView(v);
            // addView gives the child default layout parameters when it has none, so
            // getLayoutParams is read only after attaching. Width and height are then forced to
            // match_parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);
        }
    }

    /**
     * Sets the necessary flag before storing the page, so invalidate and valueHandler already see
     * it if this page is shown first.
     */
    public void addLayout(ILayout layout, boolean necessary) {
        layout.setNecessary(necessary);
        list.add(layout);
        if (list.size() == 1) {
            View v = layout.getView();
            inner_layout.addView(v);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);
        }
    }

    /**
     * Submits the wizard. It stops on no network, or when no token exists, where it offers login
     * through startActivityForResult with LOGIN_REQUEST_FROM_FINISH_LAYOUT. With a token, it
     * rebuilds App.mightyServe from the pages, validates the cash amount and sends.
     */
    public void onFinish(RootLayout rootLayout) {
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(rootLayout.getContext(), rootLayout.getContext().getString(R.string.network_not_connected));
            return;
        }
        Token token = App.getToken();
        if (token == null) {
            endLoading();
            CustomDialog.newInstance(rootLayout.getContext()).setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟ \n" +
                            " توجه: بعد از ورود، خود به خود توان شما ثبت خواهد شد")
                    .setPositiveButton("بله", v -> {
                        Intent intent = new Intent(rootLayout.getContext(), NewLoginForgetActivity.class);
                        ((QuestionsActivity) rootLayout.getContext()).startActivityForResult(intent, QuestionsActivity.LOGIN_REQUEST_FROM_FINISH_LAYOUT);
                    }).setNegativeButton("خیر", v -> {
            }).setCustomCancelable(true).show();
        } else {
            // App.mightyServe must be rebuilt from the pages before the checks below and before
            // setMightyServeAndSend reads it.
            App.setMightyServe(rootLayout);
            // isCash is a Boolean that may be null; null counts as not cash and skips both amount
            // checks.
            if (App.mightyServe.isCash != null && App.mightyServe.isCash) {
                // Example: maxPrice 800 fails here. 2500 passes here but 2500 % 1000 = 500 fails
                // the next check. 3000 passes both.
                if (App.mightyServe.maxPrice < 1000) {
                    endLoading();
                    App.customToast(rootLayout.getContext(), "مبلغ را حداقل ۱۰,۰۰۰ تومان وارد نمایید");
                    return;
                }
                if (App.mightyServe.maxPrice % 1000 != 0) {
                    endLoading();
                    App.customToast(rootLayout.getContext(), "مبلغ وارد شده باید مضربی از ۱,۰۰۰ تومان باشد");
                    return;
                }
            }
            // When the address page asked to save the address, it is sent first. The answers are
            // then sent from its callback whatever the reply, because response.successful is not
            // read there.
            if (isSaveAddress)
                new DataSender(new IOnServiceResult() {
                    @Override
                    public <T> void onServiceResult(ServerResponse<T> response, int callBackID) {
                        setMightyServeAndSend(token);
                    }
                }).UserAddress(new UserAddress(saveAddressString));
            else setMightyServeAndSend(token);
        }

    }

    /**
     * On a province page the server is asked for problems matching the activity's category and the
     * chosen province before advancing. Any other page advances directly, and an address page
     * first records its save choice and text.
     */
    public void nextView() {
        if (list.get(currentIndex) instanceof ProvinceLayout) {
            SearchFilter searchFilter = new SearchFilter();
            searchFilter.addFilter("CategoryId", FilterOperation.Equals, (Serializable) ((QuestionsActivity) getContext()).getCategoryId());
            // The province filter walks nested entities down to ProvinceId, using provinceId of
            // the Province value the current page returns.
            searchFilter.addFilter("FamilyMember.Family.City.Section.County.Province.ProvinceId", FilterOperation.Equals, (Serializable) ((Province) list.get(currentIndex).getValue()).provinceId);
            // The filter is built before the network check. checkInternetAndStartLoading has
            // already shown the spinner, so it must be ended on failure.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(getContext(), getContext().getString(R.string.network_not_connected));
                return;
            }
            new DataSender(new IOnServiceResult() {
                @Override
                public <T> void onServiceResult(ServerResponse<T> response, int callBackID) {
                    // no problem registered for this category in the chosen province
                    if (response.successful && response.returnValue != null && ((Integer) response.returnValue) == 0) {
                        hasProblem = 0;
                        CustomDialog.newInstance(getContext()).setTitle("سایه تون مستدام").setText(String.format("\nدر استان انتخاب شده نیازمندی %s ثبت نشده است.\n" +
                                        "می توانید %s خود را ثبت کنید، تا در روزهای آینده چنانچه مرکز خیریه ای این نیاز را ثبت کرد، سریعا به شما اطلاع داده شود.",
                                ((QuestionsActivity) getContext()).getCategoryTitle(), ((QuestionsActivity) getContext()).getCategoryTitle()))
                                .setPositiveButton("ادامه می دهم", v -> continueNext())
                                .setNegativeButton("منصرف شدم", v -> ((Activity) getContext()).finish()).setCustomCancelable(false).show();
                    } else {
                        hasProblem = 1;
                        continueNext();
                    }
                    // Runs as soon as the dialog is shown, not after the user chooses.
                    endLoading();
                }
            }).FindProblemBySearch(searchFilter);
        } else {
            // The save-address flag and text are kept in fields because onFinish needs them after
            // this page is no longer current.
            if (list.get(currentIndex) instanceof AddressLayout) {
                isSaveAddress = ((AddressLayout) list.get(currentIndex)).isSaveAddress();
                saveAddressString = ((String) list.get(currentIndex).getValue());
            }
            continueNext();
        }
    }

    /**
     * On the last page this submits through onFinish. Otherwise it swaps in the next page.
     */
    final void continueNext() {
        if (currentIndex == list.size() - 1) onFinish(this);
        else {
            // animate reads currentIndex + 1, so it must run before the increment.
            animate(true);
            inner_layout.removeAllViews();
            currentIndex++;
            // invalidate refreshes the indicator and buttons for the new index before its view is
            // attached.
            View v = invalidate().getView();
            inner_layout.addView(v);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);
        }
    }

    /**
     * Does nothing on the first page. animate runs before the decrement for the same reason as in
     * continueNext.
     */
    public void previousView() {
        if (currentIndex == 0) return;
        animate(false);
        inner_layout.removeAllViews();
        currentIndex--;
        View v = invalidate().getView();
        inner_layout.addView(v);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(params);
    }

    /**
     * Rebuilds the navigation controls for the current page and returns that page for attaching.
     */
    public ILayout invalidate() {
        ILayout result = list.get(currentIndex);
        listSize = list.size();
        questionIndicator.setCount(listSize);
        questionIndicator.setSelected(currentIndex);
        // A DescLayout page shows a done icon on next; every other page shows a back icon.
        if (result instanceof DescLayout) nextIcon.setImageResource(R.drawable.ic_done);
        else nextIcon.setImageResource(R.drawable.ic_back);
        // A CashTypeLayout page hides next and drops every page after the first from the list. The
        // currentIndex block below then sets the previous button again from the index alone.
        if (result instanceof CashTypeLayout) {
            nextConst.setVisibility(View.INVISIBLE);
            previousConst.setEnabled(false);
            previousIcon.setImageResource(R.drawable.ic_back);
            while (list.size() > 1)
                list.remove(list.get(1));
        } else {
            nextConst.setVisibility(View.VISIBLE);
            previousConst.setEnabled(true);
            previousIcon.setImageResource(R.drawable.ic_back_primary);
        }
        if (currentIndex == 0) {
            previousIcon.setImageResource(R.drawable.ic_back);
            previousConst.setEnabled(false);
        } else {
            previousIcon.setImageResource(R.drawable.ic_back_primary);
            previousConst.setEnabled(true);
        }
        // Next is enabled when the page is optional, already has a value, or the activity is in
        // withAnswers mode. Example: a necessary empty page outside withAnswers mode gets a
        // disabled, gray next button.
        nextConst.setEnabled(!result.getNecessary() || result.hasValue() || ((QuestionsActivity) getContext()).withAnswers);
        nextConst.setBackgroundResource(result.getNecessary() && !result.hasValue() && !((QuestionsActivity) getContext()).withAnswers ? R.drawable.style_gray_solid : R.drawable.style_type_button_both);
        // The not-verified label is visible only when the page is necessary, the activity is in
        // withAnswers mode, and isVerified is null or false.
        not_verified.setVisibility(!result.getNecessary() || (((QuestionsActivity) getContext()).withAnswers && (result.isVerified() != null && result.isVerified()))
                || !((QuestionsActivity) getContext()).withAnswers ? View.GONE : View.VISIBLE);
        // The same verification shows edit on such a page (verificationHandler acts only in
        // withAnswers mode).
        if (result.getNecessary()) result.notifyVerification(result.isVerified());
        progressBar.setVisibility(result.hasProgress() ? list.size() > 1 ? View.GONE : View.GONE : View.GONE);
        return result;
    }

    /**
     * The target value comes from getAnimationTo, and the bar animates over 1000 ms.
     */
    private void animate(boolean forward) {
        if (list.get(currentIndex + (forward ? 1 : -1)).hasProgress()) progressBar.setVisibility(View.GONE);
        else progressBar.setVisibility(View.GONE);
        // The animation runs only when the page being left reports progress.
        if (list.get(currentIndex).hasProgress()) {
            float to = getAnimationTo(forward, 100);
            ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(progressBar, to);
            progressBarAnimation.setDuration(1000);
            progressBar.startAnimation(progressBarAnimation);
        }
    }

    /**
     * Counts progress pages from a start index down to 0. Moving forward starts at currentIndex,
     * which includes the page being left; moving back starts two pages earlier. Example with 5
     * progress pages: the divisor is 4, and forward from index 1 counts 2, giving 2 / 4 * 100 =
     * 50.
     */
    private float getAnimationTo(boolean forward, float maxValue) {
        float progressNum = getProgressNum();
        int i = currentIndex + (forward ? 0 : -2);
        float n = 0;
        while (i >= 0) {
            if (list.get(i).hasProgress()) n++;
            i--;
        }
        return (n) / (progressNum) * maxValue;
    }

    /**
     * The number of pages that report progress, minus one, used as the divisor in getAnimationTo.
     */
    private int getProgressNum() {
        return Stream.of(list).filter(layout -> layout.hasProgress()).toList().size() - 1;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Dispatches on callBackId. The campaign path chains save-with-answers, then set action, then
     * add to campaign, then a thank-you dialog. Without a campaign, save-with-answers opens
     * ProblemSuggestions instead.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackId) {
        // Each follow-up request uses this instance as listener, so its reply returns to this
        // method under its new callback ID.
        DataSender dataSender = new DataSender(this);
        if (response.successful) {
            switch (callBackId) {
                // required answers saved
                case Util.REQUEST_SAVE_MIGHTY_REQUIRED_ANSWER:
                    if (MsCampaignId != 0)
                        ((Activity) getContext()).finish();
                    else ((Activity) getContext()).finish();
                    endLoading();
                    break;
                // mighty serve with answers saved
                case Util.REQUEST_SAVE_MIGHTY_WITH_ANSWER:
                    // The cast assumes the save reply carries a MightyServeId_RelatedProblemCount;
                    // the campaign steps reuse its mightyServeId.
                    returnValue = (MightyServeId_RelatedProblemCount) response.returnValue;
                    if (MsCampaignId != 0)
                        dataSender.setCallBackID(Util.REQUEST_GOLRIZON_SET_ACTION).SetAction(golrizCode, GolrizActionTypeEnum.Helped.getNumber(), 0, returnValue.mightyServeId);
                    else {
                        Intent intent = new Intent(getContext(), ProblemSuggestions.class);
                        // When the province check found no problems, only a flag extra is passed.
                        // Otherwise the saved id and the cash flag are passed.
                        if (hasProblem == 0)
                            intent.putExtra("hasProblem", "hasProblem");
                        else
                            intent.putExtra("mightyServeId", returnValue.mightyServeId).putExtra("mightyServeIsCash", App.mightyServe.isCash);
                        getContext().startActivity(intent);
                        ((Activity) getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) getContext()).finish();
                        App.customToast(getContext(), "توان شما با موفقیت ثبت شد", Toast.LENGTH_LONG);
                    }
                    endLoading();
                    break;
                // action set, now add to campaign
                case Util.REQUEST_GOLRIZON_SET_ACTION:
                    // Loading is not ended here, because the spinner stays up through the
                    // add-to-campaign request.
                    dataSender.setCallBackID(Util.REQUEST_ADD_TO_MS_CAMPAIGN).AddToCampaign(MsCampaignId, (int) returnValue.mightyServeId);
                    break;
                // added to campaign
                case Util.REQUEST_ADD_TO_MS_CAMPAIGN:
                    CustomDialog.newInstance(getContext()).setText("بابت شرکت در این کمپین از شما سپاسگزاریم \n" +
                            "برای پیگیری های بعدی با شما تماس گرفته خواهد شد \n" +
                            "#سایه‌تون_مستدام").setNegativeButton("باشه", v -> {
                        ((Activity) getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) getContext()).finish();
                    }).setCustomCancelable(false).show();
                    endLoading();
                    break;
            }
        } else {
            // A failed set-action request still goes on to add-to-campaign. Every failure shows
            // the server's response text as a toast.
            if (callBackId == Util.REQUEST_GOLRIZON_SET_ACTION)
                dataSender.setCallBackID(Util.REQUEST_ADD_TO_MS_CAMPAIGN).AddToCampaign(MsCampaignId, (int) returnValue.mightyServeId);
            endLoading();
            App.customToast(context, response.response);
        }
    }

    /**
     * Hides next and shows the spinner before testing the network. Callers must call endLoading
     * when this returns false.
     */
    @Override
    public boolean checkInternetAndStartLoading() {
        nextConst.setVisibility(View.INVISIBLE);
        finalProgress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(getContext());
    }

    @Override
    public void endLoading() {
        nextConst.setVisibility(View.VISIBLE);
        finalProgress.setVisibility(View.GONE);
    }
}
