// Stand-in for SlidingDrawableTabLayout (com.legendmohe.slidingdrawabletablayout): a TabLayout
// whose selection indicator slides under the tabs; the design library's TabLayout draws it (its
// app:tabIndicator attribute sets the drawable).
package com.legendmohe.slidingdrawabletablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class SlidingDrawableTabLayout extends TabLayout {

    public SlidingDrawableTabLayout(Context context) {
        super(context);
    }

    public SlidingDrawableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
