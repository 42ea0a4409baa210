package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the Shumei anti-fraud SDK (not served): its device id, the box id, is made from
 * the device's ANDROID_ID ("BX" + the id), so one device always has the same box id.
 */
public class SmAntiFraud {
    private static String deviceId;

    public static void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "BX" + (androidId == null ? "0" : androidId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static class SmOption {
        private String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }
}
