/*
 * Tests IndoorStepDetector with Robolectric's shadow sensor manager holding an accelerometer and
 * an orientation sensor; every step callback is recorded as (length, heading). Readings reach the
 * detector either through the manager to its registered listener, which needs start, or straight
 * into sensorListener; sample pairs one straight reading with one direct updateStepAndHeading, so
 * those tests do not wait for the timer. The walking test instead runs in real time and lets the
 * detector's own timer do the updates.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndoorStepDetectorTest {
    private ShadowSensorManager sensors;
    private Sensor accel;
    private Sensor orientation;
    /**
     * Guarded by its own lock, because the timer thread adds steps while the test thread reads
     * them.
     */
    private final List<double[]> steps = new ArrayList<>();
    private IndoorStepDetector detector;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(accel);
        sensors.addSensor(orientation);
        detector = new IndoorStepDetector(context, (length, heading) -> {
            synchronized (steps) {
                steps.add(new double[]{length, heading});
            }
        });
    }

    private void send(Sensor sensor, float a, float b, float c) {
        detector.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{a, b, c}).setTimestamp(System.nanoTime()).build());
    }

    /** One accelerometer reading of the given magnitude, then one update as the timer runs it. */
    private void sample(float magnitude) {
        // The reading is on z alone, so its magnitude is exactly the given value.
        send(accel, 0, 0, magnitude);
        detector.updateStepAndHeading();
    }

    @Test
    public void walkingGivesStepsWithLengthAndHeading() throws Exception {
        detector.start();
        assertTrue(sensors.hasListener(detector.sensorListener));
        detector.setIndoorMode(true);
        assertTrue(detector.isIndoorMode());
        // Four seconds of real time with a reading pair every 20 ms; the timer runs the updates
        // meanwhile.
        long begin = System.currentTimeMillis();
        // A walk: the magnitude rises and falls twice a second, facing east.
        while (System.currentTimeMillis() - begin < 4000) {
            // 13 for 250 ms, then 8 for 250 ms, giving a 500 ms cycle.
            long phase = (System.currentTimeMillis() - begin) % 500;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setValues(new float[]{0, 0, phase < 250 ? 13f : 8f}).setTimestamp(System.nanoTime()).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[]{90f, 0, 0}).setTimestamp(System.nanoTime()).build());
            Thread.sleep(20);
        }
        detector.stop();
        assertFalse(sensors.hasListener(detector.sensorListener));
        synchronized (steps) {
            // Four seconds of walking must give at least three steps, each callback matches the
            // count, and every length lies between 0.5 and 0.85.
            assertTrue("steps: " + steps.size(), steps.size() >= 3);
            assertEquals(steps.size(), detector.getStepCount());
            for (double[] step : steps) {
                assertTrue(step[0] >= 0.5 && step[0] <= 0.85);
            }
            assertEquals(90.0, steps.get(steps.size() - 1)[1], 1.0);
        }
        assertEquals(90.0, detector.getHeading(), 1.0);
        // start after stop must register the listener again.
        detector.start();
        assertTrue(sensors.hasListener(detector.sensorListener));
        detector.stop();
    }

    @Test
    public void nothingCountsBeforeTwentySamples() {
        // Nineteen updates leave the count at -1 with status 1; the twentieth brings it to 0.
        for (int i = 0; i < 19; i++) {
            sample(i % 2 == 0 ? 14f : 8f);
        }
        assertEquals(-1, detector.getStepCount());
        assertEquals(1, detector.getStatus());
        sample(14f);
        assertEquals(0, detector.getStepCount());
    }

    @Test
    public void aStepNeedsASwingOverThresholdAndTheGap() throws Exception {
        // Readings without updates set the heading to 45 and hold the magnitude flat at 11.5.
        for (int i = 0; i < 20; i++) {
            send(orientation, 45f, 0, 0);
            send(accel, 0, 0, 11.5f);
        }
        for (int i = 0; i < 6; i++) {
            sample(11.5f);
        }
        sample(10.0f); // a fall of 1.5: not a step
        assertEquals(0, detector.getStepCount());
        sample(9.8f); // a fall of 1.7 from the samples before
        assertEquals(1, detector.getStepCount());
        assertEquals(1, steps.size());
        for (int i = 0; i < 5; i++) {
            sample(11.5f);
        }
        sample(9.0f); // a swing within 440 ms of the last step
        assertEquals(1, detector.getStepCount());
        // Waiting 450 ms passes the 440 ms gap, so the same swing now counts.
        Thread.sleep(450);
        for (int i = 0; i < 5; i++) {
            sample(11.5f);
        }
        sample(9.0f);
        assertEquals(2, detector.getStepCount());
    }

    @Test
    public void headingWrapsIntoACircle() {
        // Azimuths just below north are smoothed the short way round, through negative angles.
        for (int i = 0; i < 40; i++) {
            send(orientation, 350f, 0, 0);
            send(accel, 0, 0, 12f);
        }
        for (int i = 0; i < 5; i++) {
            sample(12f);
        }
        sample(9f);
        // One step, with the heading near 350 rather than smoothed towards 0 or 180.
        assertEquals(1, steps.size());
        assertEquals(350.0, steps.get(0)[1], 0.5);
        assertEquals(350.0, detector.getHeading(), 0.5);
    }
}
