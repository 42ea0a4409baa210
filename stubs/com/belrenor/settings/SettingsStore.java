package com.belrenor.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's settings store (not served): it keeps the settings it is given.
 */
public class SettingsStore {
    private static final Map<String, Object> settings = new HashMap<>();

    public static synchronized void update(Map<String, Object> values) {
        settings.putAll(values);
    }

    public static synchronized Map<String, Object> get() {
        return new HashMap<>(settings);
    }
}
