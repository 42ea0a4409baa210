package com.belrenor.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's server feature switches (not served): off unless set on.
 */
public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();
    private final Map<String, Boolean> switches = new HashMap<>();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String name, boolean enabled) {
        switches.put(name, enabled);
    }

    public synchronized boolean isEnabled(String name) {
        return Boolean.TRUE.equals(switches.get(name));
    }
}
