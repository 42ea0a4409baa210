package com.belrenor.util;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the belrenor SDK's device helpers (not served).
 */
public class PermissionUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Whether the device is set to mainland China. */
    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
