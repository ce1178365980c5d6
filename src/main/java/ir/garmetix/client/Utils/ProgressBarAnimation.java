/*
 * Animates a ProgressBar by interpolating linearly between two progress values on each animation
 * frame.
 */
package ir.garmetix.client.Utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        // Fractions become progress units, so 0.2 to 0.8 runs from 20 to 80.
        this.from = (from * 100);
        this.to = (to * 100);
    }

    public ProgressBarAnimation(ProgressBar progressBar, float to) {
        this.progressBar = progressBar;
        // The bar's current progress is already in progress units, so it is not scaled.
        this.from = progressBar.getProgress();
        this.to = (to * 100);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

}
