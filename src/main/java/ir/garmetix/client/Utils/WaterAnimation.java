/*
 * Animates a FrameLayout's height by linear interpolation between two values, writing the new
 * height into its layout params on each frame.
 */
package ir.garmetix.client.Utils;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class WaterAnimation extends Animation {

    private float from;
    private float to;
    private FrameLayout layout;

    public WaterAnimation(FrameLayout layout, float from, float to) {
        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    public WaterAnimation(FrameLayout layout, float to) {
        this.layout = layout;
        // This uses the current measured height, which is 0 if the layout has not been laid out
        // yet.
        this.from = layout.getHeight();
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With from 100, to 300 and interpolatedTime 0.25, the height is 200 × 0.25 + 100 = 150.
        float height =
                (to - from) * interpolatedTime + from;
        ViewGroup.LayoutParams p = layout.getLayoutParams();
        // The int cast truncates toward zero, so 150.9 becomes 150.
        p.height = (int) height;
        layout.setLayoutParams(p);
    }

}
