/*
 * Asks an implementation to fill an ImageView and report back through the given callback.
 */
package ir.garmetix.client.Interfaces;

import android.widget.ImageView;

public interface ImageViewFiller {
    void setImageViewToFill(ImageViewFillerCallBack callback, ImageView imageView);
}
