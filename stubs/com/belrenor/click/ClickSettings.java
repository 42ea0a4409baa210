package com.belrenor.click;

/**
 * Stand-in for the belrenor SDK's click settings (not served): the settings group and key they
 * belong to.
 */
public class ClickSettings {
    public final String group;
    public final String key;

    public ClickSettings(String group, String key) {
        this.group = group;
        this.key = key;
    }
}
