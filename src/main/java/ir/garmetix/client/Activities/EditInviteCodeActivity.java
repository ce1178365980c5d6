/*
 * Lets the user change their invite code. onCreate loads the stored person from App and prefills
 * the field. Submit checks connectivity, trims the input, rejects an empty value, and sends an
 * EditPersonViewModel built from the person with the new code under callback ID 310. Only when
 * that reply succeeds is the code written to the local person and saved, after which the screen
 * closes. A failed reply restores the button and shows the server message.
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

public class EditInviteCodeActivity extends BaseActivity implements ILoading {

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackID) {
        if (response.successful) {
            switch (callBackID) {
                case 310:
                    // Uses newInviteCode as captured at submit time rather than re-reading the
                    // field, so edits made while the request runs are not saved.
                    person.inviteCode = newInviteCode;
                    person.save();
                    App.customToast(this, "کد دعوتنامه با موفقیت ثبت شد");
                    endLoading();
                    finish();
                    break;
            }
        } else {
            endLoading();
            App.customToast(this, response.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Swaps the button for the spinner before checking the network, so each caller that gets
        // false must call endLoading to bring the button back.
        btnSubmit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        btnSubmit.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressedSupport() {
        // Closes the screen and cancels requests tagged "MH", as the back button does.
        finish();
        AndroidNetworking.forceCancel("MH");
    }

    private CustomEditText edtInviteCode;
    private ProgressBar progress;
    private TextView btnSubmit;

    public ImageView mainTop_Water;
    public ConstraintLayout parent_scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_invite_code);

        mainTop_Water = findViewById(R.id.info_Top_Water);

        parent_scroll = findViewById(R.id.parent);

        intent = getIntent();

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });

        edtInviteCode = findViewById(R.id.edtInviteCode);
        btnSubmit = findViewById(R.id.btnSubmit);
        progress = findViewById(R.id.progress);
        btnSubmit.setOnClickListener(view -> {
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(this, getString(R.string.network_not_connected));
                return;
            }

            // Read only after the network check, so an empty entry is reported only when online.
            // Whitespace-only input trims to empty and is rejected.
            newInviteCode = String.valueOf(edtInviteCode.getText()).trim();
            if (newInviteCode.length() == 0) {
                endLoading();
                App.customToast(this, "لطفا کد دعوتنامه را وارد نمایید");
                return;
            }

            // The view model copies from person and then only its invite code is replaced. person
            // itself stays unchanged until the server accepts the edit.
            EditPersonViewModel editPersonViewModel = new EditPersonViewModel(person);
            editPersonViewModel.inviteCode = newInviteCode;

            mDataSender.setCallBackID(310).EditPersonAndroid(editPersonViewModel);
        });
        person = App.getPerson();
        // A null stored invite code shows as an empty field.
        edtInviteCode.setText(person.inviteCode == null ? "" : person.inviteCode);
    }

    Intent intent;
    private String newInviteCode = "";
    private Person person;
}
