package link.qingzhou.wxphone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "link.qingzhou.wxphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haiqing";
  public static final int VERSION_CODE = 498;
  public static final String VERSION_NAME = "1.498.04071110";
  public static final String HOST_APPID = "YOUR_HOST_APPID";
  public static final String HOST_APPSECRET = "YOUR_HOST_APPSECRET";
  public static final String MODEL_ID = "GT-10M";
  public static final String MP_MODEL_ID = "GTuSn0eubgcS-8hJQk7MFg";
  public static final String LUNCH_APPID = "YOUR_LUNCH_APPID";
  public static final String LUNCH_APPKEY = "YOUR_LUNCH_APPKEY";
  public static final int PRODUCT_ID = 5597;
  public static final int KEY_VERSION = 1;
  public static final String branch = "wx_phone_2.0.0_wmpf";
  public static final String buildTime = "2026-04-07 11:10:00";
  public static final String commitId = "ab47816c";
  public static final String webVersion = "20240914.01";
  public static final Boolean facepass = true;
  public static final Boolean hasWeb = facepass;
}
