/*
 * Autocomplete field that shows its suggestion list as soon as it gains focus, even with empty
 * text, and draws in the IRANSans asset font. It can also type its hint out one character at a
 * time, in a loop driven by a Handler. Attaching to a window restarts that loop and detaching
 * stops it.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

public class CustomAutoComplete extends AppCompatAutoCompleteTextView {
    
    private long mDelay = 100; // Default delay
    private int mIndex;
    private CharSequence mText;
    private Handler mHandler = new Handler();

    public CustomAutoComplete(Context context) {
        super(context);
        setFont();
    }

    public CustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering on focus opens the suggestions without the user typing anything.
        if (focused && getFilter() != null) performFiltering(getText(), 0);
    }

    @Override
    public boolean enoughToFilter() {
        // Any length, including empty text, is enough to filter.
        return true;
    }

    /**
     * If the font asset fails to load, the error is sent to Crashlytics and tf stays null.
     */
    private void setFont() {
        Typeface tf = null;
        String filePath = "IRANSans.ttf";
        try {
            tf = Typeface.createFromAsset(getContext().getAssets(), filePath);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        this.setTypeface(tf);
    }

    /**
     * Each run shows one more character and schedules the next step. After the full hint has shown
     * for one delay, animateText clears it and starts again, so "abc" cycles a, ab, abc, empty.
     */
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            if(mIndex < mText.length()) {
                setHint(mText.subSequence(0, ++mIndex));
                mHandler.postDelayed(characterAdder, mDelay);
            }else {
                animateText(mText);
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;

        setHint("");
        // Cancelling any pending step first keeps just one loop running when animateText is called
        // again.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    /**
     * The new delay applies from the next scheduled step.
     */
    public void setCharacterDelay(long delay) {
        mDelay = delay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A hint animation stopped at detach starts over when the view is shown again.
        if (mText != null) animateText(mText);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The looping step would otherwise run on, and keep the view and its screen alive.
        mHandler.removeCallbacks(characterAdder);
        super.onDetachedFromWindow();
    }

}
