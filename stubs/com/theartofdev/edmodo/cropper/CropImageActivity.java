// Stand-in for Android Image Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): crops
// the centre of the source image to the requested aspect ratio, scales it down to the requested
// size, writes it as a JPEG in the cache directory and returns its Uri. It shows no crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri output = crop(intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQUESTED_WIDTH, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQUESTED_HEIGHT, 0));
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output));
        } catch (IOException | RuntimeException e) {
            // An error gives only the error code and an empty Intent here, whereas the library's
            // error result also carries the exception in its ActivityResult.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY, int reqWidth, int reqHeight) throws IOException {
        Bitmap bitmap;
        try (InputStream stream = getContentResolver().openInputStream(source)) {
            // Decodes the image as stored, with no EXIF rotation; the library turns the image by
            // its EXIF orientation before cropping.
            bitmap = BitmapFactory.decodeStream(stream);
        }
        if (bitmap == null)
            throw new IOException("Cannot decode image " + source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX)
                cropWidth = Math.max(1, height * aspectX / aspectY);
            else
                cropHeight = Math.max(1, width * aspectY / aspectX);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        if (reqWidth > 0 && reqHeight > 0 && (cropWidth > reqWidth || cropHeight > reqHeight)) {
            float scale = Math.min(reqWidth / (float) cropWidth, reqHeight / (float) cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped,
                    Math.max(1, Math.round(cropWidth * scale)), Math.max(1, Math.round(cropHeight * scale)), true);
        }

        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
