/*
 * Wobbles the view's rotation through 0, 4, 0, -4 and 0 degrees in one linear second, repeating
 * forever; the five keyframes are evenly spaced, so each step takes 250 ms.
 */
package com.belrenor.effect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnimator extends BaseAnimator {
    public RotateAnimator(View view) {
        super(view);
    }

    @Override
    protected ValueAnimator createAnimator() {

        ValueAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(1000);  
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
 
}
