/*
 * Shows the signed-in person's profile screen, or a sign-in prompt when App.getPerson() returns
 * null. onActivityCreated binds the views through findViews and wires the menu, filter, photo and
 * login handlers. setProfileDetails builds a three-page ViewPager with custom tab labels, and
 * setProfileName fills in the name and then requests statistics through mDataSender under callback
 * ID 610. A photo change goes through a camera-permission request, the image chooser and the
 * cropper; onActivityResult then encodes the cropped file and uploads it under callback ID 150,
 * and onServiceResult saves it on the person only after the upload succeeds. Activity results
 * return by request code: 568 after login refreshes the whole screen, and 123 after editing
 * personal info refreshes the name.
 */
package ir.garmetix.client.Fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.legendmohe.slidingdrawabletablayout.SlidingDrawableTabLayout;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.Activities.AboutUsActivity;
import ir.garmetix.client.Activities.EditInviteCodeActivity;
import ir.garmetix.client.Activities.EditPasswordActivity;
import ir.garmetix.client.Activities.EditPersonInfoActivity;
import ir.garmetix.client.Activities.MyAddressActivity;
import ir.garmetix.client.Activities.NewLoginForgetActivity;
import ir.garmetix.client.Adapters.ProfileViewPagerAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomListDialog;
import ir.garmetix.client.CustomViews.CustomPopupWindow;
import ir.garmetix.client.CustomViews.DialogProfilePicture;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.MightyServeStatusEnum;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.ListDialog;
import ir.garmetix.client.Models.ORM.MightyStatistic;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements ILoading so the statistics request can show the loadingConst overlay and hide it
 * again through checkInternetAndStartLoading and endLoading.
 */
public class ProfileFragment extends BaseFragment implements ILoading {

    private ConstraintLayout filter1;
    private TextView filter_state;
    /**
     * Base64 of the last cropped image. onActivityResult sets it before upload 150, and
     * onServiceResult copies it onto the person only when that upload succeeds. It starts empty.
     */
    private String base64Image = "";
    /**
     * Holds the picked image across the storage-permission request, so onRequestPermissionsResult
     * can still start the cropper on it once permission is granted.
     */
    private Uri mCropImageUri;
    /**
     * File URI of the last cropped image. After a successful upload, onServiceResult decodes this
     * file again to display the new picture.
     */
    private Uri resultUri;

    private ImageView btnFilter;

    /**
     * hasUser is the signed-in layout, shown in place of notUser. loadingConst is the overlay
     * shown while the statistics request runs.
     */
    ConstraintLayout hasUser, loadingConst;
    private CustomPopupWindow popupWindow;

    private CircleImageView profileImage;
    private ViewPager profileViewPager;
    private SlidingDrawableTabLayout profileTabs;
    private TextView profileName;
    ImageView back;
    private ImageView menu;
    ConstraintLayout notUser;
    TextView logIn, aboutUs;

    /**
     * Labels filled from the MightyStatistic reply to callback 610. mightyStatistic keeps the last
     * reply received.
     */
    TextView golrizonPay, mighty, pay;
    MightyStatistic mightyStatistic;

    /**
     * Pages of the profile pager, created anew each time setProfileDetails runs. The filter menu
     * sends its choice to fragmentAllServe, so that field is null until setProfileDetails has run
     * once.
     */
    private FragmentAllServe fragmentAllServe;
    private FragmentPayments fragmentPayments;
    private FragmentGolrizon fragmentGolrizon;
    /**
     * When true, setProfileDetails opens the pager on page 1 instead of page 0.
     */
    boolean showDocs = false;

    static {
        //We need to do this so that it supports vector in all android devices
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }

    /**
     * Shows the layout that matches the current login state. For a signed-in person it also
     * rebuilds the pager and refetches the name and statistics; it is called when login (request
     * 568) returns OK.
     */
    public void onRefresh() {
        if (App.getPerson() == null) {
            hasUser.setVisibility(View.GONE);
            notUser.setVisibility(View.VISIBLE);
        } else {
            notUser.setVisibility(View.GONE);
            hasUser.setVisibility(View.VISIBLE);
            btnFilter.setVisibility(View.VISIBLE);
            filter1.setVisibility(View.VISIBLE);
            // The pager is rebuilt just below, so the filter label returns to the same text that
            // case 0 of the filter menu sets.
            filter_state.setText("نمایش همه");
            setProfileDetails();
            setProfileName();
        }
    }

