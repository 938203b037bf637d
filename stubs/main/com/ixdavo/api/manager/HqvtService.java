// Stand-in for the device's hqvt_service system service that PhApiManager reaches: records what it is asked
package com.ixdavo.api.manager;

import android.os.RemoteException;

import com.ixdavo.api.manager.utils.DriveDeviceConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Under Robolectric a run registers it with {@code ShadowServiceManager.addBinderService(HqvtService.NAME,
 * IIIxdavoApiManager.class, new HqvtService())}. What it is asked is kept in static fields, since
 * PhApiManager keeps the first service it finds.
 */
public class HqvtService extends IIIxdavoApiManager.Stub {
    public static final String NAME = "hqvt_service";
    /** Every call in order, as "method arg arg ...". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The last schedulePowerOnOff2 as given: enabled, then the power-off time (epoch ms), then the off span (s). */
    public static volatile boolean powerEnabled;
    public static volatile long powerOffAt;
    public static volatile long powerOffSpan;
    /** The last apk path given to silentInstallApk or silentInstallApkStart. */
    public static volatile String installedApk;
    private static final Map<String, IVKDriveCallBack> callBacks = new ConcurrentHashMap<>();
    private static volatile int fullScreen;

    /** The handset hook's IO changed ("1" lifted, "0" put down): every registered app hears of it. */
    public static void fcctl(String value) throws RemoteException {
        DriveDeviceConstant c = DriveDeviceConstant.FCCTL_CONTROL;
        for (IVKDriveCallBack callBack : callBacks.values()) {
            callBack.onSuccess(new VKDriveBean(c.getWorkType(), c.getCmd(), "{\"result\":\"" + value + "\"}"));
        }
    }

    private static int did(Object... call) {
        StringBuilder sb = new StringBuilder();
        for (Object o : call) {
            sb.append(sb.length() == 0 ? "" : " ").append(o);
        }
        calls.add(sb.toString());
        return 0;
    }

    @Override
    public void regsiter(String appId, IVKDriveCallBack callBack) {
        did("regsiter", appId);
        callBacks.put(appId, callBack);
    }

    @Override
    public boolean unRegsiter(IVKDriveCallBack callBack) {
        did("unRegsiter");
        return callBacks.values().remove(callBack);
    }

    @Override
    public void sendCmd(String appId, VKDriveCmdBean bean) {
        did("sendCmd", appId, bean);
    }

    @Override
    public String getApiVersion() {
        did("getApiVersion");
        return "1";
    }

    @Override
    public int setBacklightBright(int screenId, int bright) {
        return did("setBacklightBright", screenId, bright);
    }

    @Override
    public int setSystemBrightness(int bright) {
        return did("setSystemBrightness", bright);
    }

    @Override
    public int systemReboot() {
        return did("systemReboot");
    }

    @Override
    public int systemShutdown() {
        return did("systemShutdown");
    }

    @Override
    public int setFullScreen(int enable) {
        fullScreen = enable;
        return did("setFullScreen", enable);
    }

    @Override
    public int getFullScreen() {
        did("getFullScreen");
        return fullScreen;
    }

    @Override
    public int silentInstallApk(String apkPath) {
        installedApk = apkPath;
        return did("silentInstallApk", apkPath);
    }

    @Override
    public int unsilentInstallApk(String pkgName) {
        return did("unsilentInstallApk", pkgName);
    }

    @Override
    public int setSystemTime(long timeStamp) {
        return did("setSystemTime", timeStamp);
    }

    @Override
    public int setNetworkTimeSyncEnable(int enable) {
        return did("setNetworkTimeSyncEnable", enable);
    }

    @Override
    public int setSystemTimeZone(String timeZoneId) {
        return did("setSystemTimeZone", timeZoneId);
    }

    @Override
    public int schedulePowerOnOff2(boolean enable, long onTime, long offTime) {
        powerEnabled = enable;
        powerOffAt = onTime;
        powerOffSpan = offTime;
        return did("schedulePowerOnOff2", enable, onTime, offTime);
    }

    @Override
    public String getSchedulePowerOnOff2() {
        did("getSchedulePowerOnOff2");
        return powerEnabled ? powerOffAt + "&" + (powerOffAt + powerOffSpan * 1000) : "";
    }

    @Override
    public int setSystemDpi(int level) {
        return did("setSystemDpi", level);
    }

    @Override
    public int getSystemDpi() {
        return did("getSystemDpi");
    }

    @Override
    public int setSystemDefaultLauncher(String pkg) {
        return did("setSystemDefaultLauncher", pkg);
    }

    @Override
    public int setEthDhcpMode() {
        return did("setEthDhcpMode");
    }

    @Override
    public int setStaticIpMode(String ip, String mask, String gateway, String dns1, String dns2) {
        return did("setStaticIpMode", ip, mask, gateway, dns1, dns2);
    }

    @Override
    public int getEthmode() {
        return did("getEthmode");
    }

    @Override
    public EthInfo getEthInfo() {
        did("getEthInfo");
        return new EthInfo();
    }

    @Override
    public int silentInstallApkStart(String apkPath, boolean lastApk) {
        installedApk = apkPath;
        return did("silentInstallApkStart", apkPath, lastApk);
    }

    @Override
    public int sys_setWatchDog(boolean enable, long timeOut) {
        return did("sys_setWatchDog", enable, timeOut);
    }

    @Override
    public int sys_getWatchDog() {
        return did("sys_getWatchDog");
    }

    @Override
    public long sys_getWatchDogShutDownTime() {
        return did("sys_getWatchDogShutDownTime");
    }

    @Override
    public void sys_setWatchDogFeed() {
        did("sys_setWatchDogFeed");
    }

    @Override
    public int sys_setDaemonsActivity(boolean inBack, String daemonName, long startTime) {
        return did("sys_setDaemonsActivity", inBack, daemonName, startTime);
    }

    @Override
    public String sys_getDaemonsActivity() {
        did("sys_getDaemonsActivity");
        return "";
    }

    @Override
    public long sys_getDaemonsStartTime() {
        return did("sys_getDaemonsStartTime");
    }
}
