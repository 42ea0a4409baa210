package com.bykv.e.e.e.e;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Stand-in for the SDK's message helpers (not served): c is the default message Function, used
 * where no receiver is given; it takes every message and answers null.
 */
public class e {
    public static final Function<SparseArray<Object>, Object> c = message -> null;
}
