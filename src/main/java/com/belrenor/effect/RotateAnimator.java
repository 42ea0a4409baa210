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

        // Keyframes are evenly spaced: 0, 4, 0, -4, 0 degrees, with 250 ms per leg of the 1000 ms
        // cycle.
        ValueAnimator aimer = ObjectAnimator.ofFloat(view, "rotation", 0f, 4f, 0f, -4f, 0f);
        aimer.setDuration(1000);  
        aimer.setRepeatMode(ValueAnimator.RESTART);
        aimer.setRepeatCount(ValueAnimator.INFINITE);
        aimer.setInterpolator(new LinearInterpolator());
        return aimer;
    }
 
}
