/*
 * Lets the user choose a new password after a reset code has been confirmed, and sends it with the
 * phone number from the arguments bundle. The save button validates the password, checks that the
 * confirmation matches, then checks the network before calling ResetPassword with callback ID 290.
 * A successful reply pops back to the previous screen; a failure restores the button and shows the
 * server's message.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.ForgetPassword;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class NewPasswordFragmentNew extends BaseFragment implements ILoading {


    private CustomEditText edtNewPassword;
    private CustomEditText edtConfirmPassword;
    private TextView btnSave;
    private Bundle bundle;
    private ProgressBar progress;

    public NewPasswordFragmentNew() {
    }

    public static NewPasswordFragmentNew newInstance(Bundle b) {
        NewPasswordFragmentNew frg = new NewPasswordFragmentNew();
        frg.setArguments(b);
        return frg;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_new_password, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold phoneNumber, which is read when the request is built.
        bundle = getArguments();
        edtNewPassword = getView().findViewById(R.id.edtNewPassword);
        edtConfirmPassword = getView().findViewById(R.id.edtConfirmPassword);
        btnSave = getView().findViewById(R.id.btnSave);
        progress = getView().findViewById(R.id.progress);
        getView().findViewById(R.id.txtBack).setOnClickListener(view -> pop());
        btnSave.setOnClickListener(view -> {
            String NewPassword = String.valueOf(edtNewPassword.getText());
            String ConfirmPassword = String.valueOf(edtConfirmPassword.getText());
            // The checks run in order and stop at the first failure, whose message comes from
            // dataValidator.getError(); endLoading here only makes sure the button is visible.
            if (!App.dataValidator.validateRegisterPassword(NewPassword)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
                return;
            }
            if (!App.dataValidator.isConfirmPassValid(NewPassword, ConfirmPassword)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
                return;
            }
            // The button is swapped for the spinner before the network check, so a false result
            // has to be undone with endLoading.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // The password and its confirmation are both sent to the server.
            ForgetPassword forgetPassword = new ForgetPassword(bundle.getString("phoneNumber"), NewPassword, ConfirmPassword);
            mDataSender.setCallBackID(290).ResetPassword(forgetPassword);
        });

    }


    @Override
    public <T> void onServiceResult(ServerResponse<T> Result, int callBackID) {
        if (Result.successful) {
            switch (callBackID) {
                case 290:
                    // There is no endLoading on success, since pop removes this screen.
                    pop();
                    break;
            }
        } else {
            endLoading();
            App.customToast(parent, Result.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        btnSave.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(parent);
    }

    @Override
    public void endLoading() {
        btnSave.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

}
