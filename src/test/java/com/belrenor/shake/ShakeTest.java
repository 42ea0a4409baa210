/*
 * Exercises the shake detector with accelerometer events built through Robolectric, and the click
 * handler that opens an offer. The first event only sets a baseline, and a large enough change
 * triggers only when the listener agrees. Each evaluated shake adds a SensorStats record, and a
 * trigger clears the detector's state. A second shake right after a trigger is refused. The last
 * test checks the intent the handler starts and its refusal of an empty URL.
 */
package com.belrenor.shake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.belrenor.model.AdContent;
import com.belrenor.model.AdSettings;
import com.belrenor.request.AdRequest;
import com.belrenor.stats.SensorStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * Each event gets the current nanoTime as its timestamp, so events built one after another
     * carry rising timestamps.
     */
    private static SensorEvent event(float x, float y, float z) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setTimestamp(System.nanoTime())
                .setValues(new float[]{x, y, z})
                .build();
    }

    @Test
    public void aBigEnoughChangeTriggersOnceWhenTheConditionAllows() {
        ShakeDetector detector = new ShakeDetector();
        // With no listener or settings yet, the first event only sets the baseline and returns
        // false.
        assertFalse(detector.handleSensorEvent(event(1, 1, 1)));
        List<Boolean> allow = new ArrayList<>(List.of(false, true));
        // Each call removes and returns the head of the list, so the first qualifying shake is
        // refused and the second allowed. A third call would throw on the empty list.
        detector.setListener(() -> allow.remove(0));
        AdSettings settings = new AdSettings();
        // The change on an axis must exceed 8 to count as a shake.
        settings.shakeStrength = 8;
        settings.shakeTimeMs = 0;
        detector.applySetting(new ShakeSensorSetting(settings));

        assertFalse(detector.handleSensorEvent(event(2, 1, 1)));
        assertFalse(detector.handleSensorEvent(event(-5, 1, 1)));
        // Max values hold magnitudes per axis: x at -5 is kept as 5, while y and z stay 1.
        assertArrayEquals(new float[]{5, 1, 1}, detector.getMaxValues(), 0f);
        // The count is taken before the two shakes, so the check below sees exactly one record for
        // the refused shake and one for the allowed one.
        int reports = SensorStats.getInstance().getRecords().size();
        // x moves by 9 > 8 from -5 to 4 (after the sign flip): refused, then allowed
        assertFalse(detector.handleSensorEvent(event(4, 1, 1)));
        // From 4 to -6, x changes by 10, which is above 8, and the listener now answers true, so
        // the shake triggers.
        assertTrue(detector.handleSensorEvent(event(-6, 1, 1)));
        assertEquals(reports + 2, SensorStats.getInstance().getRecords().size());
        // A trigger resets the max values and lastX to zero, which is why the next event is
        // treated as a fresh baseline.
        assertArrayEquals(new float[]{0, 0, 0}, detector.getMaxValues(), 0f);
        assertEquals(0f, detector.lastX, 0f);
        // the next event only sets a new baseline
        assertFalse(detector.handleSensorEvent(event(12, 1, 1)));
    }

    @Test
    public void theIntervalBlocksASecondShake() {
        ShakeDetector detector = new ShakeDetector();
        // The listener always allows, so a false result below can only come from the detector
        // itself.
        detector.setListener(() -> true);
        detector.handleSensorEvent(event(1, 1, 1));
        // Without applySetting, z jumping from 1 to 15 is already enough to trigger under the
        // default settings.
        assertTrue(detector.handleSensorEvent(event(1, 1, 15)));
        detector.handleSensorEvent(event(1, 1, 1));
        // The same jump right after the first trigger is refused, showing the interval between
        // shakes.
        assertFalse(detector.handleSensorEvent(event(1, 1, 15)));
    }

    @Test
    public void theShakeClickLaunchesTheOfferWithItsClickSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AdContent offer = new AdContent();
        offer.settingsGroup = "g1";
        offer.settingsKey = "k1";
        ShakeOfferClickHandler handler = new ShakeOfferClickHandler();
        // For a non-empty URL the handler returns true and starts an activity whose data is the
        // URL, with the offer's settings group and key as extras.
        assertTrue(handler.startDataFetchApp(app, offer, new AdRequest(), "https://offer.example/app"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("https://offer.example/app", launched.getDataString());
        assertEquals("g1", launched.getStringExtra("settings_group"));
        assertEquals("k1", launched.getStringExtra("settings_key"));
        // An empty URL starts nothing and returns false.
        assertFalse(handler.startDataFetchApp(app, offer, new AdRequest(), ""));
    }
}
