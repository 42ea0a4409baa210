/*
 * Shows a hand-style guide view beside the target view instead of running a property animation.
 * start replaces the base launch entirely, so no animator is ever created and the inherited pause,
 * resume and cancel do nothing. The guide is built and attached only once, and only when the
 * view's parent is a RelativeLayout.
 */
package com.anythink.core.common.inner.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.anythink.core.common.inner.ui.SimpleGuideToClickView;
import com.anythink.core.common.utils.CommonUtils;

/**
 * 点击按钮手型动画
 */
public final class ClickGuideAnimator extends BaseAnimator {

    /**
     * guide箭头
     */
    SimpleGuideToClickView guideView;

    public ClickGuideAnimator(View view) {
        super(view);
    }

    @Override
    protected ValueAnimator createAnimator() {
        return null;
    }

    @Override
    public synchronized void start() {

        if (view == null || view.getParent() == null || !(view.getParent() instanceof RelativeLayout)) {
            return;
        }
        Context context = view.getContext();

        if (guideView == null) {
            try {
                RelativeLayout rl = (RelativeLayout) view.getParent();
                // Turning off clipping lets the guide draw past the parent's bounds.
                rl.setClipChildren(false);
                guideView = new SimpleGuideToClickView(context);
                int layoutId = CommonUtils.getResId(context, "myoffer_simple_guide_to_click_cta", "layout");
                guideView.init(layoutId, CommonUtils.dip2px(context, 1f), CommonUtils.dip2px(context, 3f), CommonUtils.dip2px(context, 6f), CommonUtils.dip2px(context, 6f));
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Aligns the guide's right edge with the target view and centers it vertically in
                // the parent.
                rlp.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.addView(guideView, rlp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
