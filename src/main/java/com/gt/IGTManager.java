package com.gt;

import android.content.ComponentName;
import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.List;

/**
 * Device control surface covering power, packages, display, network, schedules, calls and
 * peripherals. Only the methods declared boolean report an outcome; void setters give the caller
 * nothing to check.
 */
public interface IGTManager {

    String GT_SERVICE = "gt_manager";
    /**
     * Operator codes for setSimOperatorAvailable and getSimOperatorAvailable. They count up rather
     * than each taking one bit. So OPERATOR_CMCC | OPERATOR_CUCC gives 0x3, the same value as
     * OPERATOR_CTCC. OPERATOR_ALL is 0.
     */
    int OPERATOR_ALL = 0;
    int OPERATOR_CMCC = 0x1;
    int OPERATOR_CUCC = 0x2;
    int OPERATOR_CTCC = 0x3;
    int OPERATOR_CBN = 0x4;
    /**
     * Values for the ledType argument of setLedBrightness and getLedBrightness.
     */
    int LED_WHITE = 0; // WHITE LED
    int LED_RED = 1;   // RED LED
    int LED_GREEN = 2; // GREEN LED


    void reboot();


    void reboot(String reason);


    boolean clearPackageData(String packageName);


    boolean clearPackageCache(String packageName);


    void shutdown();


    void shutdown(boolean confirm, String reason, boolean wait);


    boolean uninstallPackage(String packageName);


    boolean installPackage(String apkPath, boolean reinstall);


    /*
       Adjust Screen Window Display Size

       dpi: Logic Display Density
      */
    void setDisplayDensity(int dpi);


    /*
      Adjust Screen Window Display Size

      dpi: Logic Display Density
      displayId: Display Id
     */
    void setDisplayDensity(int displayId, int dpi);


    /*
       return Logic Display Density for screen window size.
     */
    int getDisplayDensity();


    /*
       return Logic Display Density for screen window size.
     */
    int getDisplayDensity(int displayId);


    /*
       Set Force Top Activity
     */
    void setForceTopActivity(ComponentName component, List<String> stackActivity,
                             int triggerFlags, String authorizePath, int triggerIntervalMs);


    /*
       Open/Close Force Top Activity
     */
    void openForceTopActivity(boolean enable);


    boolean isTouchEnabled();

    void setTouchEnable(boolean en);

    void forceStopPackage(String packageName);


    // GPIO services
    int getGpioByName(String name);

    void setGpioByName(String name, int value);



    /** Device Info */
    String getVersion();
    String getDeviceModel();
    String getDeviceSN();
    String getAndroidID();
    /**
     * The only writable value in this group, and it reports its outcome as a boolean.
     */
    boolean setAndroidID(String androidID);


    /** Network Info */
    String getFirmwareVersion();
    String getEthMac();
    String getWifiMac();


    /** Network settings */
    boolean setEthernetConfiguration(boolean useStatic, String ipAddress, String netmask,
                                     String gateway, String dns1, String dns2);
    /**
     * Differs from the overload above by a leading String before useStatic. Java picks between
     * them by the first argument's type, so argument order decides which form runs.
     */
    boolean setEthernetConfiguration(String ipAddress, boolean useStatic, String ip, String netmask,
                                     String gateway, String dns1, String dns2);
    void resetCamera();


    // Schedule Power & Reboot ---

    // For Long Term use
    void setSchedulePower(int poweronH, int poweronM, int poweroffH, int poweroffM, int mask);
    // For Long Term use
    void setSchedulePowerOn(int hour, int minute, int mask);
    // For Long Term use
    void setSchedulePowerOff(int hour, int minute, int mask);
    // For Long Term use
    void setScheduleReboot(int hour, int minute, int mask);
    // Return mask Long Term Power ON
    int getSchedulePowerOnDayMask();
    // Return mask Long Term Power OFF
    int getSchedulePowerOffDayMask();
    // Return mask Long Term Reboot
    int getScheduleRebootDayMask();
    // Return Next Long Term Power ON
    Calendar getNextSchedulePowerOn();
    // Return Next Long Term Power OFF
    Calendar getNextSchedulePowerOff();
    // Return Next Long Term Reboot
    Calendar getNextScheduleReboot();

    // For once Term use
    void setScheduleOncePower(Calendar calendarPowerOn, Calendar calendarPowerOff);
    // For once Term use
    void setScheduleOncePowerOn(Calendar calendarPowerOn);
    // For once Term use
    void setScheduleOncePowerOff(Calendar calendarPowerOff);
    // For once Term use
    void setScheduleOnceReboot(Calendar calendarReboot);
    // Return Next Once Power ON
    Calendar getNextScheduleOncePowerOn();
    // Return Next Once Power OFF
    Calendar getNextScheduleOncePowerOff();
    // Return Next Once Reboot
    Calendar getNextScheduleOnceReboot();

    // Power Key
    boolean isPowerPressEnabled();
    boolean isLongPowerPressEnabled();
    void setPowerPressEnable(boolean enable);
    void setLongPowerPressEnable(boolean enable);

