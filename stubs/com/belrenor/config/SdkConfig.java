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

    public boolean isAutoInstallEnabled() {
        return autoInstallEnabled;
    }

    public void setAutoInstallEnabled(boolean autoInstallEnabled) {
        this.autoInstallEnabled = autoInstallEnabled;
    }

    /** The package that holds the SDK's own resources, when they are not merged into the app. */
    public String getResourcePackageName() {
        return resourcePackageName;
    }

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
