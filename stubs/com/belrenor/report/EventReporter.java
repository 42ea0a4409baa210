package com.belrenor.report;

import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the belrenor SDK's event reports (not served): it keeps each report as a line.
 */
public class EventReporter {
    private static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static void reportEndcardShow(AdContent offer, AdRequest request, int style) {
        reports.add("endcard_show " + request.placementId + " " + style);
    }

    public static void reportEvent(String requestId, String offerId, String placementId, int type, String error,
                                   long downloaded, long total, AdContent ad) {
        reports.add("event " + type + " " + offerId + (error == null ? "" : " " + error));
    }

    public static void reportClickEvent(String requestId, String offerId, String placementId, int type, String error,
                                        long downloaded, long total, AdContent ad, int byUser, long time) {
        reports.add("click " + type + " " + offerId + " " + byUser);
    }

    public static void reportDownloadComplete(String requestId, String apkName, long startTime, String url,
                                              String extension, String reportId, String offerId, String savePath,
                                              String packageName, int downloadCount, String extraInfo,
                                              String networkType, int startMode, long totalBytes, long duration,
                                              String statsId, String customField) {
        reports.add("download_complete " + offerId + " " + packageName + " " + totalBytes);
    }

    public static void reportInstallStart(String requestId, String apkName, String url, String extension,
                                          String reportId, String offerId, String packageName, int extensionId,
                                          String statsId, String customField) {
        reports.add("install_start " + offerId + " " + packageName);
    }

    public static void reportInstalled(String requestId, AdRequest request, String apkName, String url,
                                       String extension, String reportId, String offerId, String packageName,
                                       long cost, int type, int count) {
        reports.add("installed " + offerId + " " + packageName);
    }

    public static List<String> getReports() {
        return reports;
    }
}
