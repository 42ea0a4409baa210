/*
 * Instead of animating, start adds a guide view once next to the target, inside the target's
 * RelativeLayout parent. No ValueAnimator is created, so pause, resume and stop never touch that
 * guide view.
 */
package com.belrenor.effect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrenor.util.PermissionUtils;
import com.anythink.core.common.inner.ui.SimpleGuideToClickView;

public class GuideAnimator extends BaseAnimator {
    public GuideAnimator(View view) {
        super(view);
    }
    
    SimpleGuideToClickView guideView;

    @Override
    public synchronized void start() {
        if (view != null && view.getParent() != null
                && view.getParent() instanceof RelativeLayout) {
            Context ctx = view.getContext();
            // A guide view already exists from an earlier start, so repeated starts add nothing.
            if (guideView != null)
                return;
            try {
                RelativeLayout parent = (RelativeLayout) view.getParent();
                // Lets the parent's children draw outside their own bounds, so the guide view is
                // not cut off.
                parent.setClipChildren(false);
                guideView = new SimpleGuideToClickView(ctx);
                // The layout resource is looked up by name and type at run time, and the four
                // spacing values go through dpToPx.
                guideView.init(PermissionUtils.getIdentifier(ctx, "myoffer_simple_guide_to_click_cta", "layout"), 
                PermissionUtils.dpToPx(ctx, 1), 
                PermissionUtils.dpToPx(ctx, 3), 
                PermissionUtils.dpToPx(ctx, 6), 
                PermissionUtils.dpToPx(ctx, 6));
                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Puts the guide's right edge on the target's right edge and centres it vertically
                // in the parent.
                lparams.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
                lparams.addRule(RelativeLayout.CENTER_VERTICAL);
                parent.addView(guideView, lparams);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    protected ValueAnimator createAnimator() {
        return null;
    }
}
