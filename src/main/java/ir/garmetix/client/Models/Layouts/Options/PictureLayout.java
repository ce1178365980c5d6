/*
 * Builds a question panel that collects one photo. Tapping the image registers it with the
 * ImageViewFiller and then either asks for camera permission or opens the CropImage picker, and a
 * long press resets it to the upload icon. Whether a photo is present is stored in the image
 * view's has_image_tag tag: hasValue reads it and getValue checks it before encoding the bitmap as
 * Base64. The filler calls imageViewFilled back, and both that callback and a reset call
 * notifyValueChanged.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.ImageViewFiller;
import ir.garmetix.client.Interfaces.ImageViewFillerCallBack;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.R;

public class PictureLayout extends BaseLayout implements ImageViewFillerCallBack {

    private ImageViewFiller imageViewFiller;
    private ImageView image;

    public PictureLayout(RootLayout rootLayout, ImageViewFiller imageViewFiller) {
        this.rootLayout = rootLayout;
        this.imageViewFiller = imageViewFiller;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_picture, null);
        // The title mixes fixed text with the category title of the hosting QuestionsActivity, so
        // the context must be that activity or the cast throws ClassCastException.
        String title = "تصویر " + ((QuestionsActivity) rootLayout.getContext()).category.categoryTitle + " شما، خیریه را در ارائه ی هر چه بهتر آن به نیازمند کمک خواهد کرد";
        ((TextView) view.findViewById(R.id.title)).setText(title, TextView.BufferType.SPANNABLE);
        image = view.findViewById(R.id.image);
        image.setOnClickListener(view -> {
            // Registers this layout and its image view before any picker opens, so the filler
            // knows which view to fill and whom to call back through imageViewFilled.
            imageViewFiller.setImageViewToFill(this, image);
            // When camera permission must be requested first, the picker is not opened on this
            // tap; the request uses CropImage's camera request code so the activity can recognise
            // the result.
            if (CropImage.isExplicitCameraPermissionRequired(rootLayout.getContext())) {
                ActivityCompat.requestPermissions((Activity) rootLayout.getContext(), new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            } else {
                CropImage.startPickImageActivity((Activity) rootLayout.getContext());
            }
        });

        // A long press clears the picked image
        image.setOnLongClickListener(view -> {
            image.setImageResource(R.drawable.ic_cloud_upload);
            // Setting the tag to false makes hasValue report no answer, whatever drawable is on
            // screen.
            image.setTag(R.integer.has_image_tag, false);
            notifyValueChanged();
            return true;
        });
    }

    @Override
    public Object getValue() {
        if (!hasValue())
            return null;
        // The current drawable is cast to BitmapDrawable, and its bitmap is turned into a string
        // by App.toBase64.
        return App.toBase64(((BitmapDrawable) this.image.getDrawable()).getBitmap());
    }

    @Override
    public boolean hasValue() {
        // A missing tag and a false tag both mean no image; only a tag holding true gives true.
        return !(this.image.getTag(R.integer.has_image_tag) == null || !(boolean) this.image.getTag(R.integer.has_image_tag));
    }

    @Override
    public void goOnEdit(boolean onEditMode) {
        // A disabled view ignores both the tap and the long press, so the photo can't be picked or
        // cleared outside edit mode.
        image.setEnabled(onEditMode);
        this.onEditMode = onEditMode;
    }

    @Override
    public void imageViewFilled() {
        notifyValueChanged();
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
