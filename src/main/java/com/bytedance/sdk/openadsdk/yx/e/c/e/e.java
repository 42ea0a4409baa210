package com.bytedance.sdk.openadsdk.yx.e.c.e;

import android.util.SparseArray;

import java.util.function.Function;

// Sends dislike events (show, select, cancel) as SparseArray messages to the wrapped function.
public class e {

    private final Function<SparseArray<Object>, Object> function;

    public e(Function<SparseArray<Object>, Object> function) {
        // A null function is replaced with the static default, so the send methods below can call
        // function without a null check.
        this.function = function == null ? com.bykv.e.e.e.e.e.c : function;
    }

    public void e() {
        SparseArray<Object> paramSet = new SparseArray<>();
        // The receiver maps 244101 to onShow; key -99999985 gives Void as the result type.
        paramSet.put(-99999987, 244101);
        paramSet.put(-99999985, Void.class);
        function.apply(paramSet);
    }

    public void e(int position, String value, boolean enforce) {
        SparseArray<Object> paramSet = new SparseArray<>(5);
        // Keys 0, 1 and 2 must match the indices the receiver reads for position, value and
        // enforce.
        paramSet.put(0, position);
        paramSet.put(1, value);
        paramSet.put(2, enforce);
        paramSet.put(-99999987, 244102);
        paramSet.put(-99999985, Void.class);
        function.apply(paramSet);
    }

    public void c() {
        SparseArray<Object> paramSet = new SparseArray<>();
        paramSet.put(-99999987, 244103);
        paramSet.put(-99999985, Void.class);
        function.apply(paramSet);
    }
}
