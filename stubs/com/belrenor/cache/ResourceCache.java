package com.belrenor.cache;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the belrenor SDK's resource cache index (not served): which keys of which type
 * are cached.
 */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    private final Set<String> cached = new HashSet<>();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(int type, String key) {
        cached.add(type + "/" + key);
    }

    public synchronized boolean contains(int type, String key) {
        return cached.contains(type + "/" + key);
    }
}
