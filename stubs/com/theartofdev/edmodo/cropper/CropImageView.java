// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper): only the
// crop shape enum that the app passes to CropImage.activity(uri).setCropShape.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
