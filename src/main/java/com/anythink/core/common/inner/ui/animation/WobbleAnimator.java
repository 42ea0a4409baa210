/*
 * Rocks the view by animating its rotation property through 0, 4, 0, -4 and 0 degrees, linearly,
 * once per second, forever. ObjectAnimator writes the view property directly, so no update
 * listener or size is needed.
 */
package com.anythink.core.common.inner.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 摇晃样式动画
 */
public final class WobbleAnimator extends BaseAnimator {

    public WobbleAnimator(View view) {
        super(view);
    }

    @Override
    protected final ValueAnimator createAnimator() {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                0f, 4f, 0f, -4f, 0f);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

}
