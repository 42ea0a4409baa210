/*
 * Makes the view breathe by scaling both axes from 1.0 to targetScale and back, 500 ms each way,
 * forever.
 */
package com.belrenor.effect;

import android.animation.ValueAnimator;
import android.view.View;

public class ScaleAnimator extends BaseAnimator {
    public ScaleAnimator(View view) {
        super(view);
    }

    @Override
    protected ValueAnimator createAnimator() {

        // 使用 ValueAnimator 实现呼吸效果
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, targetScale);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                if (view != null) {
                    // While the view is hidden its last scale is kept, because updates are skipped
                    // rather than reset.
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                }
            }
        });
        return animator;
    }

    /**
     * Read only in createAnimator, so a new value takes effect at the next start; by default the
     * scale runs from 1.0 to 0.95.
     */
    private float targetScale = 0.95f;

    public void setTargetScale(float scale) {
        this.targetScale = scale;
    }

}
