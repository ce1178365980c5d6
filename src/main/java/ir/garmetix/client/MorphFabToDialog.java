package ir.garmetix.client;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared-element enter transition from a floating action button to a dialog: the bounds grow from
 * the button's to the dialog's, and the dialog's content fades in once it has mostly grown.
 */
public class MorphFabToDialog extends ChangeBounds {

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
            View child = dialog.getChildAt(i);
            child.setAlpha(0f);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(child, View.ALPHA, 0f, 1f);
            fadeIn.setStartDelay(duration / 2);
            fadeIn.setDuration(duration / 2);
            builder.with(fadeIn);
        }
        return transition;
    }
}
