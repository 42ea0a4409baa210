/*
 * Breathing effect: the view's scaleX and scaleY swing from 1.0 down to the target value and back,
 * taking 500 ms each way, forever. shrink deepens the target to 0.85, but scale is read only when
 * createAnimator runs, so call shrink before start.
 */
package com.anythink.core.common.inner.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 呼吸样式缩放动画
 */
public final class PulseScaleAnimator extends BaseAnimator {
    /**
     * 缩放的目标值
     */
    private              float scale = 0.95f;

    public PulseScaleAnimator(View view) {
        super(view);
    }

    public final void shrink() {
        scale = 0.85f;
    }

    @Override
    protected final ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, scale);
        animator.setDuration(500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Frames while the view is not visible are skipped, which leaves its last scale in
                // place.
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        return animator;
    }
}
