/*
 * Edit text in the IRANSans asset font that can type its hint out in a loop, like the autocomplete
 * field. With the hasComma attribute set, each edit reformats the content with thousands
 * separators in Persian digits. getStringText then undoes that formatting to give plain digits.
 * The view registers itself as its own TextWatcher to do the reformatting.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

import ir.garmetix.client.App;
import ir.garmetix.client.R;

public class CustomEditText extends AppCompatEditText implements TextWatcher {
    
    private long mDelay = 100; // Default delay
    private int mIndex;
    private CharSequence mText;
    private Handler mHandler = new Handler();
    private boolean hasComma = false;
    
    public CustomEditText(Context context) {
        super(context);
        init(context, null);
    }
    
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    private void init(Context context, @Nullable AttributeSet attrs) {
        // Without attributes hasComma stays false, so only the font and watcher are set up.
        if (attrs == null) {
            setFont();
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomEditText,
                0, 0);
        try {
            // show thousands separators
            hasComma = a.getBoolean(R.styleable.CustomEditText_hasComma, false);
        }
        finally {
            a.recycle();
            setFont();
        }
    }
    
    private void setFont() {
        // Every constructor reaches this through init, so the watcher is registered once per view.
        this.addTextChangedListener(this);
        
        Typeface tf = null;
        String filePath = "IRANSans.ttf";
        try {
            tf = Typeface.createFromAsset(getContext().getAssets(), filePath);
        }
        catch(Exception e) {
            Crashlytics.logException(e);
        }
        this.setTypeface(tf);
    }
    
    /**
     * Same hint loop as the autocomplete field: one more character per delay, then clear and
     * restart.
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
        // Cancels any pending step so a second call does not start a parallel loop.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }
    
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
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        if (hasComma) {
            // Removing the watcher first stops the setText below from calling afterTextChanged
            // again without end.
            removeTextChangedListener(this);
            // Old commas are stripped before new ones are added, so typing a fifth digit turns
            // 1,234 plus 5 into 12,345, shown in Persian digits.
            String withComma = App.addComma(App.removeComma(editable.toString()));
            this.setText(App.persianDigit(withComma));
            // Puts the cursor at the end after each reformat, even if the edit was in the middle.
            this.setSelection(withComma.length());
            this.addTextChangedListener(this);
        }
    }
    
    /**
     * With hasComma, removes the separators and turns Persian digits back, so 12,345 in Persian
     * digits gives 12345; otherwise returns the raw text.
     */
    public String getStringText() {
        if (hasComma) return App.persianDigitRevert(App.removeComma(String.valueOf(getText())));
        return String.valueOf(getText());
    }
    
    
}