    // Screen on/off
    void setScreenOn(boolean on);

    // Timeout for turn off screen
    void setScreenOffTimeout(int timeout);
    int getScreenOffTimeout();

    // Brightness
    void setScreenBrightness(int brightness);
    int getScreenBrightness();

    // Ethernet
    boolean isEthernetEnabled();
    void setEthernetEnable(boolean enable);

    // Auto Boot APP
    void setAutoBootPackage(ComponentName componentName);
    /**
     * The delay is a long and pairs with getAutoBootPackageDelayMs, whose name gives milliseconds
     * as the unit.
     */
    void setAutoBootPackage(ComponentName componentName, long delay);
    long getAutoBootPackageDelayMs();
    ComponentName getAutoBootPackage();

    Bitmap capScreen();
    Bitmap capScreen(int displayId);

    // Reset USB
    boolean resetUsb(int index, int onOff);

    // Set Default Launcher
    void setDefaultLauncher(ComponentName component);

    int getCameraOrientation();

    /**
     * Forced id, forced orientation and mirror each come as a get and set pair. Angles are plain
     * ints, and this interface sets no range on them.
     */
    int getCameraForceID();
    int getCameraForceOrientation();
    boolean getCameraMirror();
    void setCameraForceID(int id);
    void setCameraForceOrientation(int angle);
    void setCameraMirror(boolean mirror);
    void setCameraOrientation(int angle);
    void setCameraFacing(int facing);
    int getCameraFacing();
    // Network Time Protocol
    String getNtpServer();

    void setNtpServer(String ntpSever);

    int getNtpTimeout();

    void setNtpTimeout(int timeout);

    void setSystemTime(long time);

    void setSystemTime(Calendar cal);

    // On/Off status bar and Display status bar area
    boolean isShowStatusBar();

    void setShowStatusBar(boolean show);

    // On/Off drop status bar
    void setStatusBarDrop(boolean drop);

    boolean isStatusBarDrop();

    // On/Off navigation bar
    boolean isShowNavBar();

    void setShowNavBar(boolean show);

    //Set the password
    void setSettingPasswd(String passwd);
    //Get password
    String getSettingPasswd();
    //Set the call time limit
    void setCallTimeLimit(int callTimeLimit);
    //Get the call time limit
    int getCallTimeLimit();
    //Whether setting the password is allowed
    boolean isSettingsPasswdAllowed();
    //Set whether setting the password is allowed
    void setSettingsPasswdAllowed(boolean isAllowed);
    // User Interface frame Button on/off hide/show

    boolean isEndCallButtonShow();
    void setEndCallButtonShow(boolean show);
    boolean isCallButtonsShow();
    void setCallButtonsShow (boolean show);

    // Forbid all incoming to call
    void setDisableAllComingCall(boolean disableAllComingCall);
    boolean isDisableAllComingCall();

    void setDisableUserRemovableApps(List<String> appList);

    List<String> getDisableUserRemovableApps();

    void setSimOperatorAvailable(int operators);
    int getSimOperatorAvailable();

    void setHeadphonePutDownRouteSpeaker(boolean on);
    boolean isHeadphonePutDownRouteSpeaker();

    void setHeadphonePutDownEndCall(boolean endCall);
    boolean isHeadphonePutDownEndCall();

    void setHeadphonePutUpScreenOn(boolean screenOn);
    boolean isHeadphonePutUpScreenOn();

    /**
     * Number hiding is set in one of two ways: a start and length window, or the xmode flag.
     * getHideCallNumberStart and getHideCallNumberLen read the window parts.
     */
    void setHideCallNumber(int start, int len);

    void setHideCallNumber(boolean xmode);

    int getHideCallNumberStart();
    int getHideCallNumberLen();

    boolean isHideCallNumber();

    boolean isHeadphonePutDown();

    void capLogSnapshot();

    boolean isLogger();
    boolean startLogger(int logType, int logSize);
    void stopLogger();

    List<String> getLauncher3HideApps();

    void setLauncher3HideApps(List<String> appList);
    boolean isUpgradeVideoIncoming();

    void setUpgradeVideoIncoming(boolean enable);

    // LED brightness
    void setLedBrightness(int ledType,int brightness);
    int getLedBrightness(int ledType);

    /**
     * Start blocking keyed by intent action string; the group below keys by ComponentName. Each
     * group has an add, a remove and an is-query.
     */
    void addDisableStartAction(String action);
    void removeDisableStartAction(String action);
    boolean isDisableStartAction(String action);

    void addDisableStartActivity(ComponentName component);
    void removeDisableStartActivity(ComponentName component);
    boolean isDisableStartActivity(ComponentName component);

    String getMac(String interfaceName);

    void answerRingingCall();
    void callPhoneNumber(String phoneNumber, boolean isBackToHome);
    /**
     * Of the three call actions, only endCall returns an outcome.
     */
    boolean endCall();
}
