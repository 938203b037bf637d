// Stand-in for the vendor SDK's client API interface that PhApiManager implements
package com.ixdavo.api.manager;

import java.util.List;
import java.util.Map;

public interface IIIIxdavoApiManager {
    String getApiVersion();

    int setBacklightBright(int bright);

    int setBacklightBright(int screenId, int bright);

    int setSystemBrightness(int bright);

    int systemReboot();

    int systemShutdown();

    int setFullScreen(int enable);

    int getFullScreen();

    int silentInstallApk(String apkPath);

    int unsilentInstallApk(String pkgName);

    int setSystemTime(long timeStamp);

    int setNetworkTimeSyncEnable(int enable);

    int setSystemTimeZone(String timeZoneId);

    int schedulePowerOnOff(boolean enable, String msg, long offTime);

    List<Map<String, Object>> getSchedulePowerOnOff();

    int schedulePowerOnOff2(boolean enable, long onTime, long offTime);

    List<Map<String, Object>> getSchedulePowerOnOff2();

    int clearSchedulePowerOnOff();

    int setSystemDpi(int level);

    int getSystemDpi();

    int setSystemDefaultLauncher(String pkg);

    int setEthDhcpMode();

    int setStaticIpMode(String ip, String mask, String gateway, String dns1, String dns2);

    int getEthmode();

    EthInfo getEthInfo();

    int silentInstallApkStart(String apkPath, boolean lastApk);

    List<String> getWhitePakcageListInstalll();

    int deleteWhitePakcageListInstalll(String instr);

    int addWhitePakcageListInstalll(String outstr);
}
