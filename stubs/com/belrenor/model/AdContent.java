package com.belrenor.model;

/**
 * Stand-in for the belrenor SDK's offer (not served): plain values.
 */
public class AdContent {
    public String settingsGroup;
    public String settingsKey;
    public boolean styleDisabled;
    public String clickUrl;
    public String jumpUrl;
    public String googlePlayUrl;
    public String offerId;
    public String requestId;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String statsId;
    public String customField;
    public AdSettings settings;

    public String getSettingsGroup() {
        return settingsGroup;
    }

    public String getSettingsKey() {
        return settingsKey;
    }

    public boolean isStyleDisabled() {
        return styleDisabled;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStatsId() {
        return statsId;
    }

    public String getCustomField() {
        return customField;
    }

    public AdSettings getSettings() {
        return settings;
    }
}
