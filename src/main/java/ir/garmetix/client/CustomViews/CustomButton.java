/*
 * Button that draws its text in the IRANSans font loaded from the app's assets; each constructor
 * applies the font after the superclass has set the button up.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

/**
 * Button using the IRANSans asset font, like the app's other text views.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        setFont();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    private void setFont() {
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(getContext().getAssets(), "IRANSans.ttf");
        } catch (Exception e) {
            // If the font file can't be loaded, the error goes to Crashlytics and font stays null,
            // so setTypeface(null) leaves the default typeface.
            Crashlytics.logException(e);
        }
        setTypeface(font);
    }
}
