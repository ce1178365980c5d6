/*
 * A horizontal rating bar that lays out count = max + 1 digit labels in equal slots and marks the
 * selection with filled circles. Touch, setProgress, state restore and accessibility actions all
 * go through setTargetProgressFraction. It stores a target fraction in [0, 1], tells the listener
 * when the integer slot from getProgress changes, and either animates or jumps the drawn
 * progressFraction. onSizeChanged computes the geometry that touch mapping and onDraw share, and
 * onDraw paints the circles first and then the labels in two colours clipped against them.
 */
package ir.garmetix.client.CustomViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;

import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.sdsmdg.harjot.vectormaster.models.PathModel;

import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class customRatingSeekBar extends View {

    /**
     * Set through setOnSeekBarChangeListener; while it is null, changes are not reported.
     */
    OnRatingSeekBarChangeListener listener;

    @ColorInt
    private final int inactiveColor;
    @ColorInt
    private final int activeColor;
    @ColorInt
    private final int inactiveTextColor;
    @ColorInt
    private final int activeTextColor;

    private final Paint paint;
    private final Paint textPaint;
    /**
     * Height of the digit "1" in textPaint, used to centre label baselines vertically.
     */
    private final float textHeight;
    /**
     * Holds the filled circles of the current frame. onDraw fills it, then reuses it as the clip
     * that splits the label colours.
     */
    private final Path path;

    /**
     * Animates progressFraction toward targetProgressFraction, addressing the field only by the
     * property name "progressFraction".
     */
    private ObjectAnimator progressAnimator;

    /**
     * Where the selection sits, in [0, 1]; getProgress derives the integer slot from it.
     */
    private float targetProgressFraction;
    /**
     * The fraction actually drawn, which trails targetProgressFraction while the animator runs.
     */
    private float progressFraction;
    /**
     * False until the first setTargetProgressFraction call. Until then onDraw paints no circles
     * and only inactive labels, and that first call always notifies the listener.
     */
    private boolean active;

    /**
     * Geometry set in onSizeChanged and shared by touch handling and drawing; count is max + 1,
     * the number of labelled slots.
     */
    private int width, height, radius, padding, widthMinusPadding, count;
    private int max;

    public customRatingSeekBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public customRatingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The shorter constructors delegate here, so all fields are set up in this one place.
     */
    public customRatingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Fixed, ascending fractions at which onDraw fills a circle once progressFraction passes
        // them. There are five of them whatever max is.
        starFractions = new ArrayList<>();
        starFractions.add(0.099999994f);
        starFractions.add(0.3f);
        starFractions.add(0.5f);
        starFractions.add(0.7f);
        starFractions.add(0.9f);
        float textSize;

        //引用自定义属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.rsb_RatingSeekBar, defStyleAttr, 0);
        try {
            // max defaults to 100 when the attribute is absent, giving 101 slots labelled 0 to
            // 100.
            max = ta.getInteger(R.styleable.rsb_RatingSeekBar_rsb_max, 100);
            activeColor = ta.getColor(R.styleable.rsb_RatingSeekBar_rsb_active_color, Color.RED);
            activeTextColor = ta.getColor(R.styleable.rsb_RatingSeekBar_rsb_active_text_color, Color.WHITE);
            inactiveColor = ta.getColor(R.styleable.rsb_RatingSeekBar_rsb_inactive_color, Color.GRAY);
            inactiveTextColor = ta.getColor(R.styleable.rsb_RatingSeekBar_rsb_inactive_text_color, Color.BLACK);
            textSize = ta.getDimension(R.styleable.rsb_RatingSeekBar_rsb_text_size, getResources().getDimensionPixelSize(R.dimen.rsb_default_label_text_size));
        } finally {
            // recycle runs in finally, so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf"));

        Rect textBounds = new Rect();
        textPaint.getTextBounds("1", 0, 1, textBounds);
        textHeight = textBounds.height();

        path = new Path();

        // Also derives count from max.
        setMax(max);

        targetProgressFraction = 0f;
        // Both values are replaced through setFloatValues before each animated start.
        progressAnimator = ObjectAnimator.ofFloat(this, "progressFraction", 0f, 0f);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setDuration(200);

        active = false;

        // A custom View starts as AUTO; raising it to YES makes accessibility services expose this
        // view and the scroll and set-progress actions below.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    Canvas myCanvas = new Canvas();
    private Path leftOutline, rightOutline, progressOutline;
    private Context context;

    private List<Float> starFractions;

    public void setOnSeekBarChangeListener(OnRatingSeekBarChangeListener l) {
        listener = l;
    }

    /**
     * Maps the fraction to a slot by truncation and clamps it to [0, max]. With max 4 (count 5),
     * 0.5 gives 2, and 1.0 gives 5, which is clamped to 4.
     */
    private int getProgress() {
        return Math.max(0, Math.min((int) (targetProgressFraction * count), max));
    }

    /**
     * Places the fraction at the centre of the slot, so truncation in getProgress gives back the
     * same number: setProgress(2) with count 5 gives 2.5 / 5 = 0.5. setTargetProgressFraction
     * clamps out-of-range values, so -1 lands on 0. Returns false when the value is already set,
     * which accessibility actions pass on as not handled.
     */
    public boolean setProgress(int progress) {
        if (progress != getProgress()) {
            setTargetProgressFraction((progress + 0.5f) / (float) count, false);
            return true;
        }
        return false;
    }

    /**
     * getProgressFraction and setProgressFraction are the accessor pair that the animator's
     * "progressFraction" property name refers to.
     */
    float getProgressFraction() {
        return progressFraction;
    }

    /** @noinspection UnusedDeclaration*/
    void setProgressFraction(float newFraction) {
        progressFraction = Math.max(0f, Math.min(newFraction, 1f));

        invalidate();
    }

    /**
     * Central update path for touch, setProgress and state restore. The clamped fraction is
     * stored; touch-down and release animate the drawn fraction toward it, and other calls jump.
     * The listener hears only changes of the integer progress, plus the very first call, so
     * dragging within one slot stays silent. After the first call, passing the current fraction
     * again does nothing.
     */
    private void setTargetProgressFraction(float newFraction, boolean fromUserTouch) {
        newFraction = Math.max(0f, Math.min(newFraction, 1f));
        if (!active || newFraction != targetProgressFraction) {
            int oldProgress = getProgress();
            targetProgressFraction = newFraction;

            int newProgress = getProgress();

            if (fromUserTouch) {
                progressAnimator.setFloatValues(progressFraction, targetProgressFraction);
                progressAnimator.start();
            } else {
                // A running touch-down animation would overwrite the jump on its next frame.
                progressAnimator.cancel();
                setProgressFraction(targetProgressFraction);
            }

            if (listener != null && (!active || newProgress != oldProgress))
                listener.onProgressChanged(this, newProgress);
        }

        active = true;
    }

    /**
     * Only the height is adjusted: an exact height is kept, AT_MOST takes the smaller of the
     * default and the limit, and UNSPECIFIED takes the default. The height spec is then rebuilt as
     * EXACTLY.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.rsb_default_height);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.AT_MOST:
                defaultHeight = Math.min(defaultHeight, heightSize);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
                break;

            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
                break;
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The radius is half the height, so each circle spans the view vertically. padding is solved
     * from padding + widthMinusPadding / (2·count) = height / 2, so slot 0 centres at radius and
     * the last slot at width − radius. With w 400, h 60 and count 5, padding = (300 − 400) / 8 =
     * −12.5, truncated to −12, and widthMinusPadding = 424, so slot centres run from 30.4 to
     * 369.6.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        radius = height / 2;
        padding = (int) ((float) (count * height - width) / (2 * (count - 1)));
        widthMinusPadding = width - (padding * 2);
    }

    /**
     * x is mapped into [0, 1] over the padded width: with the numbers from onSizeChanged, x = 200
     * gives (200 + 12) / 424 = 0.5, which is slot 2. Down animates to the finger, move jumps with
     * it, and up or cancel animates to the centre of the slot reached. Returning true for down is
     * what lets the later move and up events arrive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setTargetProgressFraction((event.getX() - padding) / (float) widthMinusPadding, true);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float fraction = (getProgress() + 0.5f) / (float) count;
                setTargetProgressFraction(fraction, true);
                return true;

            case MotionEvent.ACTION_MOVE:
                setTargetProgressFraction((event.getX() - padding) / (float) widthMinusPadding, false);
                return true;

            default:
                return false;
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * count must follow max. padding and widthMinusPadding are recomputed only in onSizeChanged,
     * so they keep the old count until the next size change.
     */
    public void setMax(int max) {
        this.max = max;
        count = this.max + 1;
    }

    /**
     * The draw order matters: filled circles first, then the labels twice, once in
     * inactiveTextColor outside the circles and once in activeTextColor inside them, so each digit
     * changes colour exactly where a circle covers it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        View vectorLayout = LayoutInflater.from(context).inflate(R.layout.vectormaster, null);
        VectorMasterView vectorMasterView = vectorLayout.findViewById(R.id.heart_vector);
        PathModel outline = vectorMasterView.getPathModelByName("outline");
        leftOutline = outline.getScaledAndOffsetPath(0, 0, height / radius, height / radius);
        rightOutline = outline.getScaledAndOffsetPath(width - (radius * 2), 0, height / radius, height / radius);

        path.rewind();
        paint.setColor(activeColor);
        canvas.drawPath(path, paint);

        // Centre of the moving circle, clamped to [radius, width − radius] so the circle stays
        // inside the view. With padding −12, radius 30 and progressFraction 0, the position −12
        // becomes 30.
        float progressX = Math.max(radius, Math.min(padding + progressFraction * widthMinusPadding, width - radius));
        Log.i("STARLOG", "" + progressFraction);
        progressOutline = outline.getScaledAndOffsetPath(progressX - radius, 0, 2, 2);

        if (active) {
            path.rewind();

            // a filled circle for every star position left of the current progress
            for (int i = 0; i < starFractions.size(); i++) {
                // starFractions is ascending, so the loop stops at the first star at or beyond the
                // drawn progress.
                if (starFractions.get(i) >= progressFraction)
                    break;

                // Uses the same clamping as progressX, so star circles line up with the moving
                // one. With count 5 and progressFraction 0.5, only 0.099999994 and 0.3 are below
                // it, giving two star circles plus the moving circle.
                float cx = Math.max(radius, Math.min(padding + starFractions.get(i) * widthMinusPadding, width - radius));
                path.addCircle(cx, radius, radius, Path.Direction.CCW);
            }

            path.addCircle(progressX, radius, radius, Path.Direction.CCW);
            paint.setColor(activeColor);
            canvas.drawPath(path, paint);
        }

        textPaint.setColor(inactiveTextColor);
        canvas.save();
        if (active) {
            // Below API 18, the clip is a rectangle to the right of the moving circle's right edge
            // instead of the exact circle path.
            if (Build.VERSION.SDK_INT >= 18) {
                canvas.clipPath(path, android.graphics.Region.Op.DIFFERENCE);
            } else {
                canvas.clipRect(progressX + radius, 0, width, height, android.graphics.Region.Op.INTERSECT);
            }
        }

        drawLabels(canvas, count);
        // Restoring removes the outside-clip before the second label pass.
        canvas.restore();

        if (active) {
            textPaint.setColor(activeTextColor);
            canvas.save();
            if (Build.VERSION.SDK_INT >= 18) {
                // The second pass is limited to the inside of the same path, so the active text
                // colour appears only where circles are.
                canvas.clipPath(path, Region.Op.INTERSECT);
            } else {
                canvas.clipRect(0, 0, progressX + radius, height, Region.Op.INTERSECT);
            }
            drawLabels(canvas, count);
            canvas.restore();
        }
    }

    /**
     * Writes the digits 0 to count − 1, each centred in its slot across widthMinusPadding. The
     * baseline sits half the digit height below the vertical middle, so each glyph is centred
     * vertically.
     */
    private void drawLabels(Canvas canvas, int count) {
        // Float division, so the labels stay on the slots: 376 / 5 gives 75.2.
        float itemWidth = widthMinusPadding / (float) count;
        for (int i = 0; i < count; i++) {
            float x = padding + (i * itemWidth) + (itemWidth / 2f);
            float y = (height / 2) + (textHeight / 2f);
            canvas.drawText(Integer.toString(i), x, y, textPaint);
        }
    }

    /**
     * Only targetProgressFraction is saved; the drawn fraction and the listener are not.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.targetProgressFraction = targetProgressFraction;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setTargetProgressFraction without animation. This also marks the bar active
        // and, on a freshly created view, notifies the listener.
        setTargetProgressFraction(ss.targetProgressFraction, false);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return customRatingSeekBar.class.getName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setItemCount(max);
        event.setCurrentItemIndex(getProgress());
    }

    /**
     * Backward is offered only above 0 and forward only below max, matching the clamping in
     * setProgress.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        if (isEnabled()) {
            int progress = getProgress();
            if (progress > 0)
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            if (progress < getMax())
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Actions the framework handles take precedence.
        if (super.performAccessibilityAction(action, arguments))
            return true;

        if (!isEnabled())
            return false;

        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                // Steps by about a twentieth of max, at least 1: max 100 gives 5, and max 4 gives
                // round(0.2) = 0, raised to 1.
                int step = Math.max(1, Math.round(getMax() / 20f));
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)
                    step = -step;

                return setProgress(getProgress() + step);
            }

            case android.R.id.accessibilityActionSetProgress: {
                if (arguments == null || !arguments.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE))
                    return false;

                // The float argument is truncated to an int slot, so 2.9 selects 2.
                return setProgress((int) arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE));
            }

            default:
                return false;
        }
    }

    public interface OnRatingSeekBarChangeListener {
        /**
         * progress is the integer slot, from 0 to max.
         */
        void onProgressChanged(customRatingSeekBar seekBar, int progress);
    }

    /**
     * Parcelable state that stores targetProgressFraction after the superclass state. The Parcel
     * constructor must read in the same order writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {
        float targetProgressFraction;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            targetProgressFraction = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(targetProgressFraction);
        }

        /**
         * Used by the framework to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
