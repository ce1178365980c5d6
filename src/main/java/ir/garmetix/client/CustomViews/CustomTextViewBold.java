/*
 * Text view drawn in the IRANSans Black asset font that passes every piece of text through
 * App.persianDigit before showing it. Each constructor loads the font. If loading throws, the
 * exception is reported to Crashlytics and null is passed to setTypeface.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ir.garmetix.client.App;

public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(Context context) {
        super(context);
        setFont();
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    private void setFont() {

        Typeface font = null;
        try {
            font = Typeface.createFromAsset(getContext().getAssets(), "IRANSans_Black.ttf");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        setTypeface(font);
    }

    /**
     * TextView's other setText overloads and text from XML arrive in this two-argument form, so
     * overriding it converts all text. The text is turned into a String first, which drops any
     * spans, and null is passed on unchanged.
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
