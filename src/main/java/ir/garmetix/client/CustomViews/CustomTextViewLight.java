/*
 * Text view in the IRANSans UltraLight asset font whose displayed text always goes through
 * App.persianDigit. The font is loaded in each constructor. If createFromAsset throws, the
 * exception goes to Crashlytics and setTypeface receives null.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ir.garmetix.client.App;

public class CustomTextViewLight extends AppCompatTextView {

    public CustomTextViewLight(Context context) {
        super(context);
        setFont();
    }

    public CustomTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomTextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    private void setFont() {

        // Stays null if createFromAsset throws.
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(getContext().getAssets(), "IRANSans_UltraLight.ttf");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        setTypeface(font);
    }

    /**
     * Overriding the two-argument setText also covers the single-argument overloads, which route
     * through it. Converting to String drops spans, and null skips the digit conversion.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null) {
            String s = text.toString();
            s = App.persianDigit(s);
            super.setText(s, type);
        } else
            super.setText(null, type);
    }
}
