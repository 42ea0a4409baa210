/*
 * Static helpers for guide views: one sets a view's layout width to zero, and one checks whether a
 * render has outlived the offer's valid duration.
 */
package com.anythink.core.common.inner.ui.util;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.common.entity.OfferInfo;

public final class GuideViewUtils {
    /**
     * 将宽度重置为0
     */
    private static void resetWidth(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = 0;
        v.setLayoutParams(lp);
    }

    public interface Callback {
        void onDone();
    }

    /**
     * A negative valid duration always counts as expired, and a renderTime of 0 or less never
     * does. Otherwise a render 600 ms ago with a duration of 500 is expired, and so is a missing
     * offer or setting.
     */
    private static boolean isExpired(long renderTime, OfferInfo offerInfo) {
        if (offerInfo != null && offerInfo.setting != null && offerInfo.setting.getValidDuration() < 0) {
            return true;
        }
        if (renderTime <= 0) {
            return false;
        }
        if (offerInfo != null && offerInfo.setting != null) {
            return (System.currentTimeMillis() - renderTime) > offerInfo.setting.getValidDuration();
        }
        return true;
    }
}
