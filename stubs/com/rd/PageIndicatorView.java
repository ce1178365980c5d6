// Stand-in for PageIndicatorView (com.rd): a row of dots, one per page, with the selected one in a
// darker colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int UNSELECTED_COLOR = 0xFFBDBDBD;
    private static final int SELECTED_COLOR = 0xFF616161;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selected;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the view's piv_* attributes, unlike the library, which reads count, radius
     * and colours from them; here dots are fixed at 4dp radius, 8dp apart.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * Redraws at once with no animation, unlike the library's default.
     */
    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    private float dotsWidth() {
        return count > 0 ? count * 2 * radius + (count - 1) * spacing : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth()) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(startX + i * (2 * radius + spacing), cy, radius, paint);
        }
    }
}
