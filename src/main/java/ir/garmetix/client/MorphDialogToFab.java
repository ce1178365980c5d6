package ir.garmetix.client;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared-element return transition from a dialog back to the floating action button it came
 * from: the dialog's content fades out quickly while the bounds shrink to the button's.
 */
public class MorphDialogToFab extends ChangeBounds {

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator changeBounds = super.createAnimator(sceneRoot, startValues, endValues);
        if (changeBounds == null || !(endValues.view instanceof ViewGroup))
            return changeBounds;

        AnimatorSet transition = new AnimatorSet();
        AnimatorSet.Builder builder = transition.play(changeBounds);
        ViewGroup dialog = (ViewGroup) endValues.view;
        long duration = changeBounds.getDuration() >= 0 ? changeBounds.getDuration() : 300;
        for (int i = 0; i < dialog.getChildCount(); i++) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(dialog.getChildAt(i), View.ALPHA, 1f, 0f);
            fadeOut.setDuration(duration / 3);
            builder.with(fadeOut);
        }
        return transition;
    }
}
