/*
 * Tracks the peak absolute reading on each axis across sensor events, so subclasses can reset the
 * peaks and send them to SensorStats. Errors raised while reading an event are swallowed, so a bad
 * event leaves the peaks as they were.
 */
package com.belrenor.shake;

import android.hardware.SensorEvent;

public abstract class AbstractShakeDetector implements ShakeSensor {

    protected final int AXIS_X = 0;
    protected final int AXIS_Y = 1;
    protected final int AXIS_Z = 2;

    private float maxX = 0.0f;
    private float maxY = 0.0f;
    private float maxZ = 0.0f;

    public float[] getMaxValues() {
        try {
            return new float[]{maxX, maxY, maxZ};
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Keeps the largest absolute value per axis. Example: peaks {4,1,0} with an event {-3,2,9}
     * become {4,2,9}. An event with fewer than three values throws inside the try, and the axes
     * already updated keep their new values.
     */
    protected void updateMaxValues(SensorEvent sensorEvent) {
        try {
            final float[] values = sensorEvent.values;
            final float valX = Math.abs(values[AXIS_X]);
            if (valX > maxX) maxX = valX;
            final float valY = Math.abs(values[AXIS_Y]);
            if (valY > maxY) maxY = valY;
            final float valZ = Math.abs(values[AXIS_Z]);
            if (valZ > maxZ) maxZ = valZ;
        } catch (Throwable e) {

        }

    }

    protected void resetMaxValues() {
        maxX = 0.0f;
        maxY = 0.0f;
        maxZ = 0.0f;
    }

    /**
     * Records a new array holding the current peaks.
     */
    protected void reportMaxValues() {
        com.belrenor.stats.SensorStats.getInstance().record(getMaxValues());
    }

}
