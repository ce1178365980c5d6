// Stand-in for ExtensiblePageIndicator (com.merhold.extensiblepageindicator): a row of dots, one
// per page of a ViewPager; the current page's dot stretches towards the next one while the pager
// scrolls.
package com.merhold.extensiblepageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one grey dot per adapter page and a darker pill over the current one, with a fixed 4dp
 * radius, 8dp gaps and fixed colours; attribute values are not read. initViewPager must be called
 * first, since the page count is zero without a pager; scroll callbacks then store the position
 * and offset and redraw.
 */
public class ExtensiblePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int UNSELECTED_COLOR = 0xFFBDBDBD;
    private static final int SELECTED_COLOR = 0xFF616161;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public ExtensiblePageIndicator(Context context) {
        this(context, null);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
    }

    /** Follows viewPager's pages and scrolling. */
    public void initViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    private float dotsWidth() {
        int count = count();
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
        int count = count();
        if (count == 0)
            return;
        float step = 2 * radius + spacing;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth()) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        paint.setColor(UNSELECTED_COLOR);
        for (int i = 0; i < count; i++)
            canvas.drawCircle(startX + i * step, cy, radius, paint);

        // The front edge reaches the next dot in the first half of the scroll, the back edge
        // follows in the second half.
        float cx = startX + position * step;
        float left = cx - radius + Math.max(0f, positionOffset * 2 - 1) * step;
        float right = cx + radius + Math.min(1f, positionOffset * 2) * step;
        rect.set(left, cy - radius, right, cy + radius);
        paint.setColor(SELECTED_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (positionOffset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
