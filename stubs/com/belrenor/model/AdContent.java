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
}
