package com.belrenor.stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the belrenor SDK's sensor statistics (not served): it keeps each recorded peak set.
 */
public class SensorStats {
    private static final SensorStats INSTANCE = new SensorStats();
    private final List<float[]> records = Collections.synchronizedList(new ArrayList<>());

    public static SensorStats getInstance() {
        return INSTANCE;
    }

    public void record(float[] maxValues) {
        records.add(maxValues);
    }

    public List<float[]> getRecords() {
        return records;
    }
}
