/*
 * Single notification that an ImageView has been filled.
 */
package ir.garmetix.client.Interfaces;

public interface ImageViewFillerCallBack {
    void imageViewFilled();
}
