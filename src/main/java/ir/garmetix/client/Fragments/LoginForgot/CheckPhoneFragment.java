/*
 * Login entry screen that takes a phone number, asks the server which kind of account it belongs
 * to and sends the user onward. Tapping check validates the number and sends request 70. Its reply
 * either chains a verification-code request (430 for a new number, 440 for an unconfirmed one)
 * that opens InputCodeFragment, or reveals the login options panel. From that panel, SMS login
 * (420) opens SMSLoginFragment, forgot password (20) opens InputCodeFragment in forget mode, and
 * password login opens PasswordLoginFragment with no request. Each callback ID is tied to one of
 * three spinners, and onServiceResult stops that spinner when the reply arrives.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.InputCodeViewStatus;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Interfaces.Enums.UserStateEnum;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class CheckPhoneFragment extends BaseFragment implements ILoading {


    private CustomEditText edtPhoneNumber;
    private TextView btnCheckPhone;
    private TextView btnSMSLogin;
    private TextView txtForgotPassword;
    private TextView btnPasswordLogin;
    private ProgressBar progress;
    private ProgressBar progress_sms;
    private ProgressBar progress_forget;
    private LinearLayout loginConst;
    /**
     * Last state parsed from a request 70 reply; it is read only inside the 70 branch, right after
     * being set.
     */
    private UserStateEnum userState = UserStateEnum.IS_NOT_USER;
    /**
     * Captured only when check is tapped. Any edit hides the options panel, so its buttons pass on
     * the number that was last checked.
     */
    private String phoneNumber;


    public static CheckPhoneFragment newInstance() {
        return new CheckPhoneFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_check_phone, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edtPhoneNumber = getView().findViewById(R.id.edtPhoneNumber);
        loginConst = getView().findViewById(R.id.loginConst);
        btnSMSLogin = getView().findViewById(R.id.btnSMSLogin);
        progress_sms = getView().findViewById(R.id.progress_sms);
        btnPasswordLogin = getView().findViewById(R.id.btnPasswordLogin);
        btnCheckPhone = getView().findViewById(R.id.btnCheckPhone);
        progress = getView().findViewById(R.id.progress);
        txtForgotPassword = getView().findViewById(R.id.txtForgotPassword);
        progress_forget = getView().findViewById(R.id.progress_forget);
            edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the login options and brings back the check button, so the number
                // has to be checked again before the options reappear.
                loginConst.setVisibility(View.GONE);
                btnCheckPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        btnCheckPhone.setOnClickListener(view -> {
            phoneNumber = String.valueOf(edtPhoneNumber.getText());
            // On a validation failure endLoading still runs; no spinner has been shown yet, so it
            // only leaves the check button visible.
            if (!App.dataValidator.validatePhone(phoneNumber)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
            } else if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
            } else {
                // The spinner stays on through this request and through any verification-code
                // request chained from its reply; endLoading runs only when the last of them
                // answers.
                mDataSender.setCallBackID(70).GetUserStateByPhoneNumber(phoneNumber);
            }
        });

        btnPasswordLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            start(PasswordLoginFragment.newInstance(bundle));
        });

        btnSMSLogin.setOnClickListener(view -> {
            // Target 1 shows the SMS spinner, and the reply arrives as callback 420.
            if (!checkInternetAndStartLoading(1)) {
                endLoading(1);
                App.customToast(parent, getString(R.string.network_not_connected));
            } else {
                mDataSender.setCallBackID(420).CreateTempCode(phoneNumber);
            }
        });

        txtForgotPassword.setOnClickListener(view -> {
            if (!checkInternetAndStartLoading(2)) {
                endLoading(2);
                App.customToast(parent, getString(R.string.network_not_connected));
            } else {
                // This verification-code request passes true, while the requests for new and
                // unconfirmed numbers in the 70 branch pass false.
                mDataSender.setCallBackID(20).CreateVerifyCode(phoneNumber, true);
            }
        });

    }


    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int CallBackId) {
        // Callback IDs map to loading targets: 70, 430 and 440 use the check spinner (0), 420 uses
        // the SMS one (1) and 20 the forgot one (2); both branches stop the matching spinner.
        if (result.successful) {
            switch (CallBackId) {
                case 70:
                    // returnValue is read through toString and parsed as a float, so a numeric
                    // reply such as 2.0 works as well as 2.
                    setUserState(result.returnValue.toString());
                    switch (userState) {
                        case IS_NOT_USER:
                            mDataSender.setCallBackID(430).CreateVerifyCode(phoneNumber, false);
                            break;
                        case NotConfirmed:
                            mDataSender.setCallBackID(440).CreateVerifyCode(phoneNumber, false);
                            break;
                        // Existing users get the options panel; the check spinner stops here
                        // because no further request follows.
                        case IS_MIGHTY_USER:
                        case IS_USER:
                            endLoading();
                            btnCheckPhone.setVisibility(View.GONE);
                            loginConst.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 430:
                    endLoading();
                    Bundle registerBundle = new Bundle();
                    registerBundle.putString("phoneNumber", phoneNumber);
                    registerBundle.putInt("viewStatus", InputCodeViewStatus.Register.getNumber());
                    start(InputCodeFragment.newInstance(registerBundle));
                    // The server's response text is shown in a dialog only when
                    // App.networkUrlVersion differs from NetworkUrlVersion.serverVersion; each
                    // successful branch below repeats this check after starting the next screen.
                    if(App.networkUrlVersion != NetworkUrlVersion.serverVersion)
                        CustomDialog.newInstance(parent).setText(result.response).setPositiveButton("خُب", v -> {
                        }).show();
                    break;
                case 440:
                    endLoading();
                    Bundle notConfirmedBundle = new Bundle();
                    notConfirmedBundle.putString("phoneNumber", phoneNumber);
                    notConfirmedBundle.putInt("viewStatus", InputCodeViewStatus.NotConfirmed.getNumber());
                    start(InputCodeFragment.newInstance(notConfirmedBundle));
                    if(App.networkUrlVersion != NetworkUrlVersion.serverVersion)
                        CustomDialog.newInstance(parent).setText(result.response).setPositiveButton("خُب", v -> {
                        }).show();
                    break;
                case 420:
                    endLoading(1);
                    Bundle smsBundle = new Bundle();
                    smsBundle.putString("phoneNumber", phoneNumber);
                    start(SMSLoginFragment.newInstance(smsBundle));
                    if(App.networkUrlVersion != NetworkUrlVersion.serverVersion)
                        CustomDialog.newInstance(parent).setText(result.response).setPositiveButton("خُب", v -> {
                        }).show();
                    break;
                case 20:
                    endLoading(2);
                    Bundle forgetBundle = new Bundle();
                    forgetBundle.putString("phoneNumber", phoneNumber);
                    forgetBundle.putInt("viewStatus", InputCodeViewStatus.Forget.getNumber());
                    start(InputCodeFragment.newInstance(forgetBundle));
                    if(App.networkUrlVersion != NetworkUrlVersion.serverVersion)
                        CustomDialog.newInstance(parent).setText(result.response).setPositiveButton("خُب", v -> {
                        }).show();
                    break;

            }
        } else {
            // A failed 70 leaves userState and the panel as they were. Every failure ends with a
            // toast of the server's response, including failures for IDs not listed here.
            switch (CallBackId) {
                case 70:
                case 440:
                case 430:
                    endLoading();
                    break;
                case 420:
                    endLoading(1);
                    break;
                case 20:
                    endLoading(2);
                    break;
            }
            App.customToast(parent, result.response);
        }
    }


    // target: 0 = check phone, 1 = SMS login, 2 = forgot password
    @Override
    public boolean checkInternetAndStartLoading(int target) {
        // A target outside 0 to 2 changes no views but still reports connectivity.
        switch (target) {
            case 0:
                btnCheckPhone.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                // INVISIBLE rather than GONE keeps the SMS button's space in the layout while its
                // spinner shows.
                btnSMSLogin.setVisibility(View.INVISIBLE);
                progress_sms.setVisibility(View.VISIBLE);
                break;
            case 2:
                txtForgotPassword.setVisibility(View.GONE);
                progress_forget.setVisibility(View.VISIBLE);
                break;
        }
        return App.isNetworkConnected(parent);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        return checkInternetAndStartLoading(0);
    }

    @Override
    public void endLoading(int target) {
        switch (target) {
            case 0:
                btnCheckPhone.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                break;
            case 1:
                btnSMSLogin.setVisibility(View.VISIBLE);
                progress_sms.setVisibility(View.GONE);
                break;
            case 2:
                txtForgotPassword.setVisibility(View.VISIBLE);
                progress_forget.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    private void setUserState(String res) {
        // Parses the reply as a float and truncates it to an ordinal, so "3.0" gives 3 and selects
        // values()[3]. A number at or beyond the enum's size throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        int nUserState = (int) Float.parseFloat(res);
        userState = UserStateEnum.values()[nUserState];
    }
}
