package com.belrenor.record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the belrenor SDK's download records (not served): it keeps every update and save,
 * one line each: "update|save id path total downloaded percent[ finished]".
 */
public class DownloadRecorder {
    private static final DownloadRecorder INSTANCE = new DownloadRecorder();
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static DownloadRecorder getInstance() {
        return INSTANCE;
    }

    public void update(String id, String path, long total, long downloaded, int percent, boolean finished) {
        records.add("update " + id + " " + path + " " + total + " " + downloaded + " " + percent + " " + finished);
    }

    public void save(String id, String path, long total, long downloaded, int percent) {
        records.add("save " + id + " " + path + " " + total + " " + downloaded + " " + percent);
    }

    public List<String> getRecords() {
        return records;
    }
}
