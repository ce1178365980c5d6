/*
 * Text view whose typeface comes from the garmetix-icon.ttf asset, loaded by every constructor. If
 * createFromAsset throws, Crashlytics records the exception and the view is given a null typeface.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

/**
 * Text view drawn with the garmetix-icon asset font. Unlike the other custom text views, it does not
 * convert digits.
 */
public class GarmetixIconTextView extends AppCompatTextView {

    public GarmetixIconTextView(Context context) {
        super(context);
        setFont();
    }

    public GarmetixIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public GarmetixIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    /**
     * Called from each constructor right after super, so the typeface is in place before any text
     * is drawn.
     */
    private void setFont() {

        Typeface font = null;
        try {
            font = Typeface.createFromAsset(getContext().getAssets(), "garmetix-icon.ttf");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        setTypeface(font);
    }


}
