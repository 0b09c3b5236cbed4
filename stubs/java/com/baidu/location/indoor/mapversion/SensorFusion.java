/* Stand-in for the location SDK's SensorFusion (see STANDINS.md): there is no fusion engine here, so it is never available. */
package com.baidu.location.indoor.mapversion;

public final class SensorFusion {

    private SensorFusion() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void addSensorData(int type, float[] values, long timestamp) {
    }

    /** Azimuth, pitch and roll; all 0 without an engine. */
    public static float[] getOrientation() {
        return new float[3];
    }

    public static void release() {
    }
}
