package ir.garmetix.client.CustomViews;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Fragment transitions that fade in the fragment being shown and fade out the one leaving, both
 * when starting and when popping.
 */
public class DefaultFadeAnimator extends FragmentAnimator {

    public DefaultFadeAnimator() {
        super(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
