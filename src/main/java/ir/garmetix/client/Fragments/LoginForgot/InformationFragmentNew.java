/*
 * Registration form. The phone number comes from the arguments and is shown read-only, while name,
 * family name, password, confirmation and an invite code are typed in. Submit checks the fields in
 * order, stops at the first failure with a toast, then sends a Person carrying the stored client
 * ID as request 280. The token in that reply replaces the locally stored Token and Person rows and
 * triggers request 90 for the profile. The profile is saved with the hashed password, and the host
 * activity then finishes with RESULT_OK.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.util.UUID;

public class InformationFragmentNew extends BaseFragment implements ILoading {


    private Bundle bundle;
    static CustomEditText edtPhoneNumber;
    static CustomEditText edtName;
    static CustomEditText edtFamily;
    static CustomEditText edtPassword;
    static CustomEditText edtConfirmPassword;
    static CustomEditText edtInviteCode;
    private TextView btnSubmit;
    /**
     * Kept as a field because the reply to request 90, which comes two requests after submit,
     * stores its hash on the saved Person.
     */
    private String password;
    private ProgressBar progress;

    public InformationFragmentNew() {
        // Required empty public constructor
    }

    public static InformationFragmentNew newInstance(Bundle bundle) {
        InformationFragmentNew informationFragmentNew = new InformationFragmentNew();
        informationFragmentNew.setArguments(bundle);
        return informationFragmentNew;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_information, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read once here; the disabled phone field is filled from its phoneNumber entry at the end
        // of this method.
        bundle= getArguments();
        edtPhoneNumber = getView().findViewById(R.id.edtPhoneNumber);
        edtName = getView().findViewById(R.id.edtName);
        edtFamily = getView().findViewById(R.id.edtFamily);
        edtPassword = getView().findViewById(R.id.edtPassword);
        edtConfirmPassword = getView().findViewById(R.id.edtConfirmPassword);
        edtInviteCode = getView().findViewById(R.id.edtInviteCode);
        btnSubmit = getView().findViewById(R.id.btnSubmit);
        progress = getView().findViewById(R.id.progress);

        getView().findViewById(R.id.txtBack).setOnClickListener(view -> pop());
        btnSubmit.setOnClickListener(view -> {
            // The phone field is disabled, so this is the number passed in, used as both userName
            // and phoneNumber.
            String phoneNumber = String.valueOf(edtPhoneNumber.getText());
            String name = String.valueOf(edtName.getText());
            String family = String.valueOf(edtFamily.getText());
            password = String.valueOf(edtPassword.getText());
            String confirmPassword = String.valueOf(edtConfirmPassword.getText());
            String inviteCode = String.valueOf(edtInviteCode.getText());
            // A name passes if either validateName or validateNameEn accepts it, and the toast
            // puts the field label in front of the validator's last error.
            if (!App.dataValidator.validateName(name) && !App.dataValidator.validateNameEn(name)){
                endLoading();
                App.customToast(parent, "فیلد نام " + App.dataValidator.getError());
            } else if (!App.dataValidator.validateName(family) && !App.dataValidator.validateNameEn(family)){
                endLoading();
                App.customToast(parent, "فیلد نام خانوادگی " + App.dataValidator.getError());
            } else if (!App.dataValidator.validateRegisterPassword(password)){
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
            } else if (!App.dataValidator.isConfirmPassValid(password, confirmPassword)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
            } else if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
            } else {
                // The client ID comes from the ClientId preferences file under client_id, and is
                // an empty string when nothing was stored.
                SharedPreferences prefs = parent.getSharedPreferences("ClientId", Context.MODE_PRIVATE);
                String clientId = prefs.getString("client_id", "");
                Person person = new Person();
                person.userName = phoneNumber;
                person.fName = name;
                person.lName = family;
                person.phoneNumber = phoneNumber;
                person.Password = password;
                person.ConfirmPassword = confirmPassword;
                person.inviteCode = inviteCode;
                person.ClientId = clientId;
                mDataSender.setCallBackID(280).MightyRegister(person);
            }
        });
        getView().findViewById(R.id.txtInfo).setOnClickListener(v -> CustomDialog.newInstance(parent).setText("\u0627\u06af\u0631 \u0627\u0632 \u0637\u0631\u06cc\u0642 \u06cc\u06a9\u06cc \u0627\u0632 \u0645\u0631\u0627\u06a9\u0632 \u0641\u0639\u0627\u0644 \u062f\u0631 \u0633\u0627\u0645\u0627\u0646\u0647 \u0633\u0627\u06cc\u0647 \u0628\u0627 \u0645\u0627 \u0622\u0634\u0646\u0627 \u0634\u062f\u0647 \u0627\u06cc\u062f\u060c \u06a9\u062f \u0622\u0646 \u0645\u0631\u06a9\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f \u062a\u0627 \u062c\u0632\u0648 \u0647\u0648\u0627\u062f\u0627\u0631\u0627\u0646 \u0622\u0646 \u0645\u0631\u06a9\u0632 \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f \u0648 \u0627\u0632 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0627\u06cc\u0646 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0647\u0631\u0647 \u0645\u0646\u062f \u0634\u0648\u06cc\u062f. \u0627\u06cc\u0646 \u06a9\u062f \u0631\u0627 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0632 \u0645\u0631\u06a9\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0645\u0627\u06cc\u06cc\u062f.").setNegativeButton("خُب", view1 -> {
        }).setCustomCancelable(true).show());
        edtPhoneNumber.setText(bundle.getString("phoneNumber"));
        // Disabled so the number being registered cannot differ from the one passed in.
        edtPhoneNumber.setEnabled(false);
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int CallBackId) {
            if (result.successful) {
                switch (CallBackId) {
                    case 280:
                        // Old Token and Person rows are cleared before the new token is stored, so
                        // earlier session data does not stay beside the new data.
                        SQLite.delete(Token.class).execute();
                        SQLite.delete(Person.class).execute();
                        Token token = (Token) result.returnValue;
                        token.local_id = UUID.randomUUID();
                        // The token is stored with a random local_id and a Bearer prefix, so abc
                        // is stored as Bearer abc.
                        token.access_token = "Bearer " + token.access_token;
                        // The profile is requested only when App.saveToken reports success;
                        // otherwise loading stops and a toast is shown.
                        if (App.saveToken(token,parent))
                            mDataSender.setCallBackID(90).GetPersonAndroid(token);
                        else {
                            endLoading();
                            App.customToast(parent, "Token is not save");
                        }
                        break;
                    case 90:
                        SQLite.delete(Person.class).execute();
                        Person person = (Person) result.returnValue;
                        person.local_id = UUID.randomUUID();
                        // picture may be null; when it is present, its fileData is copied to
                        // base64Image.
                        if (person.picture != null){
                            person.base64Image = person.picture.fileData;
                        }
                        // The password typed on submit is hashed with
                        // PasswordLoginFragment.hashPassword and stored on the local profile,
                        // replacing whatever the reply held.
                        person.Password = PasswordLoginFragment.hashPassword(password);
                        endLoading();
                        // Only a successful local save closes the host activity with RESULT_OK; a
                        // failed save leaves the form open and shows a toast.
                        if (person.save()){
                            App.setCrashlyticsUser(person);
                            parent.setResult(Activity.RESULT_OK);
                            parent.finish();
                        }
                        else
                            App.customToast(parent, "Person is not save");

                }

            } else {
                // Any failed reply, for 280 or 90, restores the submit button and shows the
                // server's response in a toast.
                endLoading();
                App.customToast(parent, result.response);
            }
    }



    @Override
    public boolean checkInternetAndStartLoading() {
        // Hides submit before it tests connectivity, so a caller that gets false has to call
        // endLoading.
        btnSubmit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(parent);
    }

    @Override
    public void endLoading() {
        btnSubmit.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
