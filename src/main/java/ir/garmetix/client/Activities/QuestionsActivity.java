/*
 * Builds a question form for one problem category out of data fetched in a chain of server calls.
 * onCreate reads the category id, type and other extras from the launching intent, and for the
 * required type it first makes sure a login token exists. getQuestions fetches the category; its
 * reply leads to getFeatures for the required type or getOptions otherwise. Each reply comes back
 * through onServiceResult, keyed by the callback id set just before the call, and ends in
 * initRootLayout, which assembles a RootLayout of sub-layouts and adds its view to the screen. The
 * activity also runs the pick-and-crop image flow for whichever ImageView a layout registers
 * through setImageViewToFill.
 */
package ir.garmetix.client.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ImageViewFiller;
import ir.garmetix.client.Interfaces.ImageViewFillerCallBack;
import ir.garmetix.client.Models.Layouts.FinishLayout;
import ir.garmetix.client.Models.Layouts.Options.CashPriceLayout;
import ir.garmetix.client.Models.Layouts.Options.DescLayout;
import ir.garmetix.client.Models.Layouts.Options.ProvinceLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.CategoryMightyServeOptions;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.List;

public class QuestionsActivity extends BaseActivity implements ImageViewFiller {

    /**
     * Request codes for the login screen: onActivityResult reruns the token check for
     * LOGIN_REQUEST and resumes the root layout's finish step for
     * LOGIN_REQUEST_FROM_FINISH_LAYOUT.
     */
    public static final int LOGIN_REQUEST = 568;
    public static final int LOGIN_REQUEST_FROM_FINISH_LAYOUT = 734;

    RootLayout root;
    ImageView back_image;
    public ImageView back;
    LinearLayoutCompat card;
    TextView categoryTitle;
    private String categoryTitleText;
    LinearLayout root_layout;
    public ImageView info_Top_Water;
    public ConstraintLayout parent_scroll;
    View loading;

    private int categoryId;
    private String golrizCode = "";
    private int MsCampaignId;
    /**
     * Set to zero when the intent has no MsProvinceId, so it is never null; initRootLayout reads
     * zero as no campaign province and falls back to provinceId.
     */
    private Short MsCampaignProvinceId;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it after
     * finish.
     */
    public static MightyServe mightyServe;
    /**
     * Stays null when the extra is absent or zero, and the ProvinceLayout flag is derived from
     * that null check.
     */
    private Short provinceId;
    public QuestionType type;
    public ProblemCategory category;
    public List<CategoryFeature> features;
    public CategoryMightyServeOptions options;
    public boolean withAnswers = false;
    public boolean forEdit = false;
    /**
     * Used only when answers are shown for a non-required category, to request the stored details
     * in initRootLayout.
     */
    private long mightyServeId;

    /**
     * Holds the picked image only while read permission is pending, so onRequestPermissionsResult
     * can resume the crop.
     */
    private Uri mCropImageUri;
    Intent intent;
    /**
     * Both this and callBack must be set through setImageViewToFill before a crop result arrives,
     * because the crop branch dereferences them directly.
     */
    public ImageView imageViewToFill;
    ImageViewFillerCallBack callBack;


    @Override
    public void onBackPressedSupport() {
        finish();
    }

