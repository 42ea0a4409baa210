package com.anythink.core.common.sdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's core (not served): it keeps the application context the SDK's start
 * gives it.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
