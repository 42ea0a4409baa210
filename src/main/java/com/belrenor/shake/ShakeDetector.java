/*
 * Reports a shake when any axis changes by more than the threshold between consecutive events, at
 * most once per interval, and only when the ShakeCondition agrees.
 */
package com.belrenor.shake;

import android.hardware.SensorEvent;

public class ShakeDetector extends AbstractShakeDetector {

    public float lastX = 0.0F;
    public float lastY = 0.0F;
    public float lastZ = 0.0F;
    public long lastShakeTime = 0;

    /**
     * Defaults until applySetting runs; a null setting keeps them.
     */
    private int shakeThreshold = 10;
    private long shakeIntervalMs = 5000;

    ShakeCondition condition;

    @Override
    public void applySetting(ShakeSensorSetting setting) {
        if (setting != null) {
            shakeThreshold = setting.getShakeStrength();
            shakeIntervalMs = setting.getShakeTimeMs();
        }
    }

    @Override
    protected void resetMaxValues() {
        super.resetMaxValues();
        lastX = 0.0F;
        lastY = 0.0F;
        lastZ = 0.0F;
    }

    @Override
    public void setListener(ShakeCondition listener) {
        condition = listener;
    }

    @Override
    public boolean handleSensorEvent(SensorEvent sensorEvent) {
        if (condition == null) {
            return false;
        }
        final float[] values = sensorEvent.values;
        if (values != null && values.length >= 3) {
            float x = -values[AXIS_X];
            float y = -values[AXIS_Y];
            float z = -values[AXIS_Z];
            this.updateMaxValues(sensorEvent);
            if ((lastX != 0.0F && Math.abs(x - lastX) > shakeThreshold)
                    || (lastY != 0.0F && Math.abs(y - lastY) > shakeThreshold)
                    || (lastZ != 0.0F && Math.abs(z - lastZ) > shakeThreshold)) {
                long now = System.currentTimeMillis();
                // Peaks are reported whenever the strength and interval both pass, even if the
                // condition then refuses.
                if (((now - lastShakeTime) > shakeIntervalMs)) {
                    // 抖动幅度符合要求, 时间也符合要求, 返回成功.

                    // 上报最大值
                    this.reportMaxValues();
                    // On refusal, lastShakeTime stays unchanged and the baseline is updated below,
                    // so a following event can trigger at once.
                    if (condition.canTrigger()) {
                        lastShakeTime = now;
                        resetMaxValues();
                        return true;
                    }
                }
            }
            // Reached only when no shake was returned; after a trigger, resetMaxValues has already
            // zeroed the baseline.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
        return false;
    }
}
