/*
 * ViewPager whose swipe paging can be switched off. While fixed is true, both touch methods return
 * false without reaching ViewPager, so the pager neither drags nor intercepts touches from its
 * children.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean fixed = false;
    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !fixed && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !fixed && super.onInterceptTouchEvent(ev);
    }

    /**
     * Only touch input is blocked; page changes made in code still go through.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
