package app.dsg.chinamap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dsg.app.chinamap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chuanshanjia";
  public static final int VERSION_CODE = 229;
  public static final String VERSION_NAME = "1.8.229";
}
