package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point (the SDK is not served): it keeps what init is given.
 * Every ad of this stand-in is made locally; no ad network is reached.
 */
public class ATSDK {
    private static String appId;
    private static int personalizedAdStatus;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        Log.i("ATSDK", "stand-in SDK initialised for app " + appId);
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "stand-in SDK: nothing to check");
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }
}
