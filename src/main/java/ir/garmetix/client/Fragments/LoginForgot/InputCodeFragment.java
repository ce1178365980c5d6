/*
 * Verifies the code texted to a phone number, and lets the user ask for a new code once a
 * two-minute countdown ends. The arguments bundle carries phoneNumber and an optional viewStatus,
 * and the same bundle is handed to the next screen. A field that reaches four characters submits
 * itself, whether the user typed them or onReceive filled them in from an SMS. Server replies come
 * back through onServiceResult, keyed by callback ID: 10 for the code check and 420 for a resend.
 * The countdown timer and remaining time are static, so every instance shares them, and onDestroy
 * stops both the timer and the SMS listener.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.InputCodeViewStatus;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.OnSmsReceiveListener;
import ir.garmetix.client.Receiver.MySmsReceiver;
import ir.garmetix.client.Models.ORM.ConfirmCode;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class InputCodeFragment extends BaseFragment implements ILoading, OnSmsReceiveListener {

    private CustomEditText edtCode;
    private TextView btnCheckCode;
    private ProgressBar progress;
    private TextView txtRepeat;
    private ProgressBar progress_repeat;
    /**
     * Static, so one timer is shared by every instance; it is kept here so onDestroy can cancel
     * it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Milliseconds left before a resend is allowed; 120000 is two minutes, and onTick overwrites
     * it about once a second.
     */
    public static long leftTime = 120000;
    public static String leftTimeText;
    private Bundle bundle;
    /**
     * Chooses both the flag sent with a resend request and the screen shown after a confirmed
     * code; it stays Register unless the arguments carry viewStatus.
     */
    public InputCodeViewStatus viewStatus = InputCodeViewStatus.Register;

    public InputCodeFragment() {
    }

    public static InputCodeFragment newInstance(Bundle b) {
        InputCodeFragment frg = new InputCodeFragment();
        frg.setArguments(b);
        return frg;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_code_input, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold phoneNumber, because both click handlers read it from this
        // bundle.
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("viewStatus"))
            viewStatus = InputCodeViewStatus.parse(bundle.getInt("viewStatus", 1));
        edtCode = getView().findViewById(R.id.edtCode);
        // Registers for incoming SMS so onReceive can fill the field; onDestroy undoes this with
        // unbindListener.
        MySmsReceiver.bindListener(this);
        btnCheckCode = getView().findViewById(R.id.btnCheckCode);
        progress = getView().findViewById(R.id.progress);
        txtRepeat = getView().findViewById(R.id.txtRepeat);
        progress_repeat = getView().findViewById(R.id.progress_repeat);

        getView().findViewById(R.id.txtBack).setOnClickListener(view -> pop());

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters triggers the check, whether typed or set by onReceive;
                // edits that leave any other length do nothing.
                if (edtCode.getText() != null && edtCode.getText().length() == 4) {
                    btnCheckCode.callOnClick();
                }

            }
        });

        btnCheckCode.setOnClickListener(view -> {
            String Code = String.valueOf(edtCode.getText());
            // Validation runs before any loading state starts, so endLoading here only makes sure
            // the button is showing.
            if (!App.dataValidator.validateVerifyCode(Code)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
                return;
            }
            // checkInternetAndStartLoading swaps the button for the spinner before it checks the
            // network, so this failure branch must call endLoading to bring the button back.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            ConfirmCode confirmCode = new ConfirmCode(bundle.getString("phoneNumber"), Code);
            // The reply arrives in onServiceResult under ID 10, and the spinner stays until then.
            mDataSender.setCallBackID(10).ConfirmCode(confirmCode);
        });
        txtRepeat.setOnClickListener(view -> {
            if (!checkInternetAndStartLoading(1)) {
                endLoading(1);
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // Register and NotConfirmed request a code with the flag false, and Forget with true;
            // all three use ID 420, so the reply is handled the same way in every mode.
            switch (viewStatus) {
                case Register:
                case NotConfirmed:
                    mDataSender.setCallBackID(420).CreateVerifyCode(bundle.getString("phoneNumber"), false);
                    break;
                case Forget:
                    mDataSender.setCallBackID(420).CreateVerifyCode(bundle.getString("phoneNumber"), true);
                    break;
            }
        });
        // Reset to two minutes on each creation, because the static value may still hold what an
        // earlier instance left; updateTimer draws 2:00 before the first tick.
        leftTime = 120000;
        updateTimer();
        startTimer();
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> Result, int callBackID) {
        // Only successful replies are split by callback ID; any failure restores both the check
        // button and the resend label and shows the server's message.
        if (Result.successful) {
            switch (callBackID) {
                case 10:
                    // Register goes on to InformationFragmentNew, and Forget or NotConfirmed to
                    // NewPasswordFragmentNew, each with the same bundle; startWithPop replaces
                    // this screen, so the spinner is not cleared here.
                    switch (viewStatus) {
                        case Register:
                            startWithPop(InformationFragmentNew.newInstance(bundle));
                            break;
                        case Forget:
                        case NotConfirmed:
                            startWithPop(NewPasswordFragmentNew.newInstance(bundle));
                            break;
                    }
                    break;
                case 420: {
                    // A new code restarts the full two-minute countdown, and endLoading(1) brings
                    // the resend label back, still disabled.
                    leftTime = 120000;
                    updateTimer();
                    startTimer();
                    endLoading(1);
                    // The server's message is shown in a dialog only when App.networkUrlVersion is
                    // not NetworkUrlVersion.serverVersion.
                    if (App.networkUrlVersion != NetworkUrlVersion.serverVersion) {
                        CustomDialog.newInstance(parent)
                                .setText(Result.response)
                                .setPositiveButton("\u062e\u064f\u0628", view -> {
                                }).show();
                    }
                    break;
                }
            }
        } else {
            endLoading();
            endLoading(1);
            App.customToast(parent, Result.response);
        }
    }

    private void startTimer() {

        // The resend label stays disabled until onFinish, so a new request can only start once the
        // previous countdown has ended.
        txtRepeat.setEnabled(false);
        // Counts down from the current leftTime rather than a fixed two minutes, ticking every
        // 1000 ms.
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            public void onTick(long millisUntilFinished) {
                leftTime = millisUntilFinished;
                updateTimer();
            }

            public void onFinish() {
                txtRepeat.setText("\u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u062c\u062f\u062f \u06a9\u062f");
                txtRepeat.setEnabled(true);
            }

        }.start();
    }

    private void updateTimer() {
        // Example: 65000 ms gives 1 minute, and 65000 % 60000 = 5000 gives 5 seconds, shown as
        // 1:05; the zero pad keeps the seconds at two digits.
        int minutes = (int) leftTime / 60000;
        int seconds = (int) leftTime % 60000 / 1000;

        leftTimeText = "" + minutes;
        leftTimeText += ":";
        if (seconds < 10) leftTimeText += "0";
        leftTimeText += seconds;

        txtRepeat.setText(leftTimeText);
    }


    @Override
    public boolean checkInternetAndStartLoading(int viewNumber) {
        switch (viewNumber) {
            case 0:
                btnCheckCode.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                txtRepeat.setVisibility(View.GONE);
                progress_repeat.setVisibility(View.VISIBLE);
                break;
        }
        return App.isNetworkConnected(parent);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        return checkInternetAndStartLoading(0);
    }

    @Override
    public void endLoading(int viewNumber) {
        switch (viewNumber) {
            case 0:
                btnCheckCode.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                break;
            case 1:
                txtRepeat.setVisibility(View.VISIBLE);
                progress_repeat.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding stops later SMS from reaching this fragment, and cancelling stops onTick and
        // onFinish from writing to its views.
        MySmsReceiver.unbindListener(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    @Override
    public void onReceive(String smsReceive, boolean result) {
        // A failed read is ignored; a successful one fills the field, and setText fires the
        // watcher, which submits a four-character code.
        if (result) edtCode.setText(smsReceive);
    }
}
