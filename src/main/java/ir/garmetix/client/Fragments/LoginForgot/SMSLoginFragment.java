/*
 * Runs the SMS-code login step, where the user types a six-digit code or has it filled in by the
 * SMS receiver, and the code is then validated and sent with the phone number from the arguments
 * and a stored client id. Server replies come back to onServiceResult keyed by callback id, and on
 * success they chain 80 (login, save token), then 50 (change branch, maybe replace the token),
 * then 90 (fetch and store the person, finish the activity with RESULT_OK). Id 420 re-requests a
 * code and restarts a two-minute countdown kept in static fields. Loading part 0 swaps the login
 * button for a progress bar; part 1 does the same for the retry label.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.app.Activity;
import android.content.Context;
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

import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.OnSmsReceiveListener;
import ir.garmetix.client.Receiver.MySmsReceiver;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.util.UUID;

public class SMSLoginFragment extends BaseFragment implements ILoading, OnSmsReceiveListener {
    /**
     * Static, so every instance shares one timer; onDestroy cancels it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Remaining countdown in milliseconds, updated on each tick and reset to 120000 before each
     * countdown start.
     */
    public static long leftTime = 2 * 60 * 1000; //two mins
    /**
     * Formatted as minutes, colon, two-digit seconds, for example "1:05".
     */
    public static String leftTimeText;
    private Bundle bundle;
    private ProgressBar progress, progress_repeat;
    private TextView txtRepeat;
    private CustomEditText edtCode;
    private TextView btnLogin;
    /**
     * Kept so that step 90 can store a hash of the code the user logged in with.
     */
    private String password;

    /**
     * The bundle must hold "phoneNumber"; both the login and the resend requests read it.
     */
    public static SMSLoginFragment newInstance(Bundle bundle) {
        SMSLoginFragment fragment = new SMSLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_sms_login, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bundle = getArguments();
        edtCode = getView().findViewById(R.id.edtCode);
        // Registers this fragment so onReceive gets SMS text; onDestroy unregisters it.
        MySmsReceiver.bindListener(this);
        btnLogin = getView().findViewById(R.id.btnLogin);
        progress = getView().findViewById(R.id.progress);
        txtRepeat = getView().findViewById(R.id.txtRepeat);
        progress_repeat = getView().findViewById(R.id.progress_repeat);
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits on its own once exactly six characters are present, so an SMS-filled
                // code logs in without a tap.
                if (edtCode.getText() != null && edtCode.getText().length() == 6) {
                    btnLogin.callOnClick();
                }
            }
        });

        btnLogin.setOnClickListener(view -> {
            //ترکیب نام کاربری و رمز عبور
            password = String.valueOf(edtCode.getText());
            // Fails before any loading has started; endLoading only makes sure the button is
            // visible again.
            if (!App.dataValidator.validateLoginPassword(password)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
                return;
            }
            // The helper shows the progress bar before it checks the network, so a failed check
            // has to undo that here.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // Falls back to an empty string when no client id has been saved.
            String clientId = parent.getSharedPreferences("ClientId", Context.MODE_PRIVATE).getString("client_id", "");
            Person person = new Person(bundle.getString("phoneNumber"), password, clientId, true);
            // Id 80 routes the reply to the token-saving branch of onServiceResult.
            mDataSender.setCallBackID(80).MightyLogin(person);
        });

        txtRepeat.setOnClickListener(view -> {
            if (!checkInternetAndStartLoading(1)) {
                endLoading(1);
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // Id 420 routes the reply to the countdown-restart branch.
            mDataSender.setCallBackID(420).CreateTempCode(bundle.getString("phoneNumber"));
        });
        getView().findViewById(R.id.txtBack).setOnClickListener(view -> {
            pop();
        });
        // Resets the full two minutes, so the retry label stays disabled and counts down from
        // 2:00.
        leftTime = 2 * 60 * 1000;
        updateTimer();
        startTimer();
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int CallBackId) {
        if (serverResponse.successful) {
            switch (CallBackId) {
                case 80: {
                    //پاک کردن جدول توکن
                    SQLite.delete(Token.class).execute();
                    //ذخیره توکن در دیتابیس
                    Token token = (Token) serverResponse.returnValue;
                    // The "Bearer " prefix is added before saving, so the stored token is ready to
                    // use as an authorization value.
                    token.access_token = "Bearer " + token.access_token;
                    token.local_id = UUID.randomUUID();
                    // The branch change (id 50) is only requested once the token has been stored.
                    if (App.saveToken(token, parent))
                        mDataSender.setCallBackID(50).ChangeCurrentBranch();
                    else {
                        endLoading();
                        App.customToast(parent, "Token is not save");
                    }
                    break;
                }
                // A null value means the branch change kept the current token, so the saved one is
                // reused. Otherwise the new token replaces it in the same way as in case 80.
                case 50: {
                    //Get Person And Android //Check Token And Person
                    if (serverResponse.returnValue != null) {
                        //پاک کردن جدول توکن
                        SQLite.delete(Token.class).execute();
                        //ذخیره توکن در دیتابیس
                        Token token = (Token) serverResponse.returnValue;
                        token.access_token = "Bearer " + token.access_token;
                        token.local_id = UUID.randomUUID();
                        if (App.saveToken(token, parent))
                            mDataSender.setCallBackID(90).GetPersonAndroid((Token) serverResponse.returnValue);
                        else {
                            endLoading();
                            App.customToast(parent, "Token is not save");
                        }
                    } else mDataSender.setCallBackID(90).GetPersonAndroid(App.getToken());
                    break;
                }
                case 90: {
                    //finish the activity with a successful result
                    //پاک کردن جدول شخص
                    SQLite.delete(Person.class).execute();
                    //ذخیره شخص در دیتابیس
                    Person person = (Person) serverResponse.returnValue;
                    person.local_id = UUID.randomUUID();
                    // Copies the picture's file data into base64Image when a picture came back.
                    if (person.picture != null)
                        person.base64Image = person.picture.fileData;
                    // Stores a hash of the entered code, never the raw text.
                    person.Password = PasswordLoginFragment.hashPassword(password);
                    person.save();

                    App.setCrashlyticsUser(person);
                    // Ends the login flow, and the calling activity receives RESULT_OK.
                    parent.setResult(Activity.RESULT_OK);
                    parent.finish();
                    endLoading();
                    break;
                }
                case 420: {
                    leftTime = 2 * 60 * 1000;
                    updateTimer();
                    startTimer();
                    endLoading(1);
                    // Shows the server's response text in a dialog only when the URL version is
                    // not serverVersion.
                    if (App.networkUrlVersion != NetworkUrlVersion.serverVersion)
                        CustomDialog.newInstance(parent).setText(serverResponse.response)
                                .setPositiveButton("خُب", view -> {
                                }).show();
                    break;
                }
            }
        } else {
            // The failed request could belong to either part, so both loading states are reset.
            endLoading();
            endLoading(1);
            App.customToast(parent, serverResponse.response);
        }
    }

    private void startTimer() {
        txtRepeat.setEnabled(false);
        // Counts down from the current leftTime in one-second ticks; each tick writes the
        // remainder back to the shared field and redraws the label.
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime = millisUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                // When time runs out, the countdown text is replaced by the retry label, which
                // becomes clickable.
                txtRepeat.setText("دریافت مجدد کد");
                txtRepeat.setEnabled(true);
            }
        }.start();
    }

    private void updateTimer() {
        // Example: leftTime 95000 gives minutes 1 and seconds 95000 % 60000 / 1000 = 35, so the
        // label reads "1:35". 65000 gives 1 and 5, and padding makes it "1:05".
        int minutes = (int) leftTime / (60 * 1000);
        int seconds = (int) leftTime % (60 * 1000)
                / 1000;

        leftTimeText = "" + minutes;
        leftTimeText += ":";
        if (seconds < 10)
            leftTimeText += "0";
        leftTimeText += seconds;
        txtRepeat.setText(leftTimeText);
    }

    @Override
    public void onReceive(String message, boolean success) {
        // Failed receipts are ignored. On success, setting the text fires the watcher, which can
        // auto-submit.
        if (success)
            edtCode.setText(message);
    }

    @Override
    public boolean checkInternetAndStartLoading(int LoadingPart) {
        // Any part other than 0 or 1 changes no views but still returns the network state.
        switch (LoadingPart) {
            case 0:
                btnLogin.setVisibility(View.GONE);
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
    public void endLoading(int LoadingPart) {
        // Reverses what checkInternetAndStartLoading did for the same part number.
        switch (LoadingPart) {
            case 0:
                btnLogin.setVisibility(View.VISIBLE);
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
        // Prevents the receiver from calling back into a destroyed fragment and the timer from
        // updating its views.
        MySmsReceiver.unbindListener(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