    public void findViews() {
        back = findViewById(R.id.back);
        root_layout = findViewById(R.id.root_layout);
        card = findViewById(R.id.card);
        loading = findViewById(R.id.loading);
        categoryTitle = findViewById(R.id.categoryTitle);
        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        intent = getIntent();
        findViews();

        back.setOnClickListener(view -> finish());
        // Raises the loading view so it draws over sibling views with a lower elevation while
        // requests run.
        ViewCompat.setElevation(loading, 21);

        // finish does not return from onCreate, so the extras below are still read even when the
        // toast is shown.
        if (!intent.hasExtra("id") || !intent.hasExtra("type")) {
            App.customToast(this, "id or type is null");
            finish();
        } else {
            categoryId = intent.getIntExtra("id", 0);
            categoryTitleText = intent.getStringExtra("title");
            categoryTitle.setText(categoryTitleText);

            String typeStr = intent.getStringExtra("type");
            // A type string that matches neither title leaves type null and starts no request, so
            // the screen stays empty.
            if (typeStr.equals(QuestionType.REQUIRED.getTitle())) {
                this.type = QuestionType.REQUIRED;
                // The posted runnable runs only after onCreate returns, so provinceId,
                // withAnswers, mightyServeId and the campaign extras read below are already set
                // when the request chain reaches initRootLayout.
                new Handler().postDelayed(() -> checkTokenAndContinue(), 200);
            } else if (typeStr.equals(QuestionType.NON_REQUIRED.getTitle())) {
                this.type = QuestionType.NON_REQUIRED;
                new Handler().postDelayed(() -> getQuestions(categoryId), 200);
            }
        }
        if (intent.hasExtra("provinceId")) {
            provinceId = intent.getShortExtra("provinceId", (short) 0);
            if (provinceId == 0)
                provinceId = null;
        }

        if (intent.hasExtra("golrizCode"))
            golrizCode = intent.getStringExtra("golrizCode");
        if (intent.hasExtra("MsCampaignId"))
            MsCampaignId = intent.getIntExtra("MsCampaignId", 0);
        if (intent.hasExtra("MsProvinceId"))
            MsCampaignProvinceId = intent.getShortExtra("MsProvinceId", (short) 0);
        else
            MsCampaignProvinceId = (short) 0;


        if (intent.hasExtra("withAnswers")) {
            withAnswers = intent.getBooleanExtra("withAnswers", false);
        }
        if (intent.hasExtra("forEdit")) {
            forEdit = intent.getBooleanExtra("forEdit", false);
        }
        if (intent.hasExtra("mightyServeId")) {
            mightyServeId = intent.getLongExtra("mightyServeId", 0);
        }

    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryTitle() {
        return this.categoryTitleText;
    }

    /**
     * Without a token, a non-cancelable dialog either opens the login screen, whose OK result
     * calls this method again, or closes the activity; with a token it goes straight on to
     * fetching the category.
     */
    private void checkTokenAndContinue() {
        if (App.getToken() == null) {
            CustomDialog customDialog = CustomDialog.newInstance(this);
            customDialog.setText("برای ادامه باید وارد حساب کاربری خود شوید. آیا مایلید ادامه دهید؟")
                    .setPositiveButton("بله", view ->
                            startActivityForResult(new Intent(this, NewLoginForgetActivity.class), LOGIN_REQUEST))
                    .setNegativeButton("خیر", view -> finish())
                    .setCustomCancelable(false)
                    .show();
        } else {
            getQuestions(this.categoryId);
        }
    }

    /**
     * withAnswers picks callback 340, which fetches features together with stored answers, rather
     * than 220; onServiceResult treats both replies the same way.
     */
    private void getFeatures(int id) {
        // checkInternetAndStartLoading has already shown the loading view, so the offline path
        // must hide it again and clear any partly loaded data.
        if (!checkInternetAndStartLoading()) {
            reset();
            endLoading();
            App.customToast(QuestionsActivity.this, getString(R.string.network_not_connected));
        } else if (withAnswers) {
            mDataSender
                    .setCallBackID(340)
                    .GetRequiredCategoryFeatures_and_Answers(id);
        } else {
            ProblemCategory category = new ProblemCategory();
            category.categoryId = id;
            mDataSender.setCallBackID(220).GetRequiredCategoryFeaturesById(category);
        }
    }

    private void getOptions(int categoryId) {
        if (!checkInternetAndStartLoading()) {
            reset();
            endLoading();
            App.customToast(QuestionsActivity.this, getString(R.string.network_not_connected));
        } else {
            mDataSender
                    .setCallBackID(350)
                    .GetCategoryMightyServeOptionsById(categoryId);
        }
    }

    /**
     * Chooses one of three builds: required features with province and finish steps, non-required
     * options and features with province and description steps, or, for non-required with answers,
     * a fetch of the stored details whose reply (callback 100) finishes the layout in
     * onServiceResult.
     */
    private void initRootLayout() {
        root = new RootLayout(this, QuestionsActivity.this, MsCampaignId, golrizCode);

        if (type == QuestionType.REQUIRED) {
            if (!withAnswers)
                root.addLayout(new ProvinceLayout(root, provinceId, provinceId != null), true);
            root.addRequiredFeatures(features);
            if (!withAnswers)
                root.addLayout(new FinishLayout(root, 0));
            root.invalidate();
            View v = root.getView();
            root_layout.addView(v);
            // addView gives the view default layout params when it had none, so getLayoutParams is
            // not null here; the copy is then stretched to fill root_layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);
        } else if (!withAnswers) {
            // A campaign province from the intent takes priority and is passed with the flag set
            // to true; otherwise the optional provinceId is used as in the required branch.
            if (MsCampaignProvinceId == 0)
                root.addLayout(new ProvinceLayout(root, provinceId, provinceId != null), true);
            else
                root.addLayout(new ProvinceLayout(root, MsCampaignProvinceId, true), true);
            root.addOptions(options);
            root.addCatFeatures(category, null);
            root.addLayout(new DescLayout(root, null), false);
            root.invalidate();
            View v = root.getView();
            root_layout.addView(v);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);
        } else {
            // existing answers: the layout is built once the mighty serve details arrive
            mDataSender.setCallBackID(100).GetMSDetailsById(mightyServeId);
        }

    }

