/*
 * Hosts a screen with one fragment container, fl_container, whose root fragment is a
 * CheckPhoneFragment. It is added only when findFragment finds none there. Both the back icon and
 * the system back press close the screen, but only the back press also force-cancels network
 * requests tagged "MH".
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Fragments.LoginForgot.CheckPhoneFragment;
import ir.garmetix.client.R;

public class NewLoginForgetActivity extends BaseActivity {
    public ConstraintLayout parent_scroll;
    public ImageView back;
    public ImageView info_Top_Water;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_new);
        intent = getIntent();

        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);

        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            finish();
        });

        // A fragment that is already present, for example one restored after the activity is
        // recreated, is reused instead of being added a second time as root.
        BaseFragment fragment = findFragment(CheckPhoneFragment.class);
        if (fragment == null) {
            CheckPhoneFragment retainedFragment = CheckPhoneFragment.newInstance();
            loadRootFragment(R.id.fl_container, retainedFragment);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The close is paired with cancelling the "MH"-tagged requests so that pending calls from
        // this flow do not finish after the screen is gone.
        finish();
        AndroidNetworking.forceCancel("MH");
    }
}
