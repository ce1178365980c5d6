/*
 * Builds a full-screen, transparent rating dialog with a card that holds a title, a message and a
 * text field (each shown by its setter), a customRatingSeekBar, and positive and negative buttons.
 * Callers create it through newInstance and configure it with chained setters that each return the
 * dialog. The seek bar listener keeps chosenScore. The positive button reads that score together
 * with the text field to decide between closing and calling the caller's ScoreOnClickListener.
 * Closing by back press or by a tap on mainRoot goes through dismissWithAnimation, and both act
 * only after setCustomCancelable(true).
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.Interfaces.ScoreOnClickListener;
import ir.garmetix.client.R;

public class CustomScoreDialog extends Dialog {

    /**
     * Used by init and dismissWithAnimation to load the move-up and move-down animations.
     */
    private Context context;
    private ConstraintLayout mainRoot;
    private LinearLayout root;
    private TextView title, text, pos, neg;
    private CustomEditText inputText;
    private customRatingSeekBar score;
    private ProgressBar progress;
    /**
     * Mirrors the value passed to setCustomCancelable. Taps on mainRoot and the back button close
     * the dialog only while it is true. It starts false, matching setCancelable(false) in init.
     */
    private boolean cancelable;

    /**
     * Stays 0 until the seek bar first reports a value, then holds the reported progress plus one,
     * so a score of 0 always means nothing was picked.
     */
    private int chosenScore = 0;


    private CustomScoreDialog(@NonNull Context context) {
        super(context);
        // Assigned before init(), which loads the entry animation through this context.
        this.context = context;
        init();
    }

    private CustomScoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private CustomScoreDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_score_dialog);
        // The framework flag starts off, so Dialog never closes itself on back or outside touch.
        // setCustomCancelable changes it together with the cancelable field.
        setCancelable(false);
        mainRoot = findViewById(R.id.mainRoot);
        root = findViewById(R.id.root);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        inputText = findViewById(R.id.inputText);
        pos = findViewById(R.id.pos);
        pos.setVisibility(View.VISIBLE);
        neg = findViewById(R.id.neg);
        score = findViewById(R.id.score);
        progress = findViewById(R.id.progress);
        // The spinner stays hidden until setPositiveGone shows it in place of the positive button.
        progress.setVisibility(View.GONE);
        // Seek bar progress counts from 0, so it is shifted by one: picking label 0 gives score 1
        // and label 4 gives score 5.
        score.setOnSeekBarChangeListener((seekBar, progress) -> chosenScore = progress + 1);
        // mainRoot is the full-window container (the window is made MATCH_PARENT below), so taps
        // on its area reach this listener. They close the dialog only in cancelable mode.
        mainRoot.setOnClickListener(v -> {
            if (cancelable)
                dismissWithAnimation();
        });
        // remove all backgrounds
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Entry animation for the card. dismissWithAnimation plays the matching move-down animation
        // on the way out.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_move_up);
        root.startAnimation(anim);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String version that returns this for
     * chaining, and draws the title bold italic on top of the view's current typeface.
     */
    public CustomScoreDialog setTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
        this.title.setTypeface(this.title.getTypeface(), Typeface.BOLD_ITALIC);
        return this;
    }

    public CustomScoreDialog setText(String txt) {
        this.text.setVisibility(View.VISIBLE);
        this.text.setText(txt);
        return this;
    }
    /**
     * Only reveals the field; its content is read back through getInputText.
     */
    public CustomScoreDialog setInputText() {
        this.inputText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space reserved while the spinner is shown.
     */
    public CustomScoreDialog setPositiveGone() {
        this.pos.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);

        return this;
    }
    /**
     * Reverses setPositiveGone.
     */
    public CustomScoreDialog setPositiveVisible() {
        this.pos.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        return this;
    }

    /**
     * Returns 0 when nothing was picked, otherwise 1 or more (see the seek bar listener in init).
     */
    public int getScore() {
        return chosenScore;
    }
    public String getInputText() {

        return String.valueOf(inputText.getText());
    }

    /**
     * Nothing here dismisses the dialog after the listener runs, so once onClick is called,
     * closing is left to the caller.
     */
    public CustomScoreDialog setPositiveButton(String str, ScoreOnClickListener onClickListener) {
        this.pos.setText(str);
        // nothing entered: just close the dialog
        this.pos.setOnClickListener(v -> {
            // Either value alone is enough to reach the listener: a score of 3 with empty text, or
            // typed text with score 0, both call onClick.
            if (this.getScore()==0 && this.getInputText().equals(""))
                this.dismissWithAnimation();
            else
                onClickListener.onClick(v, this.getInputText(), this.getScore());
        });
        this.pos.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * Unlike setPositiveButton, clicks go straight to the given listener with no score or text
     * check, and nothing here dismisses the dialog.
     */
    public CustomScoreDialog setPositiveButtonDismiss(String str, View.OnClickListener onClickListener) {
        this.pos.setText(str);
        this.pos.setOnClickListener(onClickListener::onClick);
        this.pos.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomScoreDialog setNegativeButton(String str, View.OnClickListener onClickListener) {
        this.neg.setText(str);
        // The caller's listener runs before the exit animation starts, so it can still read
        // getScore and getInputText.
        this.neg.setOnClickListener(view -> {
            onClickListener.onClick(view);
            this.dismissWithAnimation();
        });
        this.neg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The only way to create the dialog from outside, since all three constructors are private. It
     * uses the constructor that stores the context.
     */
    public static CustomScoreDialog newInstance(Context context) {
        return new CustomScoreDialog(context);
    }

    /**
     * Keeps the framework flag and the local field in step; the field is what mainRoot taps and
     * onBackPressed check.
     */
    public CustomScoreDialog setCustomCancelable(boolean cancellable) {
        this.setCancelable(cancellable);
        cancelable = cancellable;
        return this;
    }

    /**
     * Plays the move-down animation on the card and dismisses 150 ms later, so the animation can
     * show before the window closes. new Handler() binds to the calling thread's looper, so this
     * must be called from a thread that has one, such as the UI thread.
     */
    private void dismissWithAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_move_down);
        root.startAnimation(anim);
        new Handler().postDelayed(this::dismiss, 150);
    }

    /**
     * Replaces the default back handling without calling super, so back never closes the dialog
     * directly. In cancelable mode it goes through the animated dismissal.
     */
    @Override
    public void onBackPressed() {
        if (cancelable) {
            dismissWithAnimation();
        }
    }
}
