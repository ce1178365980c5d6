/*
 * Draws a circular progress ring. init builds a pale background paint and a primary-colour
 * foreground paint, both 4dp strokes. onSizeChanged fits the ring's bounds to the view, and onDraw
 * paints a full oval plus an arc whose sweep follows the progress percentage.
 * setProgressWithAnimation moves that percentage toward a target and redraws on every frame.
 */
package ir.garmetix.client.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ir.garmetix.client.R;

/**
 * A ring filled clockwise from the top to a percentage (0-100), over a pale full ring.
 */
public class CircleProgressBar extends View {
    /**
     * Percentage from 0 to 100, written only by the animator; 25 draws a sweep of 90 degrees.
     */
    private float progress = 0;
    private float strokeWidth;
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private RectF rectF = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 4dp in pixels, e.g. 8px at a density of 2.0.
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is the largest circle that fits, inset by half the stroke so it is not clipped.
        float diameter = Math.min(w, h);
        // For a 200x100 view with an 8px stroke: diameter 100, left 54, top 4, so the rect runs
        // from (54,4) to (146,96), and the stroke's outer edge meets the view's edges.
        float left = (w - diameter) / 2 + strokeWidth / 2;
        float top = (h - diameter) / 2 + strokeWidth / 2;
        rectF.set(left, top, left + diameter - strokeWidth, top + diameter - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // Canvas angles start at three o'clock and grow clockwise, so -90 starts at the top; with
        // useCenter false only the ring is drawn, not a wedge. At 50 the sweep is 180 degrees.
        canvas.drawArc(rectF, -90, 360 * progress / 100, false, foregroundPaint);
    }

    /**
     * Fills the ring from its current value to the given percentage over 1.5 seconds.
     */
    public void setProgressWithAnimation(int progress) {
        // The animation starts from the current value, so a new call continues from where the ring
        // is drawn now instead of jumping back to zero.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // Each frame stores the value and invalidate schedules onDraw.
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
