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

    public static List<String> getReports() {
        return reports;
    }
}
