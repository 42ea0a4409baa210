package com.anythink.core.common.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's download tracker (not served): it keeps every progress and ready
 * report, one line each: "progress|ready key path size downloaded percent[ finished]".
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void updateProgress(String key, String path, long size, long downloaded, int percent, boolean finished) {
        reports.add("progress " + key + " " + path + " " + size + " " + downloaded + " " + percent + " " + finished);
    }

    public void reportReady(String key, String path, long size, long downloaded, int percent) {
        reports.add("ready " + key + " " + path + " " + size + " " + downloaded + " " + percent);
    }

    public List<String> getReports() {
        return reports;
    }
}
