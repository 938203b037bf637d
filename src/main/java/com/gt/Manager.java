/*
 * Exposes a device-control service, obtained from the Context under the name "gt_manager", as
 * static calls covering system bars, device identifiers, power and reboot scheduling, package
 * management, telephony, cameras, display, networking and input keys. Each public method gets the
 * service through manager() and calls the IGTManager method of the same name with its arguments
 * unchanged; supportVersion alone calls getVersion and interprets the result. Every call sits
 * inside a catch of Throwable, so a missing service shows up as a NullPointerException that is
 * logged under TAG, and the method then returns a fixed fallback value instead of throwing. The
 * class keeps no state between calls, and the wrapper itself needs no particular call order.
 */
package com.gt;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static and the only fields are constants, so there is nothing to set up or
 * release. Every call looks the service up again, so a service that appears later is picked up by
 * the next call without any reset.
 */
public class Manager {

    /**
     * Log tag shared by every failure message below. The message text is the wrapper's method
     * name, so overloads such as the two reboot variants produce identical log lines.
     */
    private static final String TAG = "DEBUG Manager";
    /**
     * Default minimum service version, 1.7, used only by the one-argument supportVersion. Raising
     * MINOR to 8 would make a service that reports "1.7" fail that check.
     */
    private static final int MAJOR = 1;
    private static final int MINOR = 7;

