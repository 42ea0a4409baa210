package com.bykv.e.e.e.e;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Stand-in for the SDK's message reader (not served): z.e(message).c() gives the message's ValueSet.
 */
public class z {
    private final SparseArray<Object> message;

    private z(SparseArray<Object> message) {
        this.message = message;
    }

    public static z e(SparseArray<Object> message) {
        return new z(message);
    }

    public ValueSet c() {
        return new ValueSet(message);
    }
}
