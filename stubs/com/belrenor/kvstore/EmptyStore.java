package com.belrenor.kvstore;

import com.belrenor.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's store for no user (not served): keeps nothing.
 */
public class EmptyStore implements KeyValueStore {
    @Override
    public <V> void put(String key, V value) {
    }

    @Override
    public <V> void put(String key, V value, int type) {
    }

    @Override
    public <V> V get(String key, V defaultValue) {
        return defaultValue;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public Map<String, Object> getAll() {
        return new HashMap<>();
    }

    @Override
    public void remove(String name) {
    }
}
