package com.belrenor.kvstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrenor.storage.KeyValueStore;
import com.belrenor.storage.StoreConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's key-value store (not served): one SharedPreferences file per
 * store name (the user id). Numbers, booleans and strings keep their type; other values are kept
 * as their text.
 */
public class DefaultStore implements KeyValueStore {
    private final SharedPreferences preferences;

    private DefaultStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static KeyValueStore create(StoreConfig config) {
        return new DefaultStore(config.getContext().getSharedPreferences("belrenor_kv_" + config.getName(), Context.MODE_PRIVATE));
    }

    @Override
    public <V> void put(String key, V value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @Override
    public <V> void put(String key, V value, int type) {
        put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> V get(String key, V defaultValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : (V) value;
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Map<String, Object> getAll() {
        return new HashMap<>(preferences.getAll());
    }

    @Override
    public void remove(String name) {
        preferences.edit().remove(name).apply();
    }
}
