package com.belrenor.helper;

import com.belrenor.click.ClickSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's click settings store (not served): one settings object per group
 * and key, made on first use.
 */
public class ClickSettingsManager {
    private static final ClickSettingsManager INSTANCE = new ClickSettingsManager();
    private final Map<String, ClickSettings> settings = new HashMap<>();

    public static ClickSettingsManager getInstance() {
        return INSTANCE;
    }

    public synchronized ClickSettings getSettings(String group, String key) {
        return settings.computeIfAbsent(group + "/" + key, k -> new ClickSettings(group, key));
    }
}
