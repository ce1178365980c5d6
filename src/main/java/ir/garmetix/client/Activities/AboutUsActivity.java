package ir.garmetix.client.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.R;

/**
 * About the app: its name and installed version. Takes no extras and sends no requests.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.back).setOnClickListener(view -> finish());

        // The version is the manifest's versionName, e.g. "نسخه 2.0.8".
        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            txtVersion.setText(String.format("نسخه %s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
