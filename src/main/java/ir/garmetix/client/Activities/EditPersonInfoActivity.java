/*
 * Edits the signed-in user's name, family name, email and address. onCreate fills the form from
 * App.getPerson() and shows the phone number read-only. Submit swaps in the progress bar, checks
 * connectivity and validates the fields. It then sends an EditPersonViewModel that mixes the
 * edited values with id, userName and nationalCode kept from the stored person. When
 * onServiceResult reports success for the EditPersonInfo ID, the stored Person is updated from the
 * values captured at submit, RESULT_OK is set and the screen closes; on failure the button returns
 * and the server message is shown.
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
import ir.garmetix.client.Models.ORM.EditPersonViewModel;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class EditPersonInfoActivity extends BaseActivity implements ILoading {
    public ImageView mainTop_Water;
    public ConstraintLayout parent_scroll;
    /**
     * Filled on each submit and read again in onServiceResult, so the Person is written with
     * exactly what was sent, even if the fields are edited while the request runs.
     */
    private String name,family,email,address;
    private TextView btnSubmit;
    private CustomEditText edtName,edtFamily,edtAddress,edtEmail;
    private ProgressBar progress;
    Intent intent;
    /**
     * Callback ID passed with the edit request and matched against callBackID in onServiceResult.
     */
    private final int EditPersonInfo=310;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);

        mainTop_Water=findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent);

        intent = getIntent();

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });

        final CustomEditText edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtName = findViewById(R.id.edtName);
        edtFamily = findViewById(R.id.edtFamily);
        edtEmail = findViewById(R.id.edtEmail);
        edtAddress = findViewById(R.id.edtAddress);
        btnSubmit=findViewById(R.id.btnSubmit);
        progress =findViewById(R.id.progress);

        final Person person=App.getPerson();

        edtPhoneNumber.setText(person.phoneNumber);
        // The phone number is shown but cannot be edited, and submit never reads it back.
        edtPhoneNumber.setEnabled(false);
        edtName.setText(person.fName);
        edtFamily.setText(person.lName);
        edtEmail.setText(person.email);
        edtAddress.setText(person.address);


        btnSubmit.setOnClickListener(view -> {
            // Hiding the button happens inside this check, so each validation failure below calls
            // endLoading before returning, or the form would stay stuck on the progress bar.
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(EditPersonInfoActivity.this, getString(R.string.network_not_connected));
                return;
            }

           name=String.valueOf(edtName.getText());
           family=String.valueOf(edtFamily.getText());
           email=String.valueOf(edtEmail.getText());
           address=String.valueOf(edtAddress.getText());


            // A name passes if either validateName or validateNameEn accepts it. The toast appears
            // only when both reject it, and it carries the error left by validateNameEn, the last
            // check run. The same rule applies to the family name below.
            if (!App.dataValidator.validateName(name) && !App.dataValidator.validateNameEn(name)) {
                endLoading();
                App.customToast(EditPersonInfoActivity.this, "فیلد نام " + App.dataValidator.getError());
                return;
            }


            if (!App.dataValidator.validateName(family) && !App.dataValidator.validateNameEn(family)) {
                endLoading();
                App.customToast(EditPersonInfoActivity.this, "فیلد نام خانوادگی " + App.dataValidator.getError());
                return;
            }


            // Email and address are optional: an empty value skips its validator and is sent as an
            // empty string.
            if (!email.equals("")){
                if (!App.dataValidator.validateEmail(email)) {
                    endLoading();
                    App.customToast(EditPersonInfoActivity.this,App.dataValidator.getError());
                    return;
                }
            }

            if (!address.equals("")){
                if (!App.dataValidator.validateAddress(address)) {
                    endLoading();
                    App.customToast(EditPersonInfoActivity.this,App.dataValidator.getError());
                    return;
                }
            }





          // Only name, family, email and address come from the form. id, userName and nationalCode
          // are taken unchanged from the stored person, and the last argument is a fixed string.
          final EditPersonViewModel editPersonViewModel= new EditPersonViewModel(
                    person.id,
                    person.userName,
                    name,family,
                    person.nationalCode,
                    email,
                    address
               ,"سایه");

            mDataSender.setCallBackID(EditPersonInfo).EditPersonAndroid(editPersonViewModel);
        });




    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callBackID) {

        if (serverResponse.successful){
            switch (callBackID){
                case EditPersonInfo:
                    final Person person=App.getPerson();
                    // The local Person is changed only after the server accepts the edit, so a
                    // failed request leaves the stored fields as they were.
                    person.fName=name;
                    person.lName=family;
                    person.email=email;
                    person.address=address;

                    person.update();

                    // RESULT_OK is delivered to an activity that started this one for a result,
                    // telling it the edit succeeded.
                    setResult(RESULT_OK);
                    finish();
                    endLoading();
                    break;
            }
        }else{
            endLoading();
            App.customToast(EditPersonInfoActivity.this,serverResponse.response);
        }

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Hides the button and shows the progress bar, then returns whether the network is
        // connected; the submit handler restores the button itself when this is false.
        btnSubmit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(EditPersonInfoActivity.this);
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
