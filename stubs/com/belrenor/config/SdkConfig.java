package com.belrenor.config;

import android.content.Context;

/**
 * Stand-in for the belrenor SDK's configuration (not served): the context and settings that the
 * SDK's start gives it.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private Context context;
    private String resourcePackageName;
    private boolean autoInstallEnabled;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