    /**
     * Must run after onCreateView, because getView() has no layout before then. Every handler and
     * setter in this class uses the fields bound here.
     */
    public void findViews() {
        hasUser = getView().findViewById(R.id.hasUser);
        notUser = getView().findViewById(R.id.notUser);
        logIn = getView().findViewById(R.id.logIn);
        aboutUs = getView().findViewById(R.id.aboutUs);
        back = getView().findViewById(R.id.back);
        menu = getView().findViewById(R.id.menu);
        btnFilter = getView().findViewById(R.id.filter_icon);
        filter1 = getView().findViewById(R.id.filter1);
        filter_state = getView().findViewById(R.id.filter_state);
        profileName = getView().findViewById(R.id.profile_name);
        profileImage = getView().findViewById(R.id.profile_image);
        profileTabs = getView().findViewById(R.id.profileTabs);
        profileViewPager = getView().findViewById(R.id.profileViewPager);
        golrizonPay = getView().findViewById(R.id.golrizonPay);
        mighty = getView().findViewById(R.id.mighty);
        pay = getView().findViewById(R.id.pay);
        loadingConst = getView().findViewById(R.id.loadingConst);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first, because every listener below is attached to one of these fields.
        findViews();
        logIn.setOnClickListener(view -> {
            // Request code 568 brings the login result back to onActivityResult, which calls
            // onRefresh.
            startActivityForResult(new Intent(_mActivity, NewLoginForgetActivity.class), 568);
        });

        aboutUs.setOnClickListener(view -> {
            startActivity(new Intent(_mActivity, AboutUsActivity.class));
        });

        back.setOnClickListener(v -> pop());
        menu.setOnClickListener(v -> {
            final ArrayList<ListDialog> dialogs = new ArrayList<>();
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "ویرایش اطلاعات", 0));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "ویرایش رمز عبور", 1));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "ثبت کد دعوتنامه", 2));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "آدرس های من", 3));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "خروج از حساب کاربری", 4));

            // index is the entry's position in dialogs, so the cases follow the order in which the
            // entries were added above.
            CustomListDialog.newInstance(_mActivity).setAdapter(dialogs, (dialog, view, index) -> {
                switch (index) {
                    case 0:
                        // Request code 123 makes onActivityResult refresh the displayed name after
                        // the edit.
                        startActivityForResult(new Intent(_mActivity, EditPersonInfoActivity.class), 123);
                        break;
                    case 1:
                        startActivity(new Intent(_mActivity, EditPasswordActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(_mActivity, EditInviteCodeActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(_mActivity, MyAddressActivity.class));
                        break;
                    case 4:
                        CustomDialog.newInstance(_mActivity)
                                .setTitle("خروج")
                                .setText("آیا می خواهید از حساب کاربری خود خارج شوید؟")
                                .setPositiveButton("بله", v1 -> {
                                    // Logging out deletes every stored Token and Person row, so
                                    // App.getPerson() can no longer find a person.
                                    SQLite.delete(Token.class).execute();
                                    SQLite.delete(Person.class).execute();
                                    App.removeCrashlyticsUser();
                                    // RESULT_OK is reported to the previous fragment before this
                                    // one is popped, so it can react to the logout.
                                    setFragmentResult(Activity.RESULT_OK, null);
                                    pop();
                                })
                                .setNegativeButton("خیر", view1 -> {
                                })
                                .setCustomCancelable(true)
                                .show();
                        break;
                }
            }).setCustomCancelable(true).show();
        });
        btnFilter.setOnClickListener(v -> {
            final ArrayList<ListDialog> dialogs = new ArrayList<>();
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "همه", 0));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "در انتظار نیاز", 1));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "در انتظار تماس", 2));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "در حال انجام", 3));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "انجام شده", 4));
            dialogs.add(new ListDialog(R.drawable.ic_back_primary, "کمک به کمپین", 5));

            // Each position maps to one status filter on fragmentAllServe, and the matching label
            // is written to filter_state. Positions 0 and 5 both pass a null status; only position
            // 5 sets the second flag to true.
            CustomListDialog.newInstance(_mActivity).setAdapter(dialogs, (dialog, view, index) -> {
                switch (index) {
                    case 0:
                        fragmentAllServe.setFilterStatus(null, false);
                        filter_state.setText("نمایش همه");
                        break;
                    case 1:
                        fragmentAllServe.setFilterStatus(MightyServeStatusEnum.ProblemWaiting, false);
                        filter_state.setText("در انتظار نیاز");
                        break;
                    case 2:
                        fragmentAllServe.setFilterStatus(MightyServeStatusEnum.Connected, false);
                        filter_state.setText("در انتظار تماس");
                        break;
                    case 3:
                        fragmentAllServe.setFilterStatus(MightyServeStatusEnum.Doing, false);
                        filter_state.setText("در حال انجام");
                        break;
                    case 4:
                        fragmentAllServe.setFilterStatus(MightyServeStatusEnum.Done, false);
                        filter_state.setText("انجام شده");
                        break;
                    case 5:
                        fragmentAllServe.setFilterStatus(null, true);
                        filter_state.setText("کمک به کمپین");
                        break;
                }
            }).setCustomCancelable(true).show();
        });

        getView().findViewById(R.id.take_photo_camera).setOnClickListener(v -> {
            // When the cropping library says the camera permission must be requested explicitly,
            // the request is made first and onRequestPermissionsResult opens the picker. Otherwise
            // the picker opens at once.
            if (CropImage.isExplicitCameraPermissionRequired(_mActivity)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            } else {
                CropImage.startPickImageActivity(_mActivity, this);
            }
        });

        // Sets the initial state the same way onRefresh does, but leaves the filter controls and
        // label as they are in the layout.
        if (App.getPerson() == null) {
            hasUser.setVisibility(View.GONE);
            notUser.setVisibility(View.VISIBLE);

        } else {
            notUser.setVisibility(View.GONE);
            hasUser.setVisibility(View.VISIBLE);
            setProfileDetails();
            setProfileName();
        }
        profileImage.setOnClickListener(view -> {
            Person user = App.getPerson();
            if (user != null) {
                // The enlarged picture dialog opens only when the person has a stored image; for a
                // null or empty image, a click does nothing.
                if (user.base64Image != null && !user.base64Image.equals("")) {
                    DialogProfilePicture dialogProfilePicture = new DialogProfilePicture(parent);
                    dialogProfilePicture.show();
                    // The dialog is square, with both sides three quarters of the screen width in
                    // integer arithmetic: width 1080 gives 810 by 810, and width 1079 gives 3237/4
                    // = 809.
                    dialogProfilePicture.getWindow().setLayout(((App.getScreenWidth(parent) * 3) / 4), ((App.getScreenWidth(parent) * 3) / 4));
                }
            }
        });

    }

    private void setProfileDetails() {
        // A new adapter and three new page fragments are created on each call, replacing any
        // previous ones, including the fragmentAllServe the filter menu targets.
        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getChildFragmentManager());
        fragmentAllServe = new FragmentAllServe();
        adapter.addFragment(fragmentAllServe, "کالاهای اهدایی");

        fragmentPayments = new FragmentPayments();
        adapter.addFragment(fragmentPayments, "پرداخت‌ها");

        fragmentGolrizon = new FragmentGolrizon();
        adapter.addFragment(fragmentGolrizon, "گلریزون‌ها");

        profileViewPager.setAdapter(adapter);
        // A limit of 2 with three pages keeps every page alive while the user swipes between them.
        profileViewPager.setOffscreenPageLimit(2);
        if (showDocs) {
            profileViewPager.setCurrentItem(1);
        } else {
            profileViewPager.setCurrentItem(0);
        }
        // Each tab label is its own TextView, inflated without a parent because the tab becomes
        // its parent when it is set as the custom view below.
        final TextView mighties = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.layout_item_profile_tabs, null);
        mighties.setText("کالاهای اهدایی");

        final TextView payments = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.layout_item_profile_tabs, null);
        payments.setText("پرداخت‌ها");

        final TextView golrizon = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.layout_item_profile_tabs, null);
        golrizon.setText("گلریزون‌ها");


        profileViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the selected tab's label and greys out the other two. The filter
                // controls are visible only on page 0, the page whose list they filter.
                if (position == 0) {
                    mighties.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    payments.setTextColor(getResources().getColor(R.color.textColorHint));
                    golrizon.setTextColor(getResources().getColor(R.color.textColorHint));
                    btnFilter.setVisibility(View.VISIBLE);
                    filter1.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    payments.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    mighties.setTextColor(getResources().getColor(R.color.textColorHint));
                    golrizon.setTextColor(getResources().getColor(R.color.textColorHint));
                    btnFilter.setVisibility(View.INVISIBLE);
                    filter1.setVisibility(View.INVISIBLE);
                } else {
                    golrizon.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    payments.setTextColor(getResources().getColor(R.color.textColorHint));
                    mighties.setTextColor(getResources().getColor(R.color.textColorHint));
                    btnFilter.setVisibility(View.INVISIBLE);
                    filter1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // setupWithViewPager creates one tab per adapter page, so tabs 0 to 2 exist only because
        // the adapter was set above. The custom labels then replace the default tab views.
        profileTabs.setupWithViewPager(profileViewPager);
        profileTabs.getTabAt(0).setCustomView(mighties);
        profileTabs.getTabAt(1).setCustomView(payments);
        profileTabs.getTabAt(2).setCustomView(golrizon);

        // The listener was added after setCurrentItem, so the starting page's colors are set here.
        // With tab 0 selected, 1 - 0 = 1 greys tab 1, and tab 2 is greyed directly. With tab 1
        // selected, tab 0 is greyed instead.
        int selectedTabPosition = profileTabs.getSelectedTabPosition();
        TextView selectedTab = (TextView) profileTabs.getTabAt(selectedTabPosition).getCustomView();
        selectedTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        TextView unSelectedTab = (TextView) profileTabs.getTabAt(1 - selectedTabPosition).getCustomView();
        unSelectedTab.setTextColor(getResources().getColor(R.color.textColorHint));
        TextView unSelectedTab2 = (TextView) profileTabs.getTabAt(2).getCustomView();
        unSelectedTab2.setTextColor(getResources().getColor(R.color.textColorHint));

        // The pager is always mirrored horizontally. In a non-RTL layout the tab strip is mirrored
        // too, and each label is flipped again so its text still reads normally.
        profileViewPager.setScaleX(-1);
        if (!App.isRtl(_mActivity)) {
            profileTabs.setScaleX(-1);
            mighties.setScaleX(-1);
            payments.setScaleX(-1);
            golrizon.setScaleX(-1);
        }

        Person user = App.getPerson();
        if (user != null) {
            // A null or empty stored image shows the bundled default picture; otherwise the image
            // is decoded from base64.
            if (user.base64Image == null || user.base64Image.equals("")) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile);
                profileImage.setImageBitmap(bitmap);
            } else {
                profileImage.setImageBitmap(App.fromBase64(user.base64Image));
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera permission was requested by the photo button. A grant resumes the same picker
        // call that the button would have made.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start pick image activity
                CropImage.startPickImageActivity(_mActivity, this);
            } else {
                App.customToast(_mActivity, "Cancelling, required permissions are not granted");
            }
        }
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Storage permission was requested from onActivityResult for mCropImageUri. Cropping
            // resumes only if that URI was stored and the first permission was granted; here the
            // crop shape is oval and no output size is requested.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start crop image activity
                CropImage.activity(mCropImageUri).setAspectRatio(1, 1).setCropShape(CropImageView.CropShape.OVAL).start(_mActivity, this);
            } else {
                App.customToast(_mActivity, "Cancelling, required permissions are not granted");
            }
        }
    }

    /**
     * Precondition: a person is stored, because person is dereferenced without a null check. The
     * callers run it only on the signed-in path or after a person edit returns OK.
     */
    public void setProfileName() {
        Person person = App.getPerson();
        if (person.fName != null && person.lName != null) {
            if (person.fName.length() == 0 && person.lName.length() == 0) {
                profileName.setText("بدون نام");
            } else {
                String f = "", l = "";
                if (person.fName.length() != 0) {
                    f = person.fName;
                }
                if (person.lName.length() != 0) {
                    l = person.lName;
                }
                // Only empty parts are left out, but the separating space stays: first name "Ali"
                // with an empty last name gives "Ali " with a trailing space.
                profileName.setText(f + " " + l);
            }
        } else {
            profileName.setText("بدون نام");
        }
        // Every name refresh also refetches the statistics, so the pager setup and the statistic
        // labels are refreshed together.
        getStatistics();
    }

    public void getStatistics() {
        // The overlay is shown before connectivity is checked, so the offline path has to hide it
        // again before showing the toast.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(parent, getString(R.string.network_not_connected));
            return;
        }
        // The reply comes back to onServiceResult under callback ID 610, which fills the statistic
        // labels and hides the overlay.
        mDataSender.setCallBackID(610).MightyStatistics();
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int CallBackId) {
        // Any unsuccessful reply shows the server's message; a statistics reply also hides the
        // loading overlay.
        if (result.successful) {
            switch (CallBackId) {
                case 150:
                    Person user = App.getPerson();
                    // base64Image and resultUri were set on the crop result before the upload, so they
                    // describe the image the server just accepted.
                    user.base64Image = base64Image;
                    user.update();
                    // Shows the new picture by decoding the cropped file again rather than the
                    // base64 copy just saved.
                    Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                    profileImage.setImageBitmap(bitmap);
                    break;
                case 610:
                    endLoading();
                    mightyStatistic = (MightyStatistic) result.returnValue;
                    // Each total is turned into a string and passed through App.addComma before
                    // display.
                    golrizonPay.setText(App.addComma(String.valueOf(mightyStatistic.totalGolrizPay)));
                    mighty.setText(App.addComma(String.valueOf(mightyStatistic.totalMightyCount)));
                    pay.setText(App.addComma(String.valueOf(mightyStatistic.totalPay)));
                    break;

            }
        } else {
            // Only the statistics request showed the overlay; upload 150 did not, so only a 610
            // failure hides it.
            if (CallBackId == 610)
                endLoading();
            App.customToast(_mActivity, result.response);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled crop or login, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The crop activity started on the chooser result reports back here. The cropped file is
                // encoded now but stored on the person only once upload 150 succeeds.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    resultUri = result.getUri();
                    Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                    base64Image = App.toBase64(bitmap);
                    File file = new File(resultUri.getPath());
                    mDataSender.setCallBackID(150).EditImage(file);
                    break;
                // The chooser returns the picked image. If reading it needs storage permission,
                // the URI is kept in mCropImageUri and cropping waits for
                // onRequestPermissionsResult.
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                    Uri imageUri = CropImage.getPickImageResultUri(_mActivity, data);
                    if (CropImage.isReadExternalStoragePermissionsRequired(_mActivity, imageUri)) {
                        mCropImageUri = imageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // Without a permission step, the crop is a square rectangle with a
                        // requested output of 300 by 300, unlike the oval crop that follows a
                        // granted permission.
                        CropImage.activity(imageUri)
                                .setAspectRatio(1, 1)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setRequestedSize(300, 300)
                                .start(_mActivity, this);
                    }
                    break;
                // Returns from EditPersonInfoActivity; refreshing the name also refetches the
                // statistics.
                case 123:
                    setProfileName();
                    break;

                // Returns from NewLoginForgetActivity after login, so the whole screen switches to
                // the signed-in state.
                case 568:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Shows the overlay whether or not a network is available, so a caller that gets false
        // must call endLoading itself.
        loadingConst.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(parent);
    }

    @Override
    public void endLoading() {
        loadingConst.setVisibility(View.GONE);
    }
}
