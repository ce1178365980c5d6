/*
 * Tests the profile page: the name and statistics header with its three tabs, a failed statistics
 * call, logging out, the logged-out view with its way back in, and changing the picture.
 * Permission prompts are answered by granting on the shadow application and returning the
 * request's result. The picture flow runs the real crop activity on the chosen file and feeds its
 * result back to the home activity.
 */
package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ir.garmetix.client.Activities.AboutUsActivity;
import ir.garmetix.client.Activities.NewCollapsingToolbarActivity;
import ir.garmetix.client.Activities.NewLoginForgetActivity;
import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.CustomViews.DialogProfilePicture;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends AppTest {

    /**
     * Extra under which a permission request lists its permission names. It is read from the
     * request and echoed back in the answer.
     */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameStatisticsAndThreeTabs() throws Exception {
        logIn(MIGHTY_USER, PASSWORD);
        // One offer tied to need 1001 and one quick payment of 150000 whose bank transaction is
        // marked finished. The header then shows 1 offer and "150,000" paid.
        api("MightyServe/Save?problemId=1001", "");
        api("Payment/PayRequest", "{\"paymentType\":4,\"price\":150000}");
        for (JsonObject payment : server.transactions())
            payment.getAsJsonObject("bankTransaction").addProperty("isFinish", true);
        View profile = ProfileScreen.open(ProfileScreen.home()).getView();
        assertEquals("علی رضایی", text(profile, R.id.profile_name));
        assertEquals("1", text(profile, R.id.mighty));
        assertEquals("150,000", text(profile, R.id.pay));
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.profileViewPager)).getAdapter().getCount());
        assertEquals(Arrays.asList("کالاهای اهدایی", "پرداخت‌ها", "گلریزون‌ها"), Screens.texts(profile.findViewById(R.id.profileTabs)));
    }

    @Test
    public void failedStatisticsLeaveNoLoadingOverTheProfile() throws Exception {
        logIn(USER, PASSWORD);
        // The server refuses the next statistics call; the loading overlay must still end hidden.
        server.refuseNext("MightyServe/MightyStatistics");
        View profile = ProfileScreen.open(ProfileScreen.home()).getView();
        assertEquals(View.GONE, profile.findViewById(R.id.loadingConst).getVisibility());
    }

    @Test
    public void logoutClearsTheSessionAndTheHomeIcon() throws Exception {
        logIn(USER, PASSWORD);
        NewMainActivity main = ProfileScreen.home();
        ProfileFragment profile = ProfileScreen.open(main);
        profile.getView().findViewById(R.id.menu).performClick();
        // Logout is reached through the menu dialog and confirmed. The token and person are
        // cleared, the profile is removed, and the home icon returns to ic_user.
        Screens.tapInDialog("خروج از حساب کاربری");
        ProfileScreen.confirm();
        assertNull(App.getToken());
        assertNull(App.getPerson());
        assertFalse(profile.isAdded());
        ImageView icon = main.findViewById(R.id.profile);
        assertEquals(R.drawable.ic_user, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedOutItOffersLoginAndAbout() throws Exception {
        NewMainActivity main = ProfileScreen.home();
        // With no one logged in, the profile fragment is started directly on the home's
        // collapsing-toolbar fragment, and its user section is hidden.
        main.findFragment(NewCollapsingToolbarActivity.class).start(ProfileFragment.newInstance());
        Screens.settle();
        View profile = main.findFragment(ProfileFragment.class).getView();
        assertEquals(View.GONE, profile.findViewById(R.id.hasUser).getVisibility());
        profile.findViewById(R.id.aboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.logIn).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewLoginForgetActivity.class.getName(), login.getComponent().getClassName());
        // Login is simulated by storing a session with logIn, then returning RESULT_OK to the
        // login request. The open profile must then show that user's name.
        logIn(USER, PASSWORD);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals("مریم احمدی", text(profile, R.id.profile_name));
    }

    /** The user allows what the app asks for, on the system's permission screen. */
    private static void allow(Activity main) {
        // Takes the pending permission request, grants its permissions on the shadow application,
        // and answers it with RESULT_OK and a granted result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra(PERMISSIONS);
        shadowOf(main.getApplication()).grantPermissions(permissions);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void pictureIsAllowedPickedCroppedUploadedAndShown() throws Exception {
        logIn(USER, PASSWORD);
        NewMainActivity main = ProfileScreen.home();
        View profile = ProfileScreen.open(main).getView();
        profile.findViewById(R.id.take_photo_camera).performClick();
        // The first prompt follows the camera button's click.
        allow(main);
        // the picked file is not there yet: the app can't read it and asks for the storage permission
        File picked = new File(main.getCacheDir(), "picked.png");
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The chooser answers with a file Uri of picked.png before the file is written.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Once the file exists, the second prompt is allowed, and the app moves on to cropping.
        allow(main);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop activity is created from the app's own crop intent, and its result code and
        // intent are forwarded to the home activity.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).create().get());
        shadowOf(main).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        Screens.settle();
        // After the crop result, the person holds a non-empty Base64 image, and the 600×400
        // picture is shown 400 pixels wide.
        assertFalse(App.getPerson().base64Image.isEmpty());
        ImageView avatar = profile.findViewById(R.id.profile_image);
        assertEquals(400, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        avatar.performClick();
        // Tapping the avatar opens the profile-picture dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogProfilePicture);
    }
}
