/*
 * Lets the signed-in user set a new password. A tap on submit swaps the button for a progress bar
 * and checks connectivity. It then validates the new password and its repeat, and sends a
 * ForgetPassword request through mDataSender, tagged with the ResetPassword callback ID and built
 * from the stored person's phone number. onServiceResult closes the screen on success; on failure
 * it brings the button back and shows the server's message. Leaving by the back arrow or the back
 * key cancels networking requests tagged "MH".
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.ForgetPassword;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class EditPasswordActivity extends BaseActivity implements ILoading {
    public ImageView mainTop_Water;
    public ConstraintLayout parent_scroll;
    private TextView btnSubmit;
    private CustomEditText edtNewPassword,edtRepeatPassword;
    private ProgressBar progress;
    Intent intent;
    /**
     * Callback ID attached to the reset request; onServiceResult compares its callBackID argument
     * with this value to know which request answered.
     */
    private final int ResetPassword=290;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        mainTop_Water=findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent);

        intent = getIntent();

        // finish() comes first, then every AndroidNetworking request carrying the "MH" tag is
        // cancelled, so leaving the screen also stops a pending reset.
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });


        edtNewPassword=findViewById(R.id.edtNewPassword);
        edtRepeatPassword=findViewById(R.id.edtRepeatPassword);
        btnSubmit=findViewById(R.id.btnSubmit);
        progress =findViewById(R.id.progress);
        btnSubmit.setOnClickListener(view -> {
            // checkInternetAndStartLoading shows the progress bar before anything else. Every
            // early return below must therefore call endLoading, or the submit button stays
            // hidden.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(EditPasswordActivity.this, getString(R.string.network_not_connected));
                return;
            }

            final String newPassword=String.valueOf(edtNewPassword.getText());
            String repeatPassword=String.valueOf(edtRepeatPassword.getText());

            // The checks run in order, the password rule first and then the match with the repeat
            // field. The first failure shows dataValidator's current error and stops the submit.
            if (!App.dataValidator.validateRegisterPassword(newPassword)){
                endLoading();
                App.customToast(EditPasswordActivity.this,App.dataValidator.getError());
                return;
            }


            if (!App.dataValidator.isConfirmPassValid(newPassword,repeatPassword)) {
                endLoading();
                App.customToast(EditPasswordActivity.this, "فیلد تکرار رمز عبور " + App.dataValidator.getError());
                return;
            }

            Person person = App.getPerson();
            // The phone number comes from the stored Person, not from this form, and both password
            // fields are sent.
            ForgetPassword forgetPassword= new ForgetPassword(person.phoneNumber,newPassword,repeatPassword);
            mDataSender.setCallBackID(ResetPassword).ResetPassword(forgetPassword);
        });




    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callBackID) {
        if (serverResponse.successful){
            switch (callBackID){
                case ResetPassword:
                    App.customToast(EditPasswordActivity.this,"رمز عبور با موفقیت تغییر کرد");
                    endLoading();
                    finish();
                    break;
            }
        }else{
            // Any unsuccessful response, whatever its callback ID, restores the button and shows
            // the server's response text as it is.
            endLoading();
            App.customToast(EditPasswordActivity.this,serverResponse.response);
        }




    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Hides the button and shows the progress bar, then returns whether the network is
        // connected; the caller decides what to do when it is not.
        btnSubmit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(EditPasswordActivity.this);
    }

    @Override
    public void endLoading() {
        btnSubmit.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressedSupport() {
        finish();
        AndroidNetworking.forceCancel("MH");
    }


}
