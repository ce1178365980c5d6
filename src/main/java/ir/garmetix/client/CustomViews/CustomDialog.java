/*
 * Full-screen dialog with a transparent window, set up through newInstance and a chain of setters.
 * Each setter shows its hidden part of layout_dialog: title, text, input or a button. The inner
 * card slides up when the dialog is built and slides down before it dismisses. The platform cancel
 * is turned off; outside taps and Back follow the dialog's own cancelable flag instead.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import ir.garmetix.client.R;

public class CustomDialog extends Dialog {
    
    private Context context;
    private ConstraintLayout mainRoot, root;
    private TextView title, text, pos, neg;
    private CustomEditText inputText;
    private boolean cancelable;
    
    private CustomDialog(@NonNull Context context) {
        super(context);
        // context must be set before init, which loads the slide animations with it.
        this.context = context;
        init();
    }
    
    private CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }
    
    private CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }
    
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog);
        // Cancelling is handled by the cancelable field through mainRoot taps and onBackPressed,
        // not by the platform.
        this.setCancelable(false);
        mainRoot = findViewById(R.id.mainRoot);
        root = findViewById(R.id.root);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        inputText = findViewById(R.id.inputText);
        pos = findViewById(R.id.pos);
        neg = findViewById(R.id.neg);
        // mainRoot fills the screen around the card, so tapping outside closes the dialog only
        // when cancelable is set.
        mainRoot.setOnClickListener(v -> {
            if (cancelable) dismissWithAnimation();
        });
        
        // setting width and height manually
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Animation animStart = AnimationUtils.loadAnimation(context, R.anim.dialog_move_up);
        root.startAnimation(animStart);
    }
    
    public CustomDialog setTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
        // Keeps the current typeface and adds bold italic.
        this.title.setTypeface(this.title.getTypeface(), Typeface.BOLD_ITALIC);
        return this;
    }
    
    public CustomDialog setText(String text) {
        this.text.setVisibility(View.VISIBLE);
        this.text.setText(text);
        return this;
    }
    
    public CustomDialog setInputText() {
        this.inputText.setVisibility(View.VISIBLE);
        return this;
    }
    
    /**
     * Returns the input text, whether or not the input field was shown.
     */
    public String getInputText() {
        return String.valueOf(this.inputText.getText());
    }
    
    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        pos.setText(text);
        pos.setOnClickListener(v -> {
            listener.onClick(v);
            dismissWithAnimation();
        });
        pos.setVisibility(View.VISIBLE);
        return this;
    }
    
    /**
     * Only runs the listener; unlike setPositiveButton, it leaves the dialog open.
     */
    public CustomDialog setPositiveButtonDismiss(String text, View.OnClickListener listener) {
        pos.setText(text);
        pos.setOnClickListener(listener::onClick);
        pos.setVisibility(View.VISIBLE);
        return this;
    }
    
    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        neg.setText(text);
        neg.setOnClickListener(v -> {
            listener.onClick(v);
            dismissWithAnimation();
        });
        neg.setVisibility(View.VISIBLE);
        return this;
    }

    public static CustomDialog newInstance(Context context) {
        return new CustomDialog(context);
    }
    
    /**
     * Sets the platform flag and the field that mainRoot taps and onBackPressed read.
     */
    public CustomDialog setCustomCancelable(boolean cancelable) {
        setCancelable(cancelable);
        this.cancelable = cancelable;
        return this;
    }
    
    private void dismissWithAnimation() {
        Animation animStart = AnimationUtils.loadAnimation(context, R.anim.dialog_move_down);
        root.startAnimation(animStart);
        // Dismissal waits 150 ms so the slide-down can be seen before the window closes.
        new Handler().postDelayed(this::dismiss, 150);
    }
    
    @Override
    public void onBackPressed() {
        // super is not called, so Back does nothing unless cancelable is set.
        if (cancelable) dismissWithAnimation();
    }
    
}
