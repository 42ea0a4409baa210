package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the SDK's application context holder (not served): the SDK's start sets it.
 */
public class TTAppContextHolder {
    private static volatile Context context;

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
