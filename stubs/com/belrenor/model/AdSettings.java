package com.belrenor.model;

import java.util.List;

/**
 * Stand-in for the belrenor SDK's per-offer settings from its server (not served): plain values.
 */
public class AdSettings {
    public int shakeWay;
    public int shakeStrength;
    public List<Double> shakeStrengthList;
    public long shakeDetectDurationTime;
    public long shakeTimeMs;

    public int getShakeWay() {
        return shakeWay;
    }

    public int getShakeStrength() {
        return shakeStrength;
    }

    public List<Double> getShakeStrengthList() {
        return shakeStrengthList;
    }

    public long getShakeDetectDurationTime() {
        return shakeDetectDurationTime;
    }

    public long getShakeTimeMs() {
        return shakeTimeMs;
    }
}
