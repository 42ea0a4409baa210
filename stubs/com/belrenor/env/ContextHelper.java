package com.belrenor.env;

import android.content.Context;

/**
 * Stand-in for the belrenor SDK's process helper (not served): the name of the app's store, its
 * package name.
 */
public class ContextHelper {
    public static String get(Context context) {
        return context.getPackageName();
    }
}
