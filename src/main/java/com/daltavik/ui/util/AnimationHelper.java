/*
 * Runs short view animations: a brief scale pulse on any view, and a looping white-to-green text
 * color cycle. magnify plays X and Y scale animators together in one AnimatorSet. glowText
 * interpolates color with an ArgbEvaluator, pushes each frame into the TextView, and ties starting
 * and cancelling to window attachment. Each call builds fresh animators, so calls share no state.
 */
package com.daltavik.ui.util;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltavik.R;

public class AnimationHelper {

    /**
     * The set's duration overrides each child's, so each leg takes 150 ms: 1 to 1.3 in 150 ms,
     * then back in 150 ms, 300 ms in all.
     */
    private static final int DURATION = 150;

    public static void magnify(View target) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.3f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.3f);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        // One repeat in REVERSE mode gives exactly one return trip, so the view ends back at scale
        // 1.
        animatorX.setRepeatCount(1);
        animatorY.setRepeatCount(1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(DURATION);
        set.start();
    }


    public static void glowText(final TextView target) {
        Context context = target.getContext();
        Integer colorFrom = context.getResources().getColor(R.color.white);
        Integer colorTo = context.getResources().getColor(R.color.green);
        // ofObject with ArgbEvaluator blends each colour channel separately; ofInt would treat the
        // packed colours as plain numbers and pass through unrelated hues.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                target.setTextColor((Integer) animator.getAnimatedValue());
            }

        });
        // Pulses white to green and back while the view is in a window: it stops when the view
        // leaves its window, e.g. when the screen closes, and starts again if it comes back.
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        // 1000 ms per direction, so a full white-green-white cycle lasts 2 s.
        colorAnimation.setDuration(1000);
        colorAnimation.start();
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                colorAnimation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // cancel stops at the current frame, leaving the text whatever colour it had
                // reached.
                colorAnimation.cancel();
            }
        });
    }

}
