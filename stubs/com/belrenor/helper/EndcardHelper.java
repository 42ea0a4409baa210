package com.belrenor.helper;

import android.content.Context;

import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for the belrenor SDK's endcard rules (not served), read from the request's settings.
 */
public class EndcardHelper {
    public static boolean isEndcardSkipped(AdContent offer, AdRequest request) {
        return request.settings != null && request.settings.endcardSkipped;
    }

    public static boolean isDropCard(AdRequest request) {
        return request.settings != null && request.settings.dropCard;
    }

    public static boolean isDropCardHidden(AdContent offer, AdRequest request) {
        return request.settings != null && request.settings.dropCardHidden;
    }

    public static int resolveEndcardStyle(AdRequest request, Context context) {
        return request.settings == null ? 0 : request.settings.getEndcardStyle();
    }
}
