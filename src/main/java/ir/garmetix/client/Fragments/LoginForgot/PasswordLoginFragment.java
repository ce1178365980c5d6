/*
 * Signs a known phone number in with a password, or starts the forgotten-password flow. Login is a
 * chain of server calls keyed by callback ID. Reply 80 returns a token, which is stored before
 * ChangeCurrentBranch is called as 50. Reply 50 may bring a replacement token, then the profile is
 * requested as 90. Reply 90 is saved locally with a salted hash of the typed password, and the
 * activity finishes with RESULT_OK. Forgot password sends CreateVerifyCode as 20 and opens
 * InputCodeFragment in Forget mode. Loading slot 0 swaps the login button for its spinner, and
 * slot 1 does the same for forgot password.
 */
package ir.garmetix.client.Fragments.LoginForgot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.InputCodeViewStatus;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordLoginFragment extends BaseFragment implements ILoading {

    private CustomEditText edtPassword;
    private TextView btnLogin;
    private ProgressBar progress;
    private TextView txtForgotPassword;
    private ProgressBar progress_forget;
    private Bundle bundle;
    /**
     * Kept from the login click so the 90 reply can hash it before saving the profile.
     */
    private String password;
    private ImageView showHidePass;
    /**
     * True while the password is shown as plain text; it starts false to match the hidden setup in
     * onActivityCreated.
     */
    boolean isShow = false;

    public PasswordLoginFragment() {
    }

    public static PasswordLoginFragment newInstance(Bundle b) {
        PasswordLoginFragment frg = new PasswordLoginFragment();
        frg.setArguments(b);
        return frg;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_password_login, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bundle = getArguments();
        edtPassword = getView().findViewById(R.id.edtPassword);
        showHidePass = getView().findViewById(R.id.showHidePass);
        btnLogin = getView().findViewById(R.id.btnLogin);
        progress = getView().findViewById(R.id.progress);
        txtForgotPassword = getView().findViewById(R.id.txtForgotPassword);
        progress_forget = getView().findViewById(R.id.progress_forget);
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The font is applied again after each input-type change, because setInputType can replace
        // the typeface of a password field.
        edtPassword.setTypeface(Typeface.createFromAsset(parent.getAssets(), "IRANSans.ttf"));
        showHidePass.setImageResource(R.drawable.ic_hidepass);
        getView().findViewById(R.id.txtBack).setOnClickListener(view -> pop());
        showHidePass.setOnClickListener(view -> {
            if (isShow) {
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtPassword.setTypeface(Typeface.createFromAsset(parent.getAssets(), "IRANSans.ttf"));
                showHidePass.setImageResource(R.drawable.ic_hidepass);
                isShow = false;
            } else {
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                edtPassword.setTypeface(Typeface.createFromAsset(parent.getAssets(), "IRANSans.ttf"));
                showHidePass.setImageResource(R.drawable.ic_showpass);
                isShow = true;
            }
        });
        btnLogin.setOnClickListener(view -> {
            password = String.valueOf(edtPassword.getText());
            if (!App.dataValidator.validateLoginPassword(password)) {
                endLoading();
                App.customToast(parent, App.dataValidator.getError());
                return;
            }
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // Read from the ClientId preferences and sent with the phone number and password.
            String clientID = parent.getSharedPreferences("ClientId", Context.MODE_PRIVATE).getString("client_id", "");
            Person person = new Person(bundle.getString("phoneNumber"), password, clientID);
            mDataSender.setCallBackID(80).MightyLogin(person);
        });
        txtForgotPassword.setOnClickListener(view -> {
            if (!checkInternetAndStartLoading(1)) {
                endLoading(1);
                App.customToast(parent, getString(R.string.network_not_connected));
                return;
            }
            // The flag true asks for a reset code, the same flag InputCodeFragment sends when it
            // resends in Forget mode.
            mDataSender.setCallBackID(20).CreateVerifyCode(bundle.getString("phoneNumber"), true);
        });
    }


    @Override
    public <T> void onServiceResult(ServerResponse<T> Result, int callBackID) {
        if (Result.successful) {
            switch (callBackID) {
                case 20: {
                    endLoading(1);
                    // A fresh bundle carries only phoneNumber and viewStatus Forget into
                    // InputCodeFragment; this local shadows the field, so the field is reached
                    // through this.
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", this.bundle.getString("phoneNumber"));
                    bundle.putInt("viewStatus", InputCodeViewStatus.Forget.getNumber());
                    start(InputCodeFragment.newInstance(bundle));
                    // The server's message is shown in a dialog only when the client is not on
                    // NetworkUrlVersion.serverVersion.
                    if (App.networkUrlVersion != NetworkUrlVersion.serverVersion) {
                        CustomDialog.newInstance(parent)
                                .setText(Result.response)
                                .setPositiveButton("\u062e\u064f\u0628", view -> {
                                }).show();
                    }
                    break;
                }
                case 50: {
                    // A returned token replaces the stored one just as in case 80; without one,
                    // the token saved earlier is used for the profile request.
                    if (Result.returnValue != null) {
                        SQLite.delete(Token.class).execute();
                        Token token = (Token) Result.returnValue;
                        // Stored with the Bearer prefix already added, ready to send as an HTTP
                        // authorization value.
                        token.access_token = "Bearer " + token.access_token;
                        token.local_id = UUID.randomUUID();
                        if (App.saveToken(token, parent)) {
                            mDataSender.setCallBackID(90).GetPersonAndroid(token);
                        } else {
                            endLoading();
                            App.customToast(parent, "Token is not save");
                        }
                    } else {
                        mDataSender.setCallBackID(90).GetPersonAndroid(App.getToken());
                    }
                    break;
                }
                case 80:
                    // All Token rows are deleted first, so the newly saved token is the only one
                    // left.
                    SQLite.delete(Token.class).execute();
                    Token token = (Token) Result.returnValue;
                    token.access_token = "Bearer " + token.access_token;
                    token.local_id = UUID.randomUUID();
                    // The branch change runs only after the token is saved; if saving fails, the
                    // chain stops and the login button comes back.
                    if (App.saveToken(token, parent)) {
                        mDataSender.setCallBackID(50).ChangeCurrentBranch();
                    } else {
                        endLoading();
                        App.customToast(parent, "Token is not save");
                    }
                    break;
                case 90: {
                    // Old Person rows are removed so the table holds only this profile.
                    SQLite.delete(Person.class).execute();
                    Person person = ((Person) Result.returnValue);
                    person.local_id = UUID.randomUUID();
                    // base64Image gets the picture's file data only when a picture came back.
                    if (person.picture != null) {
                        person.base64Image = person.picture.fileData;
                    }
                    // Saved as a salted hash; if hashing fails, hashPassword returns null and the
                    // Person is saved with a null Password.
                    person.Password = hashPassword(password);
                    person.save();

                    App.setCrashlyticsUser(person);

                    // Finishing the host activity with RESULT_OK ends the login; the endLoading
                    // after it only resets the button.
                    parent.setResult(Activity.RESULT_OK);
                    parent.finish();

                    endLoading();
                    break;
                }
            }
        } else {
            // A failure at any step, including a later step of the login chain, restores both
            // controls and shows the server's message.
            endLoading();
            endLoading(1);
            App.customToast(parent, Result.response);
        }
    }

    /**
     * The password as the local database keeps it: a random 16-byte salt followed by the password's
     * PBKDF2 hash, in Base64, so the password can't be read back from it.
     */
    static String hashPassword(String password) {
        try {
            // A new salt on each call means the same password hashes to a different string every
            // time, so a check must read the salt back from the first 16 bytes.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // Layout: 16 salt bytes, then the 32-byte (256-bit) hash, 48 bytes in all, which
            // Base64 turns into 64 characters with no line breaks.
            byte[] stored = Arrays.copyOf(salt, salt.length + hash.length);
            System.arraycopy(hash, 0, stored, salt.length, hash.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Override
    public boolean checkInternetAndStartLoading(int viewNumber) {
        switch (viewNumber) {
            case 0:
                btnLogin.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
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
    public void endLoading(int viewNumber) {
        switch (viewNumber) {
            case 0:
                btnLogin.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                break;
            case 1:
                txtForgotPassword.setVisibility(View.VISIBLE);
                progress_forget.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }
}
