/*
 * Builds an image-answer question row from a set of image slots held in both image_layout and the
 * images list. Tapping a slot registers it with the ImageViewFiller and starts the cropper's image
 * picker. The filler later calls imageViewFilled, which adds an empty slot for multi-selection
 * features and reports the change. getValue and hasValue count only slots whose has_image_tag is
 * Boolean true, and this file sets that tag only to false. With withAnswers, stored answers
 * containing "ftp" are loaded into disabled slots, and goOnEdit enables or disables all slots
 * together.
 */
package ir.garmetix.client.Models.Layouts.Features;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ImageViewFiller;
import ir.garmetix.client.Interfaces.ImageViewFillerCallBack;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswer;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswerView;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class ImageLayout extends BaseLayout implements ImageViewFillerCallBack {
    private ImageViewFiller imageViewFiller;
    private ViewGroup image_layout;
    private NestedScrollView child_scroll;
    private CategoryFeature feature;
    /**
     * Slots are kept in the same order they were added to image_layout, and removal takes a slot
     * out of both so the two stay matched.
     */
    private List<ImageView> images = new ArrayList<>();

    private MightyServe mightyServe;

    public ImageLayout(RootLayout rootLayout, CategoryFeature mightyFeature, ImageViewFiller imageViewFiller, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = mightyFeature;
        this.imageViewFiller = imageViewFiller;

        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_picture, null);

        child_scroll = view.findViewById(R.id.child_scroll);

        image_layout = view.findViewById(R.id.images_layout);

        TextView title = view.findViewById(R.id.title);
        title.setText(this.feature.mightyFeatureTitle);

        // With answers, slots are built from stored image paths; with none stored, one empty
        // slot is offered, locked like them until goOnEdit(true). Otherwise one empty slot is
        // offered for the user to fill.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            // setValue adds a slot only for answers whose value contains "ftp", so it can add
            // none. That case is why the empty-slot fallback follows.
            setValue();
            if (images.size() == 0) {
                addImage();
                images.get(0).setEnabled(false);
            }
        } else {
            addImage();
        }
    }

    /**
     * The source is chosen in the same order as the other feature layouts: confirms, then feature
     * answers for REQUIRED, then answer views for NON_REQUIRED. Unlike those layouts, every
     * matching answer becomes its own slot, not just the first.
     */
    private void setValue() {
        if (
                feature.mightyAnswerConfirms != null &&
                        feature.mightyAnswerConfirms.size() > 0 &&
                        ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            // For example, three confirms for this feature, two of them holding paths with "ftp"
            // and one with a null value, give two slots.
            final List<MightyAnswerConfirm> answerConfirms = Stream.of(feature.mightyAnswerConfirms)
                    .filter(a -> a.categoryFeatureId == feature.categoryFeatureId)
                    .filter(a -> a.answerValue != null)
                    .filter(a -> a.answerValue.contains("ftp"))
                    .toList();
            for (MightyAnswerConfirm answerConfirm : answerConfirms) {

                addImageFromFtp(answerConfirm.answerValue);
            }
        } else if (
                feature.mightyFeatureAnswers != null &&
                        feature.mightyFeatureAnswers.size() > 0 &&
                        ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            final List<MightyFeatureAnswer> featureAnswers = Stream.of(feature.mightyFeatureAnswers)
                    .filter(a -> a.categoryFeatureId == feature.categoryFeatureId)
                    .filter(a -> a.answerValue != null)
                    .filter(a -> a.answerValue.contains("ftp"))
                    .toList();
            for (MightyFeatureAnswer featureAnswer : featureAnswers) {

                addImageFromFtp(featureAnswer.answerValue);
            }

        } else if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.NON_REQUIRED) {

            // get(0) needs every answer view for this feature to hold at least one answer.
            final List<MightyFeatureAnswerView> mightyFeatureAnswerViews = Stream.of(mightyServe.featureAnswerViews)
                    .filter(a -> a.categoryFeature.categoryFeatureId == feature.categoryFeatureId)
                    .filter(a -> a.mightyFeatureAnswers.get(0).answerValue != null)
                    .filter(a -> a.mightyFeatureAnswers.get(0).answerValue.contains("ftp"))
                    .toList();

            for (MightyFeatureAnswerView featureAnswerView : mightyFeatureAnswerViews) {
                addImageFromFtp(featureAnswerView.mightyFeatureAnswers.get(0).answerValue);
            }
        }
    }

    /**
     * Builds a slot showing a stored picture loaded from NetworkBaseUrls.FTPUrl followed by the
     * stored path. The slot's has_image_tag is never set here, so loaded pictures do not count in
     * getValue or hasValue.
     */
    private void addImageFromFtp(String ftpUrl) {
        ViewGroup item_layout = (ViewGroup) LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_item_picture, null);

        final ImageView image = item_layout.findViewById(R.id.image);

        image.setOnClickListener(v -> {
            imageViewFiller.setImageViewToFill(ImageLayout.this, image);
            pickImage();
        });

        // For single selection, a long click clears the slot back to the upload icon and marks it
        // empty without removing it.
        image.setOnLongClickListener(v -> {
            image.setImageResource(R.drawable.ic_cloud_upload);
            image.setTag(R.integer.has_image_tag, false);
            notifyValueChanged();
            return true;
        });

        // A view holds only one long-click listener, so for multi-selection this one replaces the
        // clearing listener above. A long click then removes the whole slot, but only when it
        // holds a picture.
        if (feature.isMightyMultiSelection)
            image.setOnLongClickListener(v -> {
                if (image.getTag(R.integer.has_image_tag) != null && (Boolean) image.getTag(R.integer.has_image_tag)) {

                    image_layout.removeView(item_layout);
                    images.remove(image);
                    notifyValueChanged();
                }
                return true;
            });

        // Stored pictures start read-only and are enabled only through goOnEdit(true).
        image.setEnabled(false);
        images.add(image);
        image_layout.addView(item_layout);

        // Glide loads the picture asynchronously, so the slot is already in the layout before its
        // picture appears.
        Glide.with(rootLayout.getContext())
                .load(NetworkBaseUrls.FTPUrl + ftpUrl)
                .into(image);
    }

    /**
     * Builds an empty, enabled slot with the same tap and long-click handling as addImageFromFtp.
     */
    private void addImage() {
        ViewGroup item_layout = (ViewGroup) LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_item_picture, null);

        final ImageView image = item_layout.findViewById(R.id.image);

        image.setOnClickListener(v -> {
            imageViewFiller.setImageViewToFill(ImageLayout.this, image);
            pickImage();
        });

        image.setOnLongClickListener(v -> {
            image.setImageResource(R.drawable.ic_cloud_upload);
            image.setTag(R.integer.has_image_tag, false);
            notifyValueChanged();
            return true;
        });

        if (feature.isMightyMultiSelection)
            image.setOnLongClickListener(v -> {
                if (image.getTag(R.integer.has_image_tag) != null && (Boolean) image.getTag(R.integer.has_image_tag)) {

                    image_layout.removeView(item_layout);
                    images.remove(image);
                    notifyValueChanged();
                }
                return true;
            });

        images.add(image);
        image_layout.addView(item_layout);
    }

    private void pickImage() {
        // The picture the user picks comes back through the activity, and the ImageViewFiller
        // registered at tap time routes it to this slot.
        if (CropImage.isExplicitCameraPermissionRequired(rootLayout.getContext())) {
            //request permissions and handle the result in onRequestPermissionsResult()
            ActivityCompat.requestPermissions((Activity) rootLayout.getContext(), new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            // No permissions required or already granted, can start crop image activity
            CropImage.startPickImageActivity((Activity) rootLayout.getContext());
        }
    }

    @Override
    public Object getValue() {
        final List<Object> values = new ArrayList<>();

        for (ImageView imageView : images)
            if (imageView.getTag(R.integer.has_image_tag) != null && (Boolean) imageView.getTag(R.integer.has_image_tag)) {

                // Each counted slot's drawable is cast to BitmapDrawable before encoding. For
                // example, two filled slots and one empty slot give a list of two Base64 strings.
                // With no filled slots the list is empty, not null.
                values.add(App.toBase64(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
            }

        return values;
    }

    @Override
    public boolean hasValue() {
        for (ImageView imageView : images)
            if (imageView.getTag(R.integer.has_image_tag) != null && (Boolean) imageView.getTag(R.integer.has_image_tag)) {

                return true;
            }

        return false;
    }

    @Override
    public void goOnEdit(boolean onEdit) {
        // With no slots, this returns before onEditMode is updated, so the flag keeps its old
        // value.
        if (images.size() == 0)
            return;

        if (onEdit) {
            for (ImageView imageView : images) {
                imageView.setEnabled(true);
            }
        } else {
            for (ImageView imageView : images) {
                imageView.setEnabled(false);
            }
        }

        onEditMode = onEdit;
    }

    @Override
    public void imageViewFilled() {
        // For multi-selection, a new empty slot follows each filled one so another picture can be
        // added. For single selection, the one slot is simply refilled.
        if (feature.isMightyMultiSelection)
            addImage();

        notifyValueChanged();
    }

    @Override
    public CategoryFeature getFeature() {
        return feature;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
