/*
 * Counts steps and estimates step length and heading from accelerometer and orientation readings,
 * reporting each accepted step through StepCallback. start registers SensorEventHandler for the
 * accelerometer and orientation sensors and schedules an UpdateDataTask every 30 ms. The handler
 * writes raw samples, sample counters and motionState into this object's package-private fields,
 * and updateStepAndHeading works on copies of them. It accepts a step when more than 440 ms have
 * passed since the last one and acceleration magnitude dropped by more than 1.6 within the last
 * six samples. stop unregisters the listener, releases SensorFusion and cancels the timer.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.SensorFusion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class IndoorStepDetector {
    SensorManager sensorManager;
    private Sensor accelSensor;
    private Sensor gyroSensor;
    Sensor orientationSensor;
    Timer updateTimer;
    private boolean running;
    /**
     * Period between timer runs; the first run waits 500 ms after start.
     */
    private final long updatePeriodMs = 30L;
    private StepCallback stepCallback;
    
    boolean sensorsAvailable = true;
    private boolean indoorFlag = false;
    private boolean indoorFlagApplied = false;
    /**
     * 0 while readings look still and 1 otherwise; both the sensor listener and
     * updateStepAndHeading write it, so it is volatile.
     */
    volatile int motionState = 1;
    
    /**
     * Bit set built up by addStatusFlag and cleared only by resetStatus.
     */
    private int status = 1;
    int accelSampleCount;
    int orientationSampleCount;
    private float[] filteredAccel = new float[3];
    float[] accelValues = {0.0F, 0.0F, 0.0F};
    double[] orientationValues = {0.0D, 0.0D, 0.0D};
    private int historySize = 31;
    /**
     * Ring of the last 31 magnitudes; its variance is taken each time the ring wraps.
     */
    private double[] magnitudeHistory = new double[historySize];
    private int historyIndex = 0;
    private int shakeIndex;
    /**
     * Ring of the last six magnitudes, read by hasSwing.
     */
    private double[] shakeHistory;
    private long lastStepTime = 0L;
    private int stepCount = 0;
    /**
     * Samples seen since the last step; the step length formula is used only while it is between 1
     * and 39.
     */
    private int sampleCount = 0;
    private double baseline = 0.0D;
    /**
     * Largest and smallest magnitude since the last step; both are reset to the current magnitude
     * at each step.
     */
    private double maxMagnitude = 0.0D;
    private double minMagnitude = 100.0D;
    /**
     * Step length is clamped to the range 0.5 to 0.85.
     */
    private double minStepLength = 0.5D;
    private double stepLength = 0.5D;
    private double maxStepLength = 0.85D;
    private double stepFactor = 0.42D;
    private int lastIndex = -1;
    private float declination = 0.0F;
    int azimuthWindow = 20;
    int azimuthIndex = 0;
    double[] azimuthHistory = new double[azimuthWindow];
    boolean azimuthFound = false;
    /**
     * Stays at -1 until the first step is accepted.
     */
    private double heading = -1.0D;
    /**
     * Stays null if buildSensorSignature fails.
     */
    private String sensorSignature = null;
    public SensorEventListener sensorListener = new SensorEventHandler(this);
    private double swingThreshold = 1.6D;
    private int stepIntervalMs = 440;
    
    private double computeVariance(double[] values) {
        int size = values.length;
        double sum = 0.0D;
        double sq = 0.0D;
        for (double val : values) {
            sum += val;
        }
        double mean = sum / size;
        for (double val : values) {
            sq += (val - mean) * (val - mean);
        }
        // Sample variance, dividing by n - 1; the ring always passes 31 values.
        return sq / (size - 1);
    }
    
    // true if any of the recent orientation samples is non-zero
    final boolean hasAzimuths() {
        for (int i = 0; i < azimuthWindow; i++) {
            // The small threshold treats near-zero readings as zero.
            if (azimuthHistory[i] > 0.0000001D) {
                return true;
            }
        }
        return false;
    }

    private void addShakeSample(double magnitude) {
        // shakeIndex stays within 0 to 5, so the newest sample sits at slot (shakeIndex - 1) mod
        // 6.
        shakeHistory[(shakeIndex++ % 6)] = magnitude;
        shakeIndex %= 6;
    }
    
    private synchronized void addStatusFlag(int flag) {
        status |= flag;
    }
    
    // removes the low-pass filtered (gravity) part from the acceleration
    float[] highPassFilter(float x, float y, float z) {
        float[] linearAccel = new float[3];
        // Exponential low-pass with weight 0.8 on the old value; a constant input such as z = 9.8
        // makes filteredAccel converge to 9.8 and the returned value fall toward 0.
        filteredAccel[0] = 0.8F * filteredAccel[0] + 0.19999999F * x;
        filteredAccel[1] = 0.8F * filteredAccel[1] + 0.19999999F * y;
        filteredAccel[2] = 0.8F * filteredAccel[2] + 0.19999999F * z;
        linearAccel[0] = x - filteredAccel[0];
        linearAccel[1] = y - filteredAccel[1];
        linearAccel[2] = z - filteredAccel[2];
        return linearAccel;
    }
    
    private boolean hasSwing(double threshold) {
        for (int i = 1; i <= 5; i++) {
            // Compares each of the five older samples with the newest; adding 12 keeps the index
            // positive. With shakeIndex 0 the newest is slot 5, compared with slots 4 down to 0.
            if (shakeHistory[(shakeIndex - 1 - i + 6 + 6) % 6] - shakeHistory[(shakeIndex - 1 + 6) % 6] 
            > threshold) {
                return true;
            }
        }
        return false;
    }
    
    double interpolateAngle(double a, double b, double ratio) {
        // Takes the shorter way round the circle: a = 350, b = 10 gives diff -340, then 20, and
        // ratio 0.7 returns 364, which is not wrapped back below 360.
        double diff = b - a;
        if (diff < -180.0D) {
            diff += 360.0D;
        } else if (diff > 180.0D) {
            diff -= 360.0D;
        }
        return a + ratio * diff;
    }
    
    /**
     * Builds a string of '0'/'1' flags, one slot per sensor type in sensorMap. On API 18 and
     * above, a device with only an accelerometer and a gyroscope gives "100100000".
     */
    private void buildSensorSignature() {
        try {
            // Every sensor on the device is listed.
            List<Sensor> availableSensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

            HashMap<Integer, Integer> sensorMap = new HashMap<>();
            sensorMap.put(Sensor.TYPE_ACCELEROMETER, 0);
            sensorMap.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
            sensorMap.put(Sensor.TYPE_GRAVITY, 2);
            sensorMap.put(Sensor.TYPE_GYROSCOPE, 3);
            sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
            sensorMap.put(Sensor.TYPE_ROTATION_VECTOR, 5);
            sensorMap.put(Sensor.TYPE_PRESSURE, 6);
            // The two uncalibrated types exist only from API 18, so the signature is 7 or 9
            // characters long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, 7);
                sensorMap.put(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, 8);
            }

            int size = sensorMap.size();

            char[] sig = new char[size];
            int n = 0;
            
            while (n < size) {
                sig[n] = '0';
                n++;
            }

            Iterator<Sensor> it = availableSensorList.iterator();
            
            while (it.hasNext()) {
                Sensor currentSensor = it.next();
                int sensorType = currentSensor.getType();
                
                if (sensorMap.get(sensorType) != null) {
                    int slot = sensorMap.get(sensorType);
                    if ((slot < size) && (sig[slot] == '0')) sig[slot] = '1';
                }
            }
            sensorSignature = new String(sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean isIndoorMode() {
        return indoorFlag;
    }
    
    private void disableSensors() {
        sensorsAvailable = false;
    }

    private IndoorStepDetector(Context initContext, int delay) {
        shakeIndex = 0;
        shakeHistory = new double[6];
        sensorSignature = null;
        // If setup throws, the sensor fields stay null; start then registers nothing for a null
        // accelSensor or orientationSensor.
        try {
            sensorManager = (SensorManager) initContext.getSystemService(Context.SENSOR_SERVICE);
            sensorDelay = delay;
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (SensorFusion.isAvailable()) {
                gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
            buildSensorSignature();
        } catch (Exception ex) {
            return;
        }
    }

    public IndoorStepDetector(Context initContext, StepCallback initCallback) {
        this(initContext, SensorManager.SENSOR_DELAY_GAME);
        stepCallback = initCallback;
    }

    final void updateStepAndHeading() {
        // Same 20-sample warm-up as the listener, so no step is counted from the first readings.
        if (accelSampleCount < 20) {
            return;
        }
        long currentMillis = System.currentTimeMillis();
        float[] accelSnapshot = new float[3];
        // Copies the arrays the listener keeps replacing, so the rest of the method works on one
        // fixed sample.
        System.arraycopy(accelValues, 0, accelSnapshot, 0, accelSnapshot.length);
        double[] orientSnapshot = new double[3];
        System.arraycopy(orientationValues, 0, orientSnapshot, 0, orientSnapshot.length);
        
        double magnitude = Math.sqrt(accelSnapshot[0] * accelSnapshot[0] 
        + accelSnapshot[1] * accelSnapshot[1] + accelSnapshot[2] * accelSnapshot[2]);
        
        magnitudeHistory[historyIndex] = magnitude;
        addShakeSample(magnitude);
        ++sampleCount;
        if (magnitude > maxMagnitude) {
            maxMagnitude = magnitude;
        } else {
            if (magnitude < minMagnitude) {
                minMagnitude = magnitude;
            }
        }
        historyIndex = historyIndex + 1;
        // On each wrap, motionState stays 0 only if it was already 0 and the variance is below
        // 0.3; every other case sets it to 1 and sets bit 1 of status.
        if (historyIndex == historySize) {
            historyIndex = 0;
            double variance = computeVariance(magnitudeHistory);
            if (motionState == 0 && variance < 0.3D) {
                addStatusFlag(0);
                motionState = 0;
            } else {
                addStatusFlag(1);
                motionState = 1;
            }
        }
        
        // Steps closer than 440 ms apart are ignored.
        if (currentMillis - lastStepTime <= stepIntervalMs) {
            return;
        }
        if (!hasSwing(swingThreshold)) {
            return;
        }
        ++stepCount;
        lastStepTime = currentMillis;
        double currentHeading = orientSnapshot[0];
        double savedHeading = orientSnapshot[0];
        boolean headingAvailable = false;
        // The fused heading replaces the azimuth only when it is a number and not negative, but
        // headingAvailable is set even when it is rejected.
        if (sensorsAvailable && indoorFlag && SensorFusion.isAvailable()) {
            double gyroHeading = SensorFusion.getOrientation()[0];
            if (!Double.isNaN(gyroHeading) && gyroHeading >= 0.0D) {
                currentHeading = gyroHeading;
            }
            headingAvailable = true;
        }
        // Step length is 0.42 times the fourth root of the magnitude range: a range of 16 gives
        // 0.84, kept as is; a range of 1 gives 0.42, raised to 0.5.
        if (sampleCount < 40 && sampleCount > 0) {
            stepLength = stepFactor * Math.sqrt(Math.sqrt(maxMagnitude - minMagnitude));
            if (stepLength > maxStepLength) {
                stepLength = maxStepLength;
            } else if (stepLength < minStepLength) {
                stepLength = minStepLength;
            }
        } else {
            stepLength = minStepLength;
        }
        // Wraps the heading back into 0 to 360.
        double adjustedHeading = currentHeading + (double) declination;
        if (adjustedHeading > 360.0D) {
            adjustedHeading -= 360.0D;
        }
        if (adjustedHeading < 0.0D) {
            adjustedHeading += 360.0D;
        }
        // Starts the next step's statistics from the current sample.
        sampleCount = 1;
        maxMagnitude = magnitude;
        minMagnitude = magnitude;
        heading = adjustedHeading;
        // The step is counted and stored even when no callback is made.
        if (azimuthFound || headingAvailable) {
            stepCallback.onStep(stepLength, adjustedHeading);
        }
    }
    
    public void start() {

        // running is set only when an accelerometer exists.
        if (!running) {
            if (accelSensor != null) {
                try {
                    sensorManager.registerListener(sensorListener, accelSensor, sensorDelay);
                } catch (Exception ex) {
                    // A failed registration clears sensorsAvailable, but the timer is still
                    // scheduled.
                    sensorsAvailable = false;
                }
                updateTimer = new Timer("UpdateData", false);
                UpdateDataTask update = new UpdateDataTask(this);
                updateTimer.schedule(update, 500L, updatePeriodMs);
                running = true;
            }

            if (orientationSensor != null) {
                try {
                    sensorManager.registerListener(sensorListener, orientationSensor, sensorDelay);
                } catch (Exception ex) {
                    sensorsAvailable = false;
                }
            }
        }
    }
    
    public void setIndoorMode(boolean enabled) {
        indoorFlag = enabled;
        
        // The first enable per run clears sensorsAvailable, which stops data going to
        // SensorFusion; stop resets indoorFlagApplied so the next run does this again.
        if (indoorFlag && !indoorFlagApplied) {
            disableSensors();
            indoorFlagApplied = true;
        }
    }
    
    public void stop() {
        // Without a prior start there is no timer to cancel, so stop returns early.
        if (!running) {
            return;
        }
        try {
            sensorManager.unregisterListener(sensorListener);
        } catch (Exception ex) {
            
        }
        
        if (SensorFusion.isAvailable()) {
            SensorFusion.release();
        }
        
        updateTimer.cancel();
        updateTimer.purge();
        updateTimer = null;
        running = false;
        indoorFlagApplied = false;
    }

    public synchronized int getStatus() {
        // Reports 1 until 20 accelerometer samples have arrived.
        if (accelSampleCount < 20) {
            return 1;
        } else {
            return status;
        }
    }

    public synchronized int getStepCount() {
        // Returns -1 during the warm-up, to tell it apart from a real count of zero.
        if (accelSampleCount < 20) {
            return -1;
        } else {
            return stepCount;
        }
    }

    public double getHeading() {
        return heading;
    }

    public synchronized void resetStatus() {
        status = 0;
    }

    private int sensorDelay;

    public interface StepCallback {
        void onStep(double stepLength, double heading);
    }
    
    protected String getSensorSignature() {
        return sensorSignature;
    }
}
