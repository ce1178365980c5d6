/*
 * Provides the final submit button. onFinish swaps the button for a spinner and checks the
 * network, then requires a token and offers login when there is none. It then fills
 * App.mightyServe from the root layout, validates a cash price, and sends the data through
 * DataSender with a callback id. onServiceResult branches on that id. Required answers close the
 * activity. A with-answers save either chains an add-to-campaign request or opens
 * ProblemSuggestions. This layout holds no answer of its own.
 */
package ir.garmetix.client.Models.Layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import ir.garmetix.client.Activities.NewLoginForgetActivity;
import ir.garmetix.client.Activities.ProblemSuggestions;
import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ILayout;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswer;
import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.Networks.DataSender;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

public class FinishLayout extends BaseLayout implements ILoading, IOnServiceResult {
    ProgressBar progress;
    Button finish;
    long mightyServeId = 0;

    public FinishLayout(RootLayout rootLayout, int MsCampaignId) {
        this.rootLayout = rootLayout;
        // A campaign id of 0 means there is no campaign. Any other value makes a successful
        // with-answers save go on to an add-to-campaign request.
        this.MsCampaignId = MsCampaignId;
        this.view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_finish, null);
        progress = view.findViewById(R.id.progress);
        finish = view.findViewById(R.id.finish);

        finish.setOnClickListener(view -> {
            onFinish(rootLayout);
        });
    }

    public void onFinish(RootLayout rootLayout) {
        // checkInternetAndStartLoading has already hidden the button, so every early return must
        // call endLoading to show it again.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(rootLayout.getContext(), rootLayout.getContext().getString(R.string.network_not_connected));
            return;
        }

        Token token = App.getToken();

        // Without a token nothing is sent. The positive button starts login with a request code
        // for QuestionsActivity, and the negative button only closes the dialog.
        if (token == null) {
            endLoading();
            CustomDialog.newInstance(rootLayout.getContext())
                    .setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟ \n" +
                            " توجه: بعد از ورود، خود به خود توان شما ثبت خواهد شد")
                    .setPositiveButton("بله", view -> {

                        Intent intent = new Intent(rootLayout.getContext(), NewLoginForgetActivity.class);
                        ((QuestionsActivity) rootLayout.getContext()).startActivityForResult(intent, QuestionsActivity.LOGIN_REQUEST_FROM_FINISH_LAYOUT);
                    })
                    .setNegativeButton("خیر", view -> {
                    })
                    .setCustomCancelable(true)
                    .show();
            return;
        }

        // The price checks and the send below all read App.mightyServe after this call.
        App.setMightyServe(rootLayout);

        // A null isCash is treated as not cash, so its price is not checked.
        if (App.mightyServe.isCash != null && App.mightyServe.isCash) {
            // Example: 500 fails the minimum check, 25500 passes it but fails the modulo check,
            // and 25000 passes both.
            if (App.mightyServe.maxPrice.intValue() < 1000) {
                endLoading();
                App.customToast(rootLayout.getContext(), "مبلغ را حداقل ۱۰,۰۰۰ تومان وارد نمایید");
                return;
            } else if (App.mightyServe.maxPrice.intValue() % 1000 != 0) {
                endLoading();
                App.customToast(rootLayout.getContext(), "مبلغ وارد شده باید مضربی از ۱,۰۰۰ تومان باشد");
                return;
            }
        }

        setMightyServeAndSend(token);
    }

    /**
     * Assigned only by the constructor.
     */
    int MsCampaignId;

    private void setMightyServeAndSend(Token token) {
        // The question type comes from the host activity and decides which request is sent.
        QuestionType type = ((QuestionsActivity) rootLayout.getContext()).type;

        DataSender sender = new DataSender(this);


        // For REQUIRED, only the confirm list is sent. Otherwise the whole mightyServe is sent,
        // with null as the second argument.
        if (type == QuestionType.REQUIRED) {
            sender.setCallBackID(Util.REQUEST_SAVE_MIGHTY_REQUIRED_ANSWER).SaveMightyRequiredAnswer(App.mightyServe.mightyAnswerConfirms);
        } else {
            sender.setCallBackID(Util.REQUEST_SAVE_MIGHTY_WITH_ANSWER).SaveWithAnswers(App.mightyServe, null);
        }
    }

    private void initRequiredFeatureAnswer(ILayout layout, MightyAnswerConfirm confirm) {
        confirm.categoryFeatureId = layout.getFeature().categoryFeatureId;
        confirm.userId = App.mightyServe.userId;
        confirm.categoryId = ((QuestionsActivity) rootLayout.getContext()).category.categoryId;
    }

    private void initCategoryFeatureAnswer(ILayout layout, MightyFeatureAnswer answer) {
        answer.categoryFeatureId = layout.getFeature().categoryFeatureId;
        answer.mightyServeId = App.mightyServe.mightyServeId;
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackID) {
        // On failure, the button comes back and the server's response text is shown as a toast.
        if (response.successful) {
            // A fresh sender with this class as the callback, used only to chain the campaign
            // request.
            DataSender sender = new DataSender(this);
            switch (callBackID) {
                case Util.REQUEST_SAVE_MIGHTY_REQUIRED_ANSWER:
                    if (MsCampaignId != 0) {
                        ((Activity) rootLayout.getContext()).finish();
                    } else ((Activity) rootLayout.getContext()).finish();
                    endLoading();
                    break;
                case Util.REQUEST_SAVE_MIGHTY_WITH_ANSWER:
                    // The saved id is narrowed to int for AddToCampaign.
                    MightyServeId_RelatedProblemCount returnValue = (MightyServeId_RelatedProblemCount) response.returnValue;
                    if (MsCampaignId != 0)
                        sender.setCallBackID(Util.REQUEST_ADD_TO_MS_CAMPAIGN)
                                .AddToCampaign(MsCampaignId, (int) returnValue.mightyServeId);
                    else {
                        // RESULT_OK is set before finishing, so the activity that started this one
                        // sees success once ProblemSuggestions is opened.
                        Intent intent = new Intent(rootLayout.getContext(), ProblemSuggestions.class);
                        intent.putExtra("mightyServeId", returnValue.mightyServeId);
                        intent.putExtra("mightyServeIsCash", App.mightyServe.isCash);
                        rootLayout.getContext().startActivity(intent);
                        ((Activity) rootLayout.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) rootLayout.getContext()).finish();
                    }
                    endLoading();
                    break;
                case Util.REQUEST_ADD_TO_MS_CAMPAIGN:
                    // The dialog cannot be cancelled, so the activity closes only through its
                    // button.
                    CustomDialog.newInstance(rootLayout.getContext())
                            .setText("بابت شرکت در این کمپین از شما سپاسگزاریم \n" +
                                    "برای پیگیری های بعدی با شما تماس گرفته خواهد شد \n" +
                                    "#سایه\u200cتون_مستدام")
                            .setNegativeButton("باشه", view -> ((Activity) rootLayout.getContext()).finish())
                            .setCustomCancelable(false)
                            .show();
                    endLoading();
                    break;
            }
        } else {
            endLoading();
            App.customToast(rootLayout.getContext(), response.response);
        }
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public boolean hasValue() {
        // Always false, so the finish row never reports an answer to the root.
        return false;
    }

    @Override
    public void goOnEdit(boolean goEdit) {

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The spinner is shown before connectivity is checked, so a false result still leaves the
        // button hidden until endLoading is called.
        finish.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);

        return App.isNetworkConnected(rootLayout.getContext());
    }

    @Override
    public void endLoading() {
        finish.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
