package com.belrenor.model;

/**
 * Stand-in for the belrenor SDK's offer (not served): plain values.
 */
public class AdContent {
    public String settingsGroup;
    public String settingsKey;

    public String getSettingsGroup() {
        return settingsGroup;
    }

    public String getSettingsKey() {
        return settingsKey;
    }
}