    /**
     * Fetches the service on every call, with no caching. Any Throwable from the lookup or from
     * the cast, for example a ClassCastException when the object under that name is not an
     * IGTManager, is swallowed and becomes null. Android's getSystemService also returns null for
     * a name it does not know. Callers never check for null: they dereference the result directly
     * and rely on their own catch to absorb the resulting NullPointerException.
     */
    private static IGTManager manager(Context context) {
        try {
            return (IGTManager) context.getSystemService("gt_manager");
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Checks against the built-in 1.7 floor. Use the three-argument form when a feature needs a
     * different minimum.
     */
    public static boolean supportVersion(Context context) {
        return supportVersion(context, MAJOR, MINOR);
    }

    /**
     * Returns true only when the service reports a version of the form "major.minor" that is at
     * least the requested one, minor counting only when majors are equal. Against 1.7, "1.7",
     * "1.12" and "2.0" pass and "1.6"
     * fails. "1.7.1", "1" and "1.x" all return false. An absent service or any parse error also
     * yields false rather than an exception.
     */
    public static boolean supportVersion(Context context, int major, int minor) {
        try {
            // A null service makes this line throw. The outer catch then returns false without
            // logging anything, unlike every other wrapper in the class, so a missing service
            // leaves no trace here.
            String version = manager(context).getVersion();
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            // split takes a regular expression, so the dot has to be escaped. An unescaped "."
            // would match every character and leave an empty array, which fails the length check
            // for every input.
            String[] versions = version.split("\\.");
            if (versions.length != 2) {
                return false;
            }
            // An input such as ".7" passes the length check with an empty first part. parseInt
            // then throws NumberFormatException, which the catch turns into false.
            int ma = Integer.parseInt(versions[0]);
            int mi = Integer.parseInt(versions[1]);
            if (ma < major) {
                return false;
            }
            if (ma == major && mi < minor) {
                return false;
            }
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Setters return nothing and swallow failures after logging them, so a caller cannot tell
     * whether a change was applied. Read the matching getter back if that matters.
     */
    public static void setShowNavBar(Context context, boolean show) {
        try {
            manager(context).setShowNavBar(show);
        } catch (Throwable t) {
            Log.e(TAG, "setShowNavBar", t);
        }
    }

    public static boolean isShowNavBar(Context context) {
        // Boolean getters fall back to a fixed value when the service is missing or throws. Here
        // it is true, so a failed read cannot be told apart from the service really reporting
        // true.
        boolean result = true;
        try {
            result = manager(context).isShowNavBar();
        } catch (Throwable t) {
            Log.e(TAG, "isShowNavBar", t);
        }
        return result;
    }

    public static void setShowStatusBar(Context context, boolean show) {
        try {
            manager(context).setShowStatusBar(show);
        } catch (Throwable t) {
            Log.e(TAG, "setShowStatusBar", t);
        }
    }

    public static boolean isShowStatusBar(Context context) {
        boolean result = true;
        try {
            result = manager(context).isShowStatusBar();
        } catch (Throwable t) {
            Log.e(TAG, "isShowStatusBar", t);
        }
        return result;
    }

    public static void setStatusBarDrop(Context context, boolean drop) {
        try {
            manager(context).setStatusBarDrop(drop);
        } catch (Throwable t) {
            Log.e(TAG, "setStatusBarDrop", t);
        }
    }

    public static boolean isStatusBarDrop(Context context) {
        // Falls back to true on failure, like the two other bar getters above.
        boolean result = true;
        try {
            result = manager(context).isStatusBarDrop();
        } catch (Throwable t) {
            Log.e(TAG, "isStatusBarDrop", t);
        }
        return result;
    }

    public static String getVersion(Context context) {
        // The empty-string fallback applies only when the call throws. If the service itself
        // returns null, that null reaches the caller, so callers should handle both "" and null.
        String result = "";
        try {
            result = manager(context).getVersion();
        } catch (Throwable t) {
            Log.e(TAG, "getVersion", t);
        }
        return result;
    }

    /**
     * iface is forwarded unchecked. How the name, an empty string or null is handled is up to the
     * service.
     */
    public static String getMac(Context context, String iface) {
        String result = "";
        try {
            result = manager(context).getMac(iface);
        } catch (Throwable t) {
            Log.e(TAG, "getMac", t);
        }
        return result;
    }

    public static String getEthMac(Context context) {
        String result = "";
        try {
            result = manager(context).getEthMac();
        } catch (Throwable t) {
            Log.e(TAG, "getEthMac", t);
        }
        return result;
    }

    public static String getWifiMac(Context context) {
        String result = "";
        try {
            result = manager(context).getWifiMac();
        } catch (Throwable t) {
            Log.e(TAG, "getWifiMac", t);
        }
        return result;
    }

    public static String getDeviceSN(Context context) {
        String result = "";
        try {
            result = manager(context).getDeviceSN();
        } catch (Throwable t) {
            Log.e(TAG, "getDeviceSN", t);
        }
        return result;
    }

    public static String getDeviceModel(Context context) {
        String result = "";
        try {
            result = manager(context).getDeviceModel();
        } catch (Throwable t) {
            Log.e(TAG, "getDeviceModel", t);
        }
        return result;
    }

    public static String getFirmwareVersion(Context context) {
        String result = "";
        try {
            result = manager(context).getFirmwareVersion();
        } catch (Throwable t) {
            Log.e(TAG, "getFirmwareVersion", t);
        }
        return result;
    }

    /**
     * Both reboot overloads log under the same message, so the log does not show which one failed.
     * reason is passed through untouched, including null.
     */
    public static void reboot(Context context, String reason) {
        try {
            manager(context).reboot(reason);
        } catch (Throwable t) {
            Log.e(TAG, "reboot", t);
        }
    }

    public static void reboot(Context context) {
        try {
            manager(context).reboot();
        } catch (Throwable t) {
            Log.e(TAG, "reboot", t);
        }
    }

    /**
     * The two flags and the reason go straight to the service. This wrapper adds no confirmation
     * or waiting of its own, and when the service is absent it only logs and returns.
     */
    public static void shutdown(Context context, boolean confirm, String reason, boolean wait) {
        try {
            manager(context).shutdown(confirm, reason, wait);
        } catch (Throwable t) {
            Log.e(TAG, "shutdown", t);
        }
    }

    public static void shutdown(Context context) {
        try {
            manager(context).shutdown();
        } catch (Throwable t) {
            Log.e(TAG, "shutdown", t);
        }
    }

    public static void setLedBrightness(Context context, int index, int brightness) {
        try {
            manager(context).setLedBrightness(index, brightness);
        } catch (Throwable t) {
            Log.e(TAG, "setLedBrightness", t);
        }
    }

    public static int getLedBrightness(Context context, int index) {
        // 0 is both the failure fallback and a possible real brightness, so the return value alone
        // cannot separate the two cases.
        int result = 0;
        try {
            result = manager(context).getLedBrightness(index);
        } catch (Throwable t) {
            Log.e(TAG, "getLedBrightness", t);
        }
        return result;
    }

    /**
     * brightness is not clamped here. Any range limit is applied, or not, by the service.
     */
    public static void setScreenBrightness(Context context, int brightness) {
        try {
            manager(context).setScreenBrightness(brightness);
        } catch (Throwable t) {
            Log.e(TAG, "setScreenBrightness", t);
        }
    }

    public static int getScreenBrightness(Context context) {
        int result = 0;
        try {
            result = manager(context).getScreenBrightness();
        } catch (Throwable t) {
            Log.e(TAG, "getScreenBrightness", t);
        }
        return result;
    }

    public static void setGpioByName(Context context, String name, int state) {
        try {
            manager(context).setGpioByName(name, state);
        } catch (Throwable t) {
            Log.e(TAG, "setGpioByName", t);
        }
    }

    public static int getGpioByName(Context context, String name) {
        // Unlike most int getters here, this one returns -1 on failure. A failed read can
        // therefore be told apart from a reply of 0 or 1, as long as the service never returns -1
        // itself.
        int result = -1;
        try {
            result = manager(context).getGpioByName(name);
        } catch (Throwable t) {
            Log.e(TAG, "getGpioByName", t);
        }
        return result;
    }

    public static int getCameraForceOrientation(Context context) {
        int result = 0;
        try {
            result = manager(context).getCameraForceOrientation();
        } catch (Throwable t) {
            Log.e(TAG, "getCameraForceOrientation", t);
        }
        return result;
    }

    public static void setCameraForceOrientation(Context context, int orientation) {
        try {
            manager(context).setCameraForceOrientation(orientation);
        } catch (Throwable t) {
            Log.e(TAG, "setCameraForceOrientation", t);
        }
    }

    /**
     * The Calendar is handed to the service without any check. This overload and the long one
     * below both log as setSystemTime.
     */
    public static void setSystemTime(Context context, Calendar calendar) {
        try {
            manager(context).setSystemTime(calendar);
        } catch (Throwable t) {
            Log.e(TAG, "setSystemTime", t);
        }
    }

    /**
     * The long value is passed on unchanged, with no unit conversion or range check in this
     * wrapper.
     */
    public static void setSystemTime(Context context, long when) {
        try {
            manager(context).setSystemTime(when);
        } catch (Throwable t) {
            Log.e(TAG, "setSystemTime", t);
        }
    }

    /**
     * The password string is forwarded as given, including an empty string or null.
     */
    public static void setSettingPasswd(Context context, String password) {
        try {
            manager(context).setSettingPasswd(password);
        } catch (Throwable t) {
            Log.e(TAG, "setSettingPasswd", t);
        }
    }

    public static String getSettingPasswd(Context context) {
        String result = "";
        try {
            result = manager(context).getSettingPasswd();
        } catch (Throwable t) {
            Log.e(TAG, "getSettingPasswd", t);
        }
        return result;
    }

    public static boolean isSettingsPasswdAllowed(Context context) {
        // Falls back to true on failure, while isDisableStartActivity below falls back to false.
        // Check each getter's default rather than assuming one pattern.
        boolean result = true;
        try {
            result = manager(context).isSettingsPasswdAllowed();
        } catch (Throwable t) {
            Log.e(TAG, "isSettingsPasswdAllowed", t);
        }
        return result;
    }

    public static void setSettingsPasswdAllowed(Context context, boolean allowed) {
        try {
            manager(context).setSettingsPasswdAllowed(allowed);
        } catch (Throwable t) {
            Log.e(TAG, "setSettingsPasswdAllowed", t);
        }
    }

    public static boolean isDisableStartActivity(Context context, ComponentName component) {
        boolean result = false;
        try {
            result = manager(context).isDisableStartActivity(component);
        } catch (Throwable t) {
            Log.e(TAG, "isDisableStartActivity", t);
        }
        return result;
    }

    /**
     * Forwards one ComponentName per call. No duplicate check is made here, so adding the same
     * component twice sends it to the service twice.
     */
    public static void addDisableStartActivity(Context context, ComponentName disabled) {
        try {
            manager(context).addDisableStartActivity(disabled);
        } catch (Throwable t) {
            Log.e(TAG, "addDisableStartActivity", t);
        }
    }

    public static void removeDisableStartActivity(Context context, ComponentName component) {
        try {
            manager(context).removeDisableStartActivity(component);
        } catch (Throwable t) {
            Log.e(TAG, "removeDisableStartActivity", t);
        }
    }

    /**
     * All six values are passed positionally, in the same order, with no validation. A null
     * component, list or package name either reaches the service or causes a failure that is only
     * logged.
     */
    public static void setForceTopActivity(Context context, ComponentName component,
                                List<String> packageList, int cycle, String checkPackageName,
                                int returnDelay) {
        try {
            manager(context).setForceTopActivity(component, packageList, cycle, checkPackageName,
                    returnDelay);
        } catch (Throwable t) {
            Log.e(TAG, "setForceTopActivity", t);
        }
    }

    /**
     * This wrapper imposes no order between setForceTopActivity and this switch. Enabling before
     * configuring is forwarded just the same.
     */
    public static void openForceTopActivity(Context context, boolean open) {
        try {
            manager(context).openForceTopActivity(open);
        } catch (Throwable t) {
            Log.e(TAG, "openForceTopActivity", t);
        }
    }

    public static Bitmap capScreen(Context context) {
        // Bitmap getters return null on failure, so callers must check for null before drawing or
        // compressing the result.
        Bitmap result = null;
        try {
            result = manager(context).capScreen();
        } catch (Throwable t) {
            Log.e(TAG, "capScreen", t);
        }
        return result;
    }

    /**
     * Uses the same fallback and log message as the no-argument capScreen. The display id is
     * forwarded unchanged.
     */
    public static Bitmap capScreen(Context context, int dipslayId) {
        Bitmap result = null;
        try {
            result = manager(context).capScreen(dipslayId);
        } catch (Throwable t) {
            Log.e(TAG, "capScreen", t);
        }
        return result;
    }

    public static List<String> getLauncher3HideApps(Context context) {
        // The new empty list is only a fallback. On success it is replaced by whatever the service
        // returns, which may be null. On failure the caller gets this mutable empty ArrayList.
        List<String> result = new ArrayList<>();
        try {
            result = manager(context).getLauncher3HideApps();
        } catch (Throwable t) {
            Log.e(TAG, "getLauncher3HideApps", t);
        }
        return result;
    }

    /**
     * The caller's list is handed to the service unchanged. No filtering of duplicates or null
     * entries happens here.
     */
    public static void setLauncher3HideApps(Context context, List<String> hideApps) {
        try {
            manager(context).setLauncher3HideApps(hideApps);
        } catch (Throwable t) {
            Log.e(TAG, "setLauncher3HideApps", t);
        }
    }

    public static void setDisableUserRemovableApps(Context context, List<String> disabledApps) {
        try {
            manager(context).setDisableUserRemovableApps(disabledApps);
        } catch (Throwable t) {
            Log.e(TAG, "setDisableUserRemovableApps", t);
        }
    }

    public static List<String> getDisableUserRemovableApps(Context context) {
        // Uses the same fallback scheme as getLauncher3HideApps: an empty ArrayList only when the
        // call throws.
        List<String> result = new ArrayList<>();
        try {
            result = manager(context).getDisableUserRemovableApps();
        } catch (Throwable t) {
            Log.e(TAG, "getDisableUserRemovableApps", t);
        }
        return result;
    }

    /**
     * Forwards the component with no check that it exists or can serve as a launcher.
     */
    public static void setDefaultLauncher(Context context, ComponentName launcher) {
        try {
            manager(context).setDefaultLauncher(launcher);
        } catch (Throwable t) {
            Log.e(TAG, "setDefaultLauncher", t);
        }
    }

    /**
     * Returns false both when the service reports failure and when the call itself throws; only
     * the log entry differs. The file path is not checked for existence here.
     */
    public static boolean installPackage(Context context, final String filePath,
                                         boolean quiet) {
        boolean result = false;
        try {
            result = manager(context).installPackage(filePath, quiet);
        } catch (Throwable t) {
            Log.e(TAG, "installPackage", t);
        }
        return result;
    }

    public static boolean uninstallPackage(Context context, final String packageName) {
        boolean result = false;
        try {
            result = manager(context).uninstallPackage(packageName);
        } catch (Throwable t) {
            Log.e(TAG, "uninstallPackage", t);
        }
        return result;
    }

    /**
     * Like uninstallPackage and clearPackageCache, returns false both for a refused request and
     * for a failed call.
     */
    public static boolean clearPackageData(Context context, final String packageName) {
        boolean result = false;
        try {
            result = manager(context).clearPackageData(packageName);
        } catch (Throwable t) {
            Log.e(TAG, "clearPackageData", t);
        }
        return result;
    }

    public static boolean clearPackageCache(Context context, final String packageName) {
        boolean result = false;
        try {
            result = manager(context).clearPackageCache(packageName);
        } catch (Throwable t) {
            Log.e(TAG, "clearPackageCache", t);
        }
        return result;
    }

    /**
     * Has no result, so this call cannot tell the caller whether the package was actually stopped.
     */
    public static void forceStopPackage(Context context, final String packageName) {
        try {
            manager(context).forceStopPackage(packageName);
        } catch (Throwable t) {
            Log.e(TAG, "forceStopPackage", t);
        }
    }

    public static void setAutoBootPackage(Context context, ComponentName autoBootPkg) {
        try {
            manager(context).setAutoBootPackage(autoBootPkg);
        } catch (Throwable t) {
            Log.e(TAG, "setAutoBootPackage", t);
        }
    }

    /**
     * delay is forwarded without unit conversion or range check. The one-argument overload above
     * sends no delay at all.
     */
    public static void setAutoBootPackage(Context context, ComponentName autoBootPkg, long delay) {
        try {
            manager(context).setAutoBootPackage(autoBootPkg, delay);
        } catch (Throwable t) {
            Log.e(TAG, "setAutoBootPackage", t);
        }
    }

    public static ComponentName getAutoBootPackage(Context context) {
        // Returns null on failure, the same value the service might return when no component is
        // set. A null here therefore does not prove that none is configured.
        ComponentName result = null;
        try {
            result = manager(context).getAutoBootPackage();
        } catch (Throwable t) {
            Log.e(TAG, "getAutoBootPackage", t);
        }
        return result;
    }

    public static long getAutoBootPackageDelayMs(Context context) {
        // Returns 0 on failure, which matches a real zero delay.
        long result = 0;
        try {
            result = manager(context).getAutoBootPackageDelayMs();
        } catch (Throwable t) {
            Log.e(TAG, "getAutoBootPackageDelayMs", t);
        }
        return result;
    }

    public static boolean endCall(Context context) {
        // false covers both a service that did not end a call and any failure in reaching the
        // service.
        boolean result = false;
        try {
            result = manager(context).endCall();
        } catch (Throwable t) {
            Log.e(TAG, "endCall", t);
        }
        return result;
    }

    /**
     * Unlike endCall this returns nothing, so the caller cannot learn from here whether a call was
     * answered.
     */
    public static void answerRingingCall(Context context) {
        try {
            manager(context).answerRingingCall();
        } catch (Throwable t) {
            Log.e(TAG, "answerRingingCall", t);
        }
    }

    public static boolean isHeadphonePutDownEndCall(Context context) {
        boolean result = false;
        try {
            result = manager(context).isHeadphonePutDownEndCall();
        } catch (Throwable t) {
            Log.e(TAG, "isHeadphonePutDownEndCall", t);
        }
        return result;
    }

    public static void setHeadphonePutDownEndCall(Context context, boolean endCall) {
        try {
            manager(context).setHeadphonePutDownEndCall(endCall);
        } catch (Throwable t) {
            Log.e(TAG, "setHeadphonePutDownEndCall", t);
        }
    }

    public static boolean isHeadphonePutDownRouteSpeaker(Context context) {
        boolean result = false;
        try {
            result = manager(context).isHeadphonePutDownRouteSpeaker();
        } catch (Throwable t) {
            Log.e(TAG, "isHeadphonePutDownRouteSpeaker", t);
        }
        return result;
    }

    public static void setHeadphonePutDownRouteSpeaker(Context context, boolean routeSpeaker) {
        try {
            manager(context).setHeadphonePutDownRouteSpeaker(routeSpeaker);
        } catch (Throwable t) {
            Log.e(TAG, "setHeadphonePutDownRouteSpeaker", t);
        }
    }

    public static boolean isHeadphonePutDown(Context context) {
        // Falls back to true, while the other headphone getters in this class fall back to false.
        boolean result = true;
        try {
            result = manager(context).isHeadphonePutDown();
        } catch (Throwable t) {
            Log.e(TAG, "isHeadphonePutDown", t);
        }
        return result;
    }

    public static boolean isDisableAllComingCall(Context context) {
        boolean result = false;
        try {
            result = manager(context).isDisableAllComingCall();
        } catch (Throwable t) {
            Log.e(TAG, "isDisableAllComingCall", t);
        }
        return result;
    }

    public static void setDisableAllComingCall(Context context, boolean disableAllComingCall) {
        try {
            manager(context).setDisableAllComingCall(disableAllComingCall);
        } catch (Throwable t) {
            Log.e(TAG, "setDisableAllComingCall", t);
        }
    }

    public static void setCallButtonsShow(Context context, boolean show) {
        try {
            manager(context).setCallButtonsShow(show);
        } catch (Throwable t) {
            Log.e(TAG, "setCallButtonsShow", t);
        }
    }

    public static boolean isCallButtonsShow(Context context) {
        // Both call-button getters fall back to true on failure.
        boolean result = true;
        try {
            result = manager(context).isCallButtonsShow();
        } catch (Throwable t) {
            Log.e(TAG, "isCallButtonsShow", t);
        }
        return result;
    }

    public static void setEndCallButtonShow(Context context, boolean show) {
        try {
            manager(context).setEndCallButtonShow(show);
        } catch (Throwable t) {
            Log.e(TAG, "setEndCallButtonShow", t);
        }
    }

    public static boolean isEndCallButtonShow(Context context) {
        boolean result = true;
        try {
            result = manager(context).isEndCallButtonShow();
        } catch (Throwable t) {
            Log.e(TAG, "isEndCallButtonShow", t);
        }
        return result;
    }

    public static int getHideCallNumberStart(Context context) {
        // setHideCallNumber(start, len) passes both values in one call, but they are read back
        // through two separate getters. Each returns 0 on failure, so a failure looks like a range
        // of length 0 starting at 0.
        int result = 0;
        try {
            result = manager(context).getHideCallNumberStart();
        } catch (Throwable t) {
            Log.e(TAG, "getHideCallNumberStart", t);
        }
        return result;
    }

    public static int getHideCallNumberLen(Context context) {
        int result = 0;
        try {
            result = manager(context).getHideCallNumberLen();
        } catch (Throwable t) {
            Log.e(TAG, "getHideCallNumberLen", t);
        }
        return result;
    }

    public static void setHideCallNumber(Context context, int start, int len) {
        try {
            manager(context).setHideCallNumber(start, len);
        } catch (Throwable t) {
            Log.e(TAG, "setHideCallNumber", t);
        }
    }

    /**
     * This overload shares its name with the range overload but takes a boolean switch. Both log
     * as setHideCallNumber, so the log does not say which one failed.
     */
    public static void setHideCallNumber(Context context, boolean enable) {
        try {
            manager(context).setHideCallNumber(enable);
        } catch (Throwable t) {
            Log.e(TAG, "setHideCallNumber", t);
        }
    }

    public static boolean isHideCallNumber(Context context) {
        boolean result = false;
        try {
            result = manager(context).isHideCallNumber();
        } catch (Throwable t) {
            Log.e(TAG, "isHideCallNumber", t);
        }
        return result;
    }

    /**
     * No unit is applied or checked here; the int goes to the service as given.
     */
    public static void setCallTimeLimit(Context context, int time) {
        try {
            manager(context).setCallTimeLimit(time);
        } catch (Throwable t) {
            Log.e(TAG, "setCallTimeLimit", t);
        }
    }

    public static int getCallTimeLimit(Context context) {
        int result = 0;
        try {
            result = manager(context).getCallTimeLimit();
        } catch (Throwable t) {
            Log.e(TAG, "getCallTimeLimit", t);
        }
        return result;
    }

    /**
     * The parameters are final only to prevent reassignment inside the method. number is not
     * validated, so null or an empty string goes straight to the service.
     */
    public static void callPhoneNumber(final Context context, final String number,
                                       final boolean isRTC) {
        try {
            manager(context).callPhoneNumber(number, isRTC);
        } catch (Throwable t) {
            Log.e(TAG, "callPhoneNumber", t);
        }
    }

    public static void setUpgradeVideoIncoming(final Context context, final boolean incoming) {
        try {
            manager(context).setUpgradeVideoIncoming(incoming);
        } catch (Throwable t) {
            Log.e(TAG, "setUpgradeVideoIncoming", t);
        }
    }

    public static boolean isUpgradeVideoIncoming(final Context context) {
        // Falls back to true on failure.
        boolean result = true;
        try {
            result = manager(context).isUpgradeVideoIncoming();
        } catch (Throwable t) {
            Log.e(TAG, "isUpgradeVideoIncoming", t);
        }
        return result;
    }

    public static void setSimOperatorAvailable(Context context, int index) {
        try {
            manager(context).setSimOperatorAvailable(index);
        } catch (Throwable t) {
            Log.e(TAG, "setSimOperatorAvailable", t);
        }
    }

    public static int getSimOperatorAvailable(Context context) {
        // Returns 0 on failure, which cannot be told apart from a real reply of 0.
        int result = 0;
        try {
            result = manager(context).getSimOperatorAvailable();
        } catch (Throwable t) {
            Log.e(TAG, "getSimOperatorAvailable", t);
        }
        return result;
    }

    /**
     * type and count are raw ints whose meaning is defined by the service. false means either that
     * the service declined or that the call failed.
     */
    public static boolean startLogger(Context context, int type, int count) {
        boolean result = false;
        try {
            result = manager(context).startLogger(type, count);
        } catch (Throwable t) {
            Log.e(TAG, "startLogger", t);
        }
        return result;
    }

    public static void stopLogger(Context context) {
        try {
            manager(context).stopLogger();
        } catch (Throwable t) {
            Log.e(TAG, "stopLogger", t);
        }
    }

    public static boolean isLogger(Context context) {
        boolean result = false;
        try {
            result = manager(context).isLogger();
        } catch (Throwable t) {
            Log.e(TAG, "isLogger", t);
        }
        return result;
    }

    public static void capLogSnapshot(Context context) {
        try {
            manager(context).capLogSnapshot();
        } catch (Throwable t) {
            Log.e(TAG, "capLogSnapshot", t);
        }
    }

    /**
     * The Calendar is forwarded with no check that it lies in the future.
     */
    public static void setScheduleOncePowerOff(Context context, Calendar calendar) {
        try {
            manager(context).setScheduleOncePowerOff(calendar);
        } catch (Throwable t) {
            Log.e(TAG, "setScheduleOncePowerOff", t);
        }
    }

    public static Calendar getNextScheduleOncePowerOff(Context context) {
        // Calendar getters return null on failure, which a caller cannot tell apart from the
        // service returning null when nothing is pending.
        Calendar result = null;
        try {
            result = manager(context).getNextScheduleOncePowerOff();
        } catch (Throwable t) {
            Log.e(TAG, "getNextScheduleOncePowerOff", t);
        }
        return result;
    }

    public static void setScheduleOncePowerOn(Context context, Calendar calendar) {
        try {
            manager(context).setScheduleOncePowerOn(calendar);
        } catch (Throwable t) {
            Log.e(TAG, "setScheduleOncePowerOn", t);
        }
    }

    public static Calendar getNextScheduleOncePowerOn(Context context) {
        Calendar result = null;
        try {
            result = manager(context).getNextScheduleOncePowerOn();
        } catch (Throwable t) {
            Log.e(TAG, "getNextScheduleOncePowerOn", t);
        }
        return result;
    }

    /**
     * Sets both one-off times in one call. This wrapper does not check how the two times relate to
     * each other.
     */
    public static void setScheduleOncePower(Context context, Calendar powerOn, Calendar powerOff) {
        try {
            manager(context).setScheduleOncePower(powerOn, powerOff);
        } catch (Throwable t) {
            Log.e(TAG, "setScheduleOncePower", t);
        }
    }

    public static void setScheduleOnceReboot(Context context, Calendar calendar) {
        try {
            manager(context).setScheduleOnceReboot(calendar);
        } catch (Throwable t) {
            Log.e(TAG, "setScheduleOnceReboot", t);
        }
    }

    public static Calendar getNextScheduleOnceReboot(Context context) {
        Calendar result = null;
        try {
            result = manager(context).getNextScheduleOnceReboot();
        } catch (Throwable t) {
            Log.e(TAG, "getNextScheduleOnceReboot", t);
        }
        return result;
    }

    /**
     * hour, minute and dayMask go through unchecked. No range limit, such as 0 to 23 for the hour,
     * is applied here.
     */
    public static void setSchedulePowerOff(Context context, int hour, int minute, int dayMask) {
        try {
            manager(context).setSchedulePowerOff(hour, minute, dayMask);
        } catch (Throwable t) {
            Log.e(TAG, "setSchedulePowerOff", t);
        }
    }

    public static Calendar getNextSchedulePowerOff(Context context) {
        Calendar result = null;
        try {
            result = manager(context).getNextSchedulePowerOff();
        } catch (Throwable t) {
            Log.e(TAG, "getNextSchedulePowerOff", t);
        }
        return result;
    }

    public static int getSchedulePowerOffDayMask(Context context) {
        // Returns 0 on failure, so a 0 here cannot be told apart from a real mask of 0.
        int result = 0;
        try {
            result = manager(context).getSchedulePowerOffDayMask();
        } catch (Throwable t) {
            Log.e(TAG, "getSchedulePowerOffDayMask", t);
        }
        return result;
    }

    public static void setSchedulePowerOn(Context context, int hour, int minute, int dayMask) {
        try {
            manager(context).setSchedulePowerOn(hour, minute, dayMask);
        } catch (Throwable t) {
            Log.e(TAG, "setSchedulePowerOn", t);
        }
    }

    public static Calendar getNextSchedulePowerOn(Context context) {
        Calendar result = null;
        try {
            result = manager(context).getNextSchedulePowerOn();
        } catch (Throwable t) {
            Log.e(TAG, "getNextSchedulePowerOn", t);
        }
        return result;
    }

    public static int getSchedulePowerOnDayMask(Context context) {
        int result = 0;
        try {
            result = manager(context).getSchedulePowerOnDayMask();
        } catch (Throwable t) {
            Log.e(TAG, "getSchedulePowerOnDayMask", t);
        }
        return result;
    }

    /**
     * One dayMask is shared by the on and off times. Nothing here checks that the two times
     * differ.
     */
    public static void setSchedulePower(Context context, int powerOnHour, int powerOnMinute,
                                        int powerOffHour, int powerOffMinute, int dayMask) {
        try {
            manager(context).setSchedulePower(powerOnHour, powerOnMinute, powerOffHour,
                    powerOffMinute, dayMask);
        } catch (Throwable t) {
            Log.e(TAG, "setSchedulePower", t);
        }
    }

    /**
     * Follows the same unchecked pass-through as setSchedulePowerOff, with its own mask.
     */
    public static void setScheduleReboot(Context context, int hour, int minute, int dayMask) {
        try {
            manager(context).setScheduleReboot(hour, minute, dayMask);
        } catch (Throwable t) {
            Log.e(TAG, "setScheduleReboot", t);
        }
    }

    public static Calendar getNextScheduleReboot(Context context) {
        Calendar result = null;
        try {
            result = manager(context).getNextScheduleReboot();
        } catch (Throwable t) {
            Log.e(TAG, "getNextScheduleReboot", t);
        }
        return result;
    }

    public static int getScheduleRebootDayMask(Context context) {
        int result = 0;
        try {
            result = manager(context).getScheduleRebootDayMask();
        } catch (Throwable t) {
            Log.e(TAG, "getScheduleRebootDayMask", t);
        }
        return result;
    }

    /**
     * This overload passes no display id. It and the overload below both log as setDisplayDensity.
     */
    public static void setDisplayDensity(Context context, int density) {
        try {
            manager(context).setDisplayDensity(density);
        } catch (Throwable t) {
            Log.e(TAG, "setDisplayDensity", t);
        }
    }

    public static void setDisplayDensity(Context context, int density, int displayId) {
        try {
            manager(context).setDisplayDensity(density, displayId);
        } catch (Throwable t) {
            Log.e(TAG, "setDisplayDensity", t);
        }
    }

    public static int getDisplayDensity(Context context) {
        // Returns -1 on failure, so a failed read differs from a real density value, as long as
        // the service never returns -1 itself.
        int result = -1;
        try {
            result = manager(context).getDisplayDensity();
        } catch (Throwable t) {
            Log.e(TAG, "getDisplayDensity", t);
        }
        return result;
    }

    public static int getDisplayDensity(Context context, int displayId) {
        int result = -1;
        try {
            result = manager(context).getDisplayDensity(displayId);
        } catch (Throwable t) {
            Log.e(TAG, "getDisplayDensity", t);
        }
        return result;
    }

    public static int getCameraFacing(Context context) {
        // The fallback here is 1, unlike the 0, -1 or false used by the other camera getters. A
        // failure therefore returns the same value as a service reply of 1.
        int result = 1;
        try {
            result = manager(context).getCameraFacing();
        } catch (Throwable t) {
            Log.e(TAG, "getCameraFacing", t);
        }
        return result;
    }

    /**
     * facing is forwarded as given, with no check against the values getCameraFacing may return.
     */
    public static void setCameraFacing(Context context, int facing) {
        try {
            manager(context).setCameraFacing(facing);
        } catch (Throwable t) {
            Log.e(TAG, "setCameraFacing", t);
        }
    }

    public static int getCameraOrientation(Context context) {
        int result = 0;
        try {
            result = manager(context).getCameraOrientation();
        } catch (Throwable t) {
            Log.e(TAG, "getCameraOrientation", t);
        }
        return result;
    }

    public static void setCameraOrientation(Context context, int orientation) {
        try {
            manager(context).setCameraOrientation(orientation);
        } catch (Throwable t) {
            Log.e(TAG, "setCameraOrientation", t);
        }
    }

    public static boolean getCameraMirror(Context context) {
        // Returns false on failure.
        boolean result = false;
        try {
            result = manager(context).getCameraMirror();
        } catch (Throwable t) {
            Log.e(TAG, "getCameraMirror", t);
        }
        return result;
    }

    public static void setCameraMirror(Context context, boolean mirror) {
        try {
            manager(context).setCameraMirror(mirror);
        } catch (Throwable t) {
            Log.e(TAG, "setCameraMirror", t);
        }
    }

    public static int getCameraForceID(Context context) {
        // Returns -1 on failure, matching the convention of the other "unset or failed" int
        // getters here.
        int result = -1;
        try {
            result = manager(context).getCameraForceID();
        } catch (Throwable t) {
            Log.e(TAG, "getCameraForceID", t);
        }
        return result;
    }

    public static void setCameraForceID(Context context, int index) {
        try {
            manager(context).setCameraForceID(index);
        } catch (Throwable t) {
            Log.e(TAG, "setCameraForceID", t);
        }
    }

    /**
     * Setter only: this class has no matching getter, so the resulting screen state cannot be read
     * back through it.
     */
    public static void setScreenOn(Context context, boolean on) {
        try {
            manager(context).setScreenOn(on);
        } catch (Throwable t) {
            Log.e(TAG, "setScreenOn", t);
        }
    }

    public static void setHeadphonePutUpScreenOn(Context context, boolean screenOn) {
        try {
            manager(context).setHeadphonePutUpScreenOn(screenOn);
        } catch (Throwable t) {
            Log.e(TAG, "setHeadphonePutUpScreenOn", t);
        }
    }

    public static boolean isHeadphonePutUpScreenOn(Context context) {
        // Returns false on failure, the same fallback as the two headphone getters above it that
        // also return false.
        boolean result = false;
        try {
            result = manager(context).isHeadphonePutUpScreenOn();
        } catch (Throwable t) {
            Log.e(TAG, "isHeadphonePutUpScreenOn", t);
        }
        return result;
    }

    public static void setScreenOffTimeout(Context context, int timeMs) {
        try {
            manager(context).setScreenOffTimeout(timeMs);
        } catch (Throwable t) {
            Log.e(TAG, "setScreenOffTimeout", t);
        }
    }

    public static int getScreenOffTimeout(Context context) {
        // Returns -1 on failure, so a failed read differs from any real timeout the service
        // returns.
        int result = -1;
        try {
            result = manager(context).getScreenOffTimeout();
        } catch (Throwable t) {
            Log.e(TAG, "getScreenOffTimeout", t);
        }
        return result;
    }

    public static boolean setAndroidID(Context context, String androidId) {
        // Returns false both when the service rejects the id and when the call fails. The string
        // is not validated here.
        boolean result = false;
        try {
            result = manager(context).setAndroidID(androidId);
        } catch (Throwable t) {
            Log.e(TAG, "setAndroidID", t);
        }
        return result;
    }

    public static String getAndroidID(Context context) {
        // Uses the same pass-through as getVersion: "" only when the call throws, and a null from
        // the service is returned as null.
        String result = "";
        try {
            result = manager(context).getAndroidID();
        } catch (Throwable t) {
            Log.e(TAG, "getAndroidID", t);
        }
        return result;
    }

    public static void setNtpServer(Context context, String ntpServer) {
        try {
            manager(context).setNtpServer(ntpServer);
        } catch (Throwable t) {
            Log.e(TAG, "setNtpServer", t);
        }
    }

    public static String getNtpServer(Context context) {
        String result = "";
        try {
            result = manager(context).getNtpServer();
        } catch (Throwable t) {
            Log.e(TAG, "getNtpServer", t);
        }
        return result;
    }

    /**
     * The value is forwarded as given, with no unit conversion.
     */
    public static void setNtpTimeout(Context context, int timeoutMs) {
        try {
            manager(context).setNtpTimeout(timeoutMs);
        } catch (Throwable t) {
            Log.e(TAG, "setNtpTimeout", t);
        }
    }

    public static int getNtpTimeout(Context context) {
        // Returns -1 on failure, unlike the empty-string fallback of getNtpServer just above.
        int result = -1;
        try {
            result = manager(context).getNtpTimeout();
        } catch (Throwable t) {
            Log.e(TAG, "getNtpTimeout", t);
        }
        return result;
    }

    public static void setEthernetEnable(Context context, boolean enable) {
        try {
            manager(context).setEthernetEnable(enable);
        } catch (Throwable t) {
            Log.e(TAG, "setEthernetEnable", t);
        }
    }

    public static boolean isEthernetEnabled(Context context) {
        // Falls back to true on failure, as the touch and power-key getters below also do.
        boolean result = true;
        try {
            result = manager(context).isEthernetEnabled();
        } catch (Throwable t) {
            Log.e(TAG, "isEthernetEnabled", t);
        }
        return result;
    }

    /**
     * Both ids are forwarded as plain ints. No check is made here that they fit the 16-bit range
     * USB uses for vendor and product identifiers.
     */
    public static boolean resetUsb(Context context, int vendorId, int productId) {
        boolean result = false;
        try {
            result = manager(context).resetUsb(vendorId, productId);
        } catch (Throwable t) {
            Log.e(TAG, "resetUsb", t);
        }
        return result;
    }

    /**
     * Returns nothing, and failures are only logged.
     */
    public static void resetCamera(Context context) {
        try {
            manager(context).resetCamera();
        } catch (Throwable t) {
            Log.e(TAG, "resetCamera", t);
        }
    }

    /**
     * This overload takes no interface name and leaves that choice to the service. All six values
     * pass through unchanged, including the address strings when dhcp is true. No IP format checks
     * happen here.
     */
    public static boolean setEthernetConfiguration(Context context, boolean dhcp, String ipAddr,
                                                   String netmask,
                                                   String gateway, String dns1, String dns2) {
        boolean result = false;
        try {
            result = manager(context).setEthernetConfiguration(dhcp, ipAddr, netmask, gateway,
                    dns1, dns2);
        } catch (Throwable t) {
            Log.e(TAG, "setEthernetConfiguration", t);
        }
        return result;
    }

    /**
     * Same as the overload above, with iface first. Both log as setEthernetConfiguration, so the
     * log does not say which overload was used.
     */
    public static boolean setEthernetConfiguration(Context context, String iface, boolean dhcp,
                                                   String ipAddr, String netmask, String gateway,
                                                   String dns1, String dns2) {
        boolean result = false;
        try {
            result = manager(context).setEthernetConfiguration(iface, dhcp, ipAddr, netmask,
                    gateway, dns1, dns2);
        } catch (Throwable t) {
            Log.e(TAG, "setEthernetConfiguration", t);
        }
        return result;
    }

    /**
     * Failures are only logged. Read isTouchEnabled back to confirm the change.
     */
    public static void setTouchEnable(Context context, boolean enable) {
        try {
            manager(context).setTouchEnable(enable);
        } catch (Throwable t) {
            Log.e(TAG, "setTouchEnable", t);
        }
    }

    public static boolean isTouchEnabled(Context context) {
        boolean result = true;
        try {
            result = manager(context).isTouchEnabled();
        } catch (Throwable t) {
            Log.e(TAG, "isTouchEnabled", t);
        }
        return result;
    }

    public static void setPowerPressEnable(Context context, boolean enable) {
        try {
            manager(context).setPowerPressEnable(enable);
        } catch (Throwable t) {
            Log.e(TAG, "setPowerPressEnable", t);
        }
    }

    public static boolean isPowerPressEnabled(Context context) {
        boolean result = true;
        try {
            result = manager(context).isPowerPressEnabled();
        } catch (Throwable t) {
            Log.e(TAG, "isPowerPressEnabled", t);
        }
        return result;
    }

    /**
     * A separate switch from setPowerPressEnable; this wrapper does not link the two.
     */
    public static void setLongPowerPressEnable(Context context, boolean enable) {
        try {
            manager(context).setLongPowerPressEnable(enable);
        } catch (Throwable t) {
            Log.e(TAG, "setLongPowerPressEnable", t);
        }
    }

    public static boolean isLongPowerPressEnabled(Context context) {
        // Falls back to true on failure, like isPowerPressEnabled above.
        boolean result = true;
        try {
            result = manager(context).isLongPowerPressEnabled();
        } catch (Throwable t) {
            Log.e(TAG, "isLongPowerPressEnabled", t);
        }
        return result;
    }
}
