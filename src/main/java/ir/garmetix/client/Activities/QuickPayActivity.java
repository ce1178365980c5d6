/*
 * Lets a user enter an amount, step it up or down by fixed amounts, and pay it. After the amount
 * is validated, a dialog confirms the payment, and also asks for a phone number when there is no
 * login token. A PayRequest is then sent with callback id 190, and a successful reply opens the
 * checkout page in a browser. The loading methods swap the pay button for a progress bar while the
 * request runs, and both back paths cancel pending requests tagged "MH".
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.Payment;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

public class QuickPayActivity extends BaseActivity implements ILoading {

    /**
     * Step sizes for the two buttons: plus always adds increment, while minus subtracts
     * criticalValue only while the amount is above it.
     */
    private int increment = 10000;
    private int criticalValue = 10000;
    private Payment payment;

    public ImageView info_Top_Water;
    public ConstraintLayout parent_scroll;
    public ImageView back;
    ImageView add_btn;
    CustomEditText cash_editText;
    ImageView minus_btn;
    TextView cash_help_btn;
    ProgressBar cash_help_progress;
    ConstraintLayout cash_help_root;

    public void findViews() {
        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);
        back = findViewById(R.id.back);
        add_btn = findViewById(R.id.add_btn);
        cash_editText = findViewById(R.id.cash_editText);
        minus_btn = findViewById(R.id.minus_btn);
        cash_help_btn = findViewById(R.id.cash_help_btn);
        cash_help_progress = findViewById(R.id.cash_help_progress);
        cash_help_root = findViewById(R.id.cash_help_root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);

        findViews();

        // Cancels any pending network request carrying this tag, the same as the hardware back
        // path.
        back.setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });


        add_btn.setOnClickListener(view -> {
            // Limiting the text to nine digits keeps Integer.valueOf in int range: 999999999 plus
            // 10000 gives 1000009999, below the int maximum, and that ten-digit result makes the
            // next press stop here.
            if (cash_editText.getStringText().length() > 9) {
                App.customToast(this, "مقدار کمک حداکثر ۹ رقم می تواند باشد");
                return;
            }
            // Empty text counts as zero, so the first press turns an empty field into 10000.
            int amount = Integer.valueOf((!cash_editText.getStringText().equals("")) ? cash_editText.getStringText() : "0");
            amount += this.increment;
            cash_editText.setText(String.valueOf(amount));
        });

        minus_btn.setOnClickListener(view -> {
            if (cash_editText.getStringText().length() > 9) {
                App.customToast(this, "مقدار کمک حداکثر ۹ رقم می تواند باشد");
                return;
            }
            int amount = Integer.valueOf((!cash_editText.getStringText().equals("")) ? cash_editText.getStringText() : "0");
            // For example 15000 becomes 5000, while 10000 or 5000 stays unchanged, so minus never
            // takes the amount below zero.
            amount -= amount > this.criticalValue ? this.criticalValue : 0;
            cash_editText.setText(String.valueOf(amount));
        });

        cash_help_btn.setOnClickListener(view -> {
            // The typed amount must pass the shared price validator before any dialog is shown;
            // otherwise the validator's error message is shown.
            boolean isValid = App.dataValidator.ValidatePrice(cash_editText.getStringText());
            if (!isValid) {
                App.customToast(this,App.dataValidator.getError());
            } else {
                CustomDialog customDialog = CustomDialog.newInstance(this)
                        .setTitle("پرداخت")
                        .setNegativeButton("انصراف", view1 -> {
                        })
                        .setCustomCancelable(true);
                // A logged-in user only confirms; without a token the dialog adds an input field
                // for the phone number.
                if (App.getToken() != null) {
                    customDialog.setText("آیا برای پرداخت مطمئن هستید؟");
                } else {
                    customDialog.setInputText()
                            .setText("برای پرداخت باید شماره خود را وارد نمایید.");
                }
                customDialog.setPositiveButtonDismiss("پرداخت", view1 -> {
                    String phone = String.valueOf(customDialog.getInputText());
                    // The phone is checked only when there is no token; a logged-in user's input
                    // text is not validated.
                    if (App.getToken() == null && !App.dataValidator.validatePhone(phone)) {
                        App.customToast(this, App.dataValidator.getError());
                    } else {
                        // The dialog stays open when offline, so the user can retry without
                        // entering the phone again.
                        if (!checkInternetAndStartLoading()) {
                            endLoading();
                            App.customToast(this, getString(R.string.network_not_connected));
                        } else {
                            customDialog.dismiss();
                            payment = new Payment();
                            // The amount is read again from the field at confirm time, so edits
                            // made while the dialog was open are what get paid.
                            payment.price = Integer.valueOf(cash_editText.getStringText());
                            // The phone number is attached only when the input is not empty, which
                            // is the case on the token-less path.
                            if(!phone.equals("")){
                                payment.phoneNumber = phone;
                            }
                            payment.paymentType = 4;
                            payment.problemId = 0;
                            // The reply arrives in onServiceResult under callback id 190.
                            mDataSender
                                    .setCallBackID(190)
                                    .PayRequest(payment);
                        }
                    }
                });
                customDialog.show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callbackid) {
        if (response.successful)
            switch (callbackid) {
                case 190:
                    PayRequestResult payRequestResult = (PayRequestResult) response.returnValue;
                    endLoading();
                    // A successful but empty reply only stops loading and opens nothing.
                    if (payRequestResult != null) {
                        // The checkout address is built from the site base URL and the identical
                        // number returned for this request.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkBaseUrls.SiteUrl + "checkout;idn=" + payRequestResult.identicalNumber));
                        startActivity(browserIntent);
                    }
                    break;
            }
        else if (callbackid == 190) {
            endLoading();
            App.customToast(this, response.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Hiding the pay button while the progress bar shows means it cannot be tapped again until
        // endLoading restores it.
        cash_help_btn.setVisibility(View.INVISIBLE);
        cash_help_progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        cash_help_btn.setVisibility(View.VISIBLE);
        cash_help_progress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressedSupport() {
        // Finishing and cancelling match the on-screen back button, so leaving the screen by
        // either path cancels the pending requests tagged "MH".
        finish();
        AndroidNetworking.forceCancel("MH");
    }
}
