package com.belrenor.utils;

import com.belrenor.model.AdContent;

/**
 * Stand-in for the belrenor SDK's task ids (not served): an ad's task is its offer and package,
 * its report id its offer.
 */
public class TaskIdUtils {
    public static String buildTaskId(AdContent ad) {
        return ad.getOfferId() + "_" + ad.getPackageName();
    }

    public static String buildReportId(AdContent ad) {
        return ad == null ? null : ad.getOfferId();
    }
}
