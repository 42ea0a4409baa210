package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/**
 * Stand-in for the SDK's typed message values (not served): reads the SparseArray it is made from;
 * a missing key gives 0, null or false.
 */
public class ValueSet {
    private final SparseArray<Object> values;

    public ValueSet(SparseArray<Object> values) {
        this.values = values;
    }

    public int intValue(int key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String stringValue(int key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public boolean booleanValue(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
