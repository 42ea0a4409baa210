/*
 * Holds the shake parameters copied from AdSettings at construction. ShakeDetector.applySetting
 * reads only the strength and the time interval. The other values are exposed through getters and
 * included in toString.
 */
package com.belrenor.shake;

import com.belrenor.model.AdSettings;

import java.util.List;

public class ShakeSensorSetting {

    private int shakeWay = 0;
    private int shakeStrength = 0;
    List<Double> shakeStrengthList;
    long shakeDetectDurationTime;
    private long shakeTimeMs = 0L;

    /**
     * settings must not be null. The strength list is kept as the same reference the getter
     * returned.
     */
    public ShakeSensorSetting(AdSettings settings) {
        this.shakeWay = settings.getShakeWay();
        this.shakeStrength = settings.getShakeStrength();
        this.shakeStrengthList = settings.getShakeStrengthList();
        this.shakeDetectDurationTime = settings.getShakeDetectDurationTime();
        this.shakeTimeMs = settings.getShakeTimeMs();
    }

    public long getShakeDetectDurationTime() {
        return shakeDetectDurationTime;
    }

    public int getShakeStrength() {
        return shakeStrength;
    }

    public List<Double> getShakeStrengthList() {
        return shakeStrengthList;
    }

    public long getShakeTimeMs() {
        return shakeTimeMs;
    }

    public int getShakeWay() {
        return shakeWay;
    }

    @Override
    public String toString() {
        return "ShakeSensorSetting{" +
                "shakeWay=" + shakeWay +
                ", shakeStrength=" + shakeStrength +
                ", shakeStrengthList=" + shakeStrengthList +
                ", shakeDetectDurationTime=" + shakeDetectDurationTime +
                ", shakeTimeMs=" + shakeTimeMs +
                '}';
    }
}
