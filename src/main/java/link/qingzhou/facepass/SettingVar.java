package link.qingzhou.facepass;

/**
 * Process-wide settings kept in mutable static fields, with no synchronization.
 */
public class SettingVar {
    // Set of variables for setting sharedPreferences.
    public static String SharedPrefrence = "user";
    // Set of variables for cameraview.
    public static boolean cameraFacingFront = false;
    /**
     * Rotations are in degrees.
     */
    public static int cameraPreviewRotation = 90;
    public static int faceRotation = 270;
    // Set of variable to show specific function.
    public static boolean isCross = false;
    public static boolean isButtonInvisible = false;

    // Camera hidden setting  相机隐藏设置
    public static boolean isSettingAvailable = true;
    public static boolean iscameraNeedConfig = false;
    public static boolean cameraSettingOk = false;
    /**
     * These are 0 until something assigns them.
     */
    public static int mHeight;
    public static int mWidth;
}
