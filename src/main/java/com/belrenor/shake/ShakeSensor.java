/*
 * Contract for shake detectors: a listener gates triggers, a setting tunes them, and each sensor
 * event returns whether a shake fired.
 */
package com.belrenor.shake;

import android.hardware.SensorEvent;

public interface ShakeSensor {

    void setListener(ShakeCondition listener);
    void applySetting(ShakeSensorSetting setting);

    boolean handleSensorEvent(SensorEvent sensorEvent);

}
