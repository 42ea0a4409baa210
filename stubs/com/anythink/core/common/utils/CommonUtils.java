package com.anythink.core.common.utils;

import android.content.Context;

/**
 * Stand-in for the ad SDK's helpers (not served): resource ids by name and dp to pixels.
 */
public class CommonUtils {
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
