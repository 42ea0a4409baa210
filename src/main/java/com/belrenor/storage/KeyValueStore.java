/*
 * Contract for the per-user key-value stores handed out by StorageManager, with typed reads that
 * take defaults, bulk reads, removal and clearing.
 */
package com.belrenor.storage;

import java.util.Map;

public interface KeyValueStore {
    <V> void put(String key, V value);

    <V> void put(String key, V value, int type);

    <V> V get(String key, V defaultValue);

    void clear();

    boolean contains(String key);

    Map<String, Object> getAll();

    void remove(String name);
}
