/*
 * Receives sensor events for IndoorStepDetector and writes the results straight into its fields.
 * Accelerometer events store the raw sample, count samples and, once 20 have arrived, switch
 * motionState by the size of the high-pass filtered acceleration. Orientation events fill the
 * azimuth ring, smooth the azimuth into orientationValues and may unregister the orientation
 * sensor. Every sensor type is forwarded to SensorFusion only while sensorsAvailable is true and
 * SensorFusion is available.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.location.indoor.mapversion.SensorFusion;

class SensorEventHandler implements SensorEventListener {
    final IndoorStepDetector owner;

    SensorEventHandler(IndoorStepDetector owner) {
        this.owner = owner;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        
        int sensorType = sensorEvent.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER: {
                float[] accelSample = sensorEvent.values.clone();
                // Each event gives the owner a fresh array, so a copy taken in
                // updateStepAndHeading holds one whole sample.
                owner.accelValues = accelSample.clone();
                
                if (owner.sensorsAvailable && SensorFusion.isAvailable()) {
                    SensorFusion.addSensorData(1, accelSample, sensorEvent.timestamp);
                }

                // The filter runs on every sample, the first 20 included, so its state has settled
                // before the motion check begins.
                float[] filteredAccel = owner.highPassFilter(accelSample[0], accelSample[1],
                        accelSample[2]);
                owner.accelSampleCount++;
                
                if (owner.accelSampleCount < 20) break;
                // Start the motion detection after at least 20 samples were received.
                double filteredAccelMag = filteredAccel[0] * filteredAccel[0] 
                + filteredAccel[1] * filteredAccel[1]
                        + filteredAccel[2] * filteredAccel[2];
                // The checks use squared magnitude: leaving state 0 needs a filtered magnitude
                // above 2, entering it needs one below 0.1, and values in between keep the current
                // state.
                if (owner.motionState == 0) {
                    if (filteredAccelMag > 4.0D) {
                        owner.motionState = 1;
                        break;
                    }
                } else if (filteredAccelMag < 0.009999999776482582D) {
                    owner.motionState = 0;
                }
                break;
            }
            
            // values[0] of the orientation sensor is the azimuth in degrees.
            case Sensor.TYPE_ORIENTATION:
                float[] orientation = sensorEvent.values.clone();
                if (owner.sensorsAvailable && SensorFusion.isAvailable()) {
                    SensorFusion.addSensorData(5, orientation, sensorEvent.timestamp);
                }
                
                // Ring of the last 20 azimuths, read by hasAzimuths().
                owner.azimuthHistory[owner.azimuthIndex] = (double) orientation[0];
                owner.azimuthIndex = owner.azimuthIndex + 1;
                if (owner.azimuthIndex == owner.azimuthWindow) {
                    owner.azimuthIndex = 0;
                }
                
                owner.orientationSampleCount++;
                if (owner.orientationSampleCount < 20) {
                    break;
                }
                
                // After 20 readings, if none of the last 20 azimuths is above zero, the
                // orientation sensor is unregistered. azimuthFound then stays false, so steps reach
                // the callback only through the fused heading.
                owner.azimuthFound = owner.hasAzimuths();
                if (!owner.azimuthFound) {
                    owner.sensorManager.unregisterListener(owner.sensorListener, 
                    owner.orientationSensor);
                }
                
                // Moves the stored azimuth 70% of the shorter arc toward the new reading; the
                // result can exceed 360.
                owner.orientationValues[0] = owner.interpolateAngle(owner.orientationValues[0], 
                orientation[0], 0.7D);
                owner.orientationValues[1] = orientation[1];
                owner.orientationValues[2] = orientation[2];
                break;
            // Falls through to default, which only breaks.
            case Sensor.TYPE_GYROSCOPE:
                float[] gyroSensorVal = sensorEvent.values.clone();
                if (owner.sensorsAvailable && SensorFusion.isAvailable()) {
                    SensorFusion.addSensorData(4, gyroSensorVal, sensorEvent.timestamp); 
                }
            default:
                break;
        }
    }
}