    private void getQuestions(int id) {
        if (!checkInternetAndStartLoading()) {
            reset();
            endLoading();
            App.customToast(QuestionsActivity.this, getString(R.string.network_not_connected));
        } else {
            mDataSender.setCallBackID(30).GetCategoryById(id);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                App.customToast(this, "Cancelling, required permissions are not granted");
            }
        }
        // Resumes the crop of the image saved in mCropImageUri once read permission is granted;
        // it crops as a rectangle, as the direct path does.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity(mCropImageUri)
                        .setAspectRatio(1, 1)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .start(this);
            } else {
                App.customToast(this, "Cancelling, required permissions are not granted");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are routed by request code; a crop error shows a toast, and any other
        // cancelled result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);

                    boolean requirePermissions = false;
                    // When reading the picked URI needs storage permission, the crop is postponed
                    // until onRequestPermissionsResult and requirePermissions stops the direct
                    // crop below.
                    if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                        // request permissions and handle the result in onRequestPermissionsResult()
                        requirePermissions = true;
                        mCropImageUri = imageUri;
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                    }

                    if (!requirePermissions) {
                        CropImage.activity(imageUri)
                                .setAspectRatio(1, 1)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .start(this);
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    // The cropped image is read from the file path the cropper returns and decoded
                    // at full size into the registered ImageView.
                    Bitmap croppedImage = BitmapFactory.decodeFile(resultUri.getPath());
                    imageViewToFill.setImageBitmap(croppedImage);
                    // The has_image_tag tag marks an ImageView that already holds a picture, so
                    // callBack.imageViewFilled fires only the first time a view is filled, not
                    // when its image is replaced.
                    if (imageViewToFill.getTag(R.integer.has_image_tag) == null || !((boolean) imageViewToFill.getTag(R.integer.has_image_tag))) {
                        imageViewToFill.setTag(R.integer.has_image_tag, true);
                        callBack.imageViewFilled();
                    }
                    break;
                // After a login started from the finish step, loading is cleared and the finish
                // action is rerun on the same root layout.
                case LOGIN_REQUEST_FROM_FINISH_LAYOUT:
                    root.endLoading();
                    root.onFinish(root);
                    break;
                case LOGIN_REQUEST:
                    checkTokenAndContinue();
                    break;
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            App.customToast(this, "عملیات با خطا مواجه شد");
        }
    }

    @Override
    public void setImageViewToFill(ImageViewFillerCallBack callBack, ImageView imageView) {
        this.imageViewToFill = imageView;
        this.callBack = callBack;
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callbackid) {
        // Success replies move the chain forward: 30 stores the category and branches on type, 220
        // or 340 store features, 350 stores options, and 100 finishes a layout that initRootLayout
        // has already created.
        if (response.successful)
            switch (callbackid) {
                case 30:
                    this.category = (ProblemCategory) (response.returnValue);
                    // type is known here because the request that leads to this reply is only
                    // started after onCreate has set it.
                    if (type == QuestionType.REQUIRED)
                        getFeatures(category.categoryId);
                    else
                        getOptions(category.categoryId);
                    break;
                case 220:
                case 340:
                    this.features = (List<CategoryFeature>) (response.returnValue);
                    endLoading();
                    initRootLayout();
                    break;
                case 350:
                    this.options = (CategoryMightyServeOptions) (response.returnValue);
                    endLoading();
                    initRootLayout();
                    break;
                case 100:
                    this.mightyServe = (MightyServe) (response.returnValue);
                    // A cash serve shows only the cash price layout; false or null both fall back
                    // to options and features filled from the stored serve.
                    if (this.mightyServe.isCash != null) {
                        if (this.mightyServe.isCash)
                            root.addLayout(new CashPriceLayout(root, this.mightyServe));
                        else {
                            root.addOptions(options);
                            root.addCatFeatures(category, this.mightyServe);
                        }
                    } else {
                        root.addOptions(options);
                        root.addCatFeatures(category, this.mightyServe);
                    }
                    root.invalidate();
                    View v = root.getView();
                    root_layout.addView(v);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getLayoutParams());
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    v.setLayoutParams(params);
                    break;
            }
        else {
            // Failures of the load-chain callbacks clear stored data so a partial category,
            // feature list or option set is not reused; a failure of 100 keeps them, and every
            // failure shows the server's message.
            endLoading();
            if (callbackid == 340 || callbackid == 220 || callbackid == 30 || callbackid == 350)
                reset();
            App.customToast(this, response.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The loading view is shown before the network check, so each caller hides it with
        // endLoading when this returns false.
        loading.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Clears only the fetched data; root, the extras and mightyServe keep their values.
     */
    public void reset() {
        this.category = null;
        this.options = null;
        this.features = null;
    }
}
