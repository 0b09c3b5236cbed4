/*
 * Shared preference keys; CHINA_MAP_KEY stores the China app's selected map id.
 */
package app.dsg.mapcommonlib;

/**
 * 常量。
 */
public class Constants {

    public static final String KEY_FULLSCREEN = "KEY_FULLSCREEN";
    public static final String WORLD_MAP_KEY= "WORLD_MAP_KEY";
    public static final String CHINA_MAP_KEY="CHINA_MAP_KEY";
}
