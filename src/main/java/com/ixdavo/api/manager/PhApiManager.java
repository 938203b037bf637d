package com.ixdavo.api.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixdavo.api.manager.utils.APKVersionCodeUtils;
import com.ixdavo.api.manager.utils.ApiFunUtils;
import com.ixdavo.api.manager.utils.DriveDeviceConstant;
import com.ixdavo.api.manager.utils.LogUtils;
import com.ixdavo.api.manager.utils.SysFileUtils;
import com.ixdavo.api.manager.utils.SystemProUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dongliu.apk.parser.ApkFile;

import org.json.JSONException;
import org.json.JSONObject;

public class PhApiManager implements IIIIxdavoApiManager {
    private static final String TAG = PhApiManager.class.getSimpleName();
    /**
     * Looked up through ServiceManager on every reconnect, not bound through an Intent.
     */
    private static final String SERVICE_NAME = "hqvt_service";

    /**
     * Null whenever the service is missing or has died. Each wrapper calls initService first to
     * restore it.
     */
    IIIxdavoApiManager mService;
    private Context mContext;
    private String appId;
    private static PhApiManager phApiManager;
    /**
     * Last FCCTL_CONTROL result received while no first listener was attached. It is null until
     * then.
     */
    String current_val=null;

    /**
     * 接收回调  统一接口所有的回调参数
     */
    final IVKDriveCallBack mIVKDriveCallBack = new IVKDriveCallBack.Stub() {

        // Only FCCTL_CONTROL replies are handled; every other work type or command is ignored. The
        // reply result must be a JSON object with a "result" key. A missing key or malformed JSON
        // is rethrown unchecked out of this binder callback.
        @Override
        public void onSuccess(VKDriveBean bean) throws RemoteException {
            LogUtils.e(TAG, "客户端 服务端回复  suc  " + bean.toString());

            if (bean.getWorkType().equals(DriveDeviceConstant.FCCTL_CONTROL.getWorkType()) && bean.getCmd().equals(DriveDeviceConstant.FCCTL_CONTROL.getCmd())) {
                if (iFcctlControl != null) {
                    String result = bean.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String ioValue = jsonObject.getString("result");
                            iFcctlControl.showIOResult(ioValue);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    LogUtils.e(TAG, "iFcctlControl 为空   ");
                    String result = bean.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String ioValue = jsonObject.getString("result");
                            current_val=ioValue;
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }

                if (iFcctlControl1 != null) {
                    String result = bean.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String ioValue = jsonObject.getString("result");

                            iFcctlControl1.showIOResult(ioValue);
                            // The IO value drives the speaker inversely: "1" calls Spk_mute_off
                            // (writes 0) and "0" calls Spk_mute_on (writes 1). Any other value
                            // leaves the speaker untouched.
                            if ("1".equals(ioValue)) {
                                Spk_mute_off();
                            } else if ("0".equals(ioValue)) {
                                Spk_mute_on();
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

            }


        }

        @Override
        public void onError(VKDriveBean bean) throws RemoteException {
            LogUtils.e(TAG, "客户端 服务端回复  error  " + bean.toString());
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // The null check makes a second death notice a no-op. The link is dropped and mService
            // cleared before reconnecting, so initService sees no live binder and fetches a fresh
            // one.
            if (mService != null) {
                LogUtils.e("Service Binder Died!");
                mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mService = null;
                // This blocks the notifying binder thread for one second before the retry. If the
                // service is still down, initService leaves mService null and no death link is
                // set, so no further retry happens until the next API call.
                SystemClock.sleep(1000);
                LogUtils.e("开始重连接 !");
                initService();
            }

        }
    };

    /**
     * The application context is kept so the singleton does not hold an Activity. The caller's
     * package name becomes appId, the key used to register and send commands.
     */
    private PhApiManager(Context context) {
        mContext = context.getApplicationContext();
        appId = context.getPackageName();
        boolean b = initService();
        LogUtils.d(TAG, "init service result: " + b);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance regardless of
     * the context passed.
     */
    public synchronized static PhApiManager getInstance(Context context) {
        if (phApiManager == null) {
            phApiManager = new PhApiManager(context);
        }
        return phApiManager;
    }

    /**
     * This reconnects only when there is no binder or it is dead. Each reconnect links the death
     * recipient again and registers mIVKDriveCallBack under appId again, so callbacks resume after
     * a service restart. It returns true only when the binder is alive.
     */
    private boolean initService() {
        if (mService == null || !mService.asBinder().isBinderAlive()) {
            IBinder binder = ServiceManager.getService(SERVICE_NAME);

            // asInterface returns null for a null binder, which is how a missing service ends up
            // as mService == null.
            mService = IIIxdavoApiManager.Stub.asInterface(binder);
            try {
                if (mService != null) {
                    binder.linkToDeath(mDeathRecipient, 0);

                    LogUtils.e(TAG, "   mService.regsiter(appId, mIVKDriveCallBack)   ");
                    mService.regsiter(appId, mIVKDriveCallBack);
                } else {
                    LogUtils.e(TAG, "  mService != null;   ");
                }

            } catch (RemoteException e) {
                // If registration fails, mService stays set. Calls still go through, but callbacks
                // may not arrive.
                e.printStackTrace();
            }
        }
        return mService != null && mService.asBinder().isBinderAlive();
    }

    private void registerDevice() {
        if (mService != null) {
            try {
                mService.regsiter(appId, mIVKDriveCallBack);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * The command is dropped without notice when appId is empty or the service is unavailable. A
     * remote failure is only printed. Unlike the other wrappers, this does not reconnect first.
     */
    public void sendCmd(String workType, String cmd, String content) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        VKDriveCmdBean bean = new VKDriveCmdBean();
        bean.setWorkType(workType);
        bean.setCmd(cmd);
        bean.setContent(content);
        LogUtils.e(TAG, "客户端appid" + appId + "客户端发送命令是: " + bean.toString());
        try {
            if (mService != null) {
                mService.sendCmd(appId, bean);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------------------------------------------------------------------------

    @Override
    public String getApiVersion() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " getApiVersion.");
        // Returns an empty string when the service is unavailable or the call threw.
        String ver = "";
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return ver;
        }
        try {
            ver = mService.getApiVersion();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ver;
    }

    @Override
    public int setBacklightBright(int bright) {
        // Single-argument form always targets PRIMARY_SCREEN_ID (0).
        return setBacklightBright(Constants.PRIMARY_SCREEN_ID, bright);
    }

    /**
     * All service wrappers share one code scheme: -1000 means the service is unavailable after a
     * reconnect attempt, -1001 means the remote call threw, and any other value comes from the
     * service.
     */
    @Override
    public int setBacklightBright(int screenId, int bright) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setBacklightBright, screenId: " + screenId + ", bright:" + bright);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }

        try {
            return mService.setBacklightBright(screenId, bright);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int setSystemBrightness(int bright) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setSystemBrightness, brightness: " + bright);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.setSystemBrightness(bright);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int systemReboot() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " systemReboot.");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.systemReboot();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int systemShutdown() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " systemShutdown.");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.systemShutdown();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int setFullScreen(int enable) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setFullScreen: " + enable);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.setFullScreen(enable);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int getFullScreen() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " getFullScreen.");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.getFullScreen();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int silentInstallApk(String apkPath) {
        // The apk is parsed before any other check. An unreadable or nonexistent path returns -1
        // here, so the later empty and exists checks only see readable files.
        File file = new File(apkPath);
        try (ApkFile apkFile = new ApkFile(file)) {
            String packageName = apkFile.getApkMeta().getPackageName();
            if (mContext.getPackageName().equals(packageName)) {
                // apk包名与所属应用一致，需要先解注册
                initService();
                if (mService == null) {
                    LogUtils.e("Error code:-1000");
                    return -1000;
                }
                boolean b = mService.unRegsiter(mIVKDriveCallBack);
                LogUtils.e(TAG, "   unRegsiter()  " + packageName + "    " + b);

            }
        } catch (IOException e) {
            LogUtils.e("apk install  IOException:" + e.getMessage());
            return -1;
        } catch (RemoteException e) {
            // A failure while unregistering returns -1, not -1001, and the install is not
            // attempted.
            return -1;
        }
        initService();
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        if (TextUtils.isEmpty(apkPath)) {
            return -1;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return -1;
        }
        try {
            return mService.silentInstallApk(apkPath);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int unsilentInstallApk(String pkgName) {
        initService();
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        // The package must be visible to this app's PackageManager, or -1 is returned without
        // contacting the service.
        if (!checkAppInstalled(mContext, pkgName)) {
            return -1;
        }

        try {
            return mService.unsilentInstallApk(pkgName);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    /**
     * Linear scan over all installed packages. A null, empty or unmatched name gives false.
     */
    private boolean checkAppInstalled(Context context, String packagename) {
        if (packagename == null || packagename.isEmpty()) {
            return false;
        }
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo == null || packageInfo.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packagename.equals(packageInfo.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int setSystemTime(long timeStamp) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setSystemTime: " + timeStamp);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.setSystemTime(timeStamp);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int setNetworkTimeSyncEnable(int enable) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setNetworkTimeSyncEnable: " + enable);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.setNetworkTimeSyncEnable(enable);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public int setSystemTimeZone(String timeZoneId) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setSystemTimeZone: " + timeZoneId);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.setSystemTimeZone(timeZoneId);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    /**
     * 设置开关机计划.
     *
     * @param enable  是否开启定时开关机功能.
     * @param onTime  开机时间, <=0 返回 -2.
     * @param offTime 关机时间, <60 返回 -2.
     * @return -2 参数错误; -1000 服务未绑定; -1001 调用失败; 其他为服务端结果.
     */
    @Override
    public int schedulePowerOnOff2(boolean enable, long onTime, long offTime) {

        // Arguments are checked before the service is touched, so -2 is returned even when the
        // service is down. For example, offTime 59 is rejected and 60 is accepted.
        if (onTime <= 0) {
            return -2;
        }
        if (offTime < 60) {
            return -2;
        }

        initService();

        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.schedulePowerOnOff2(enable, onTime, offTime);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    @Override
    public List<Map<String, Object>> getSchedulePowerOnOff2() {
        initService();
        LogUtils.d(TAG, "getSchedulePowerOnOff2   :");
        if (mService == null) {
            LogUtils.e("Error code2:-1000");
            return null;
        }
        try {
            // The service answers "off&on". The first part is kept as a String and the second is
            // parsed as a long. For example, "100&200" gives one map {powerOffTime2="100",
            // powerOnTime2=200L}. Parts after the second are ignored. A non-numeric second part
            // throws NumberFormatException.
            String schedulePowerOnOff2 = mService.getSchedulePowerOnOff2();
            LogUtils.d(TAG, "getSchedulePowerOnOff2   :" + schedulePowerOnOff2);
            if (!TextUtils.isEmpty(schedulePowerOnOff2)) {
                if (schedulePowerOnOff2.contains("&")) {
                    String[] split = schedulePowerOnOff2.split("&");
                    String offTime = split[0];
                    long onTime = Long.parseLong(split[1]);
                    Map<String, Object> map = new HashMap<>();
                    List<Map<String, Object>> maps = new ArrayList<>();
                    map.put("powerOffTime2", offTime);
                    map.put("powerOnTime2", onTime);
                    maps.add(map);
                    return maps;
                }
            }
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        // Null covers three cases: no service, an empty answer, and an answer without '&'.
        return null;
    }

    @Deprecated
    @Override
    public int clearSchedulePowerOnOff() {

        // Deprecated. Always returns -1 without contacting the service.
        return -1;
    }


    /**
     * 设置系统字体大小
     *
     * @param level 缩放级别
     * @return -1000 服务未绑定, -1001 调用失败, 其他为服务端结果
     */
    @Override
    public int setSystemDpi(int level) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setSystemDpi: " + level);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        // ret starts at -1001 so a thrown remote call falls through to the failure code.
        int ret = -1001;
        try {
            ret = mService.setSystemDpi(level);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 获取缩放级别
     */
    @Override
    public int getSystemDpi() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " getSystemDpi.");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        int ret = -1001;
        try {
            ret = mService.getSystemDpi();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 设置默认launcher
     *
     * @param pkg 包名
     * @return -1000 服务未绑定, -1001 调用失败, 其他为服务端结果
     */
    @Override
    public int setSystemDefaultLauncher(String pkg) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setSystemDefaultLauncher: " + pkg);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        int ret = -1001;
        try {
            ret = mService.setSystemDefaultLauncher(pkg);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 设置eth为dhcp模式
     *
     * @return -1000 服务未绑定, -1001 调用失败, 其他为服务端结果
     */
    @Override
    public int setEthDhcpMode() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setEthDhcpMode: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        int ret = -1001;
        try {
            ret = mService.setEthDhcpMode();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 设置eth为静态ip模式
     *
     * @param ip      ip地址
     * @param mask    子网掩码
     * @param gateway 网关地址
     * @param dns1    dns1地址
     * @param dns2    dns2地址
     * @return -1000 服务未绑定, -1001 调用失败, 其他为服务端结果
     */
    @Override
    public int setStaticIpMode(String ip, String mask, String gateway, String dns1, String dns2) {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " setStaticIpMode: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        int ret = -1001;
        try {
            ret = mService.setStaticIpMode(ip, mask, gateway, dns1, dns2);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 获取eth的模式
     *
     * @return -1000 服务未绑定, -1001 调用失败, 其他为服务端结果
     */
    @Override
    public int getEthmode() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " getEthmode: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        int ret = -1001;
        try {
            ret = mService.getEthmode();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * 获取eth的当前IP信息
     *
     * @return eth的当前IP信息, 服务未绑定或调用失败时为 null
     */
    @Override
    public EthInfo getEthInfo() {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " getEthInfo: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return null;
        }
        // Null is returned both when the service is unavailable and when the call threw; callers
        // cannot tell these apart.
        EthInfo info = null;
        try {
            info = mService.getEthInfo();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return info;
    }


    /**
     * 静默安装apk
     *
     * @param apkPath apk路径
     * @param lastApk 传给服务端的标志
     * @return -1:解析apk包失败, -1000:服务未绑定, -1001:调用失败, 其他为服务端结果
     */
    @Override
    public int silentInstallApkStart(String apkPath, boolean lastApk) {
        // Same pre-install step as silentInstallApk. Installing this app's own package unregisters
        // the callback first, and a parse or unregister failure returns -1.
        File file = new File(apkPath);
        try (ApkFile apkFile = new ApkFile(file)) {
            String packageName = apkFile.getApkMeta().getPackageName();
            if (mContext.getPackageName().equals(packageName)) {
                // apk包名与所属应用一致，需要先解注册
                initService();
                if (mService == null) {
                    LogUtils.e("Error code:-1000");
                    return -1000;
                }
                boolean b = mService.unRegsiter(mIVKDriveCallBack);
                LogUtils.e(TAG, "   unRegsiter()  " + packageName + "    " + b);

            }
        } catch (IOException e) {
            LogUtils.e("apk install  IOException:" + e.getMessage());
            return -1;
        } catch (RemoteException e) {
            return -1;
        }
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " silentInstallApkStart: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }

        try {
            return mService.silentInstallApkStart(apkPath, lastApk);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;
    }

    /**
     * 升级
     */
    public void sendOTAGo(Context mContext, String path) {
        ApiFunUtils.sendOTAGoM(mContext, path);
    }

    /**
     * 获取应用白名单（安装）
     */
    @Deprecated
    @Override
    public List<String> getWhitePakcageListInstalll() {
        // The boolean selects between two whitelist variants. The deprecated methods use false and
        // the "2" methods use true.
        return ApiFunUtils.getWhitePakcageListInstalll(false);

    }

    public List<String> getWhitePakcageListInstalll2() {
        return ApiFunUtils.getWhitePakcageListInstalll(true);

    }

    /**
     * 删除应用
     */
    @Deprecated
    @Override
    public int deleteWhitePakcageListInstalll(String instr) {
        return ApiFunUtils.deleteWhitePakcageListInstalll(instr, false);
    }

    public int deleteWhitePakcageListInstalll2(String instr) {
        return ApiFunUtils.deleteWhitePakcageListInstalll(instr, true);

    }

    /**
     * 应用白名单（安装）
     */
    @Deprecated
    @Override
    public int addWhitePakcageListInstalll(String outstr) {
        return ApiFunUtils.addWhitePakcageListInstalll(outstr, false);
    }

    public int addWhitePakcageListInstalll2(String outstr) {
        return ApiFunUtils.addWhitePakcageListInstalll(outstr, true);
    }


    // Watch Dog
    public int sys_setWatchDog(boolean enable, long timeOut) throws RemoteException {
        // Timeouts below 60 return -1 before the service is contacted.
        if (timeOut < 60) {
            return -1;
        }
        initService();

        LogUtils.d(TAG, mContext.getPackageName() + " sys_setWatchDog: " + timeOut);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.sys_setWatchDog(enable, timeOut);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;


    }


    public int sys_getWatchDog() throws RemoteException {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " sys_getWatchDog: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.sys_getWatchDog();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;

    }


    public long sys_getWatchDogShutDownTime() throws RemoteException {
        initService();

        LogUtils.d(TAG, mContext.getPackageName() + " sys_getWatchDogShutDownTime: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000L;
        }
        try {
            return mService.sys_getWatchDogShutDownTime();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001L;

    }

    /**
     * The remote feed call has no result, so 0 is reported for any call that did not throw.
     */
    public int sys_setWatchDogFeed() throws RemoteException {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " sys_setWatchDogFeed: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            mService.sys_setWatchDogFeed();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
            return -1001;
        }
        return 0;

    }

    public int sys_setDaemonsActivity(boolean inBack, String DaemonName, long startTime) throws RemoteException {
        initService();

        LogUtils.d(TAG, mContext.getPackageName() + " sys_setDaemonsActivity: " + DaemonName + "    " + startTime);
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000;
        }
        try {
            return mService.sys_setDaemonsActivity(inBack, DaemonName, startTime);
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001;

    }

    /**
     * Error codes are returned as the strings "-1000" and "-1001", so callers must compare
     * strings.
     */
    public String sys_getDaemonsActivity() throws RemoteException {
        initService();

        LogUtils.d(TAG, mContext.getPackageName() + " sys_getDaemonsActivity: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return "-1000";
        }
        try {
            return mService.sys_getDaemonsActivity();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return "-1001";
    }


    public long sys_getDaemonsStartTime() throws RemoteException {
        initService();
        LogUtils.d(TAG, mContext.getPackageName() + " sys_getDaemonsStartTime: ");
        if (mService == null) {
            LogUtils.e("Error code:-1000");
            return -1000L;
        }
        try {
            return mService.sys_getDaemonsStartTime();
        } catch (RemoteException e) {
            LogUtils.d(TAG, Log.getStackTraceString(e));
        }
        return -1001L;
    }


    ///自带的看门狗功能
    String reg = "[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*";

    public String persist_sys_appguard_btn_get() {

        return SystemProUtils.get("persist.sys.appguard");
    }

    /**
     * Returns -1 for an empty name, -2 for a name not matching reg, and -3 when the app is not
     * installed. Otherwise 0. Unchecking clears the property to an empty string without
     * validation.
     */
    public int set_PersistSysAppguard_btn(Activity activity, boolean isCheck, String pakcgeName) {

        //如果是要设置
        if (isCheck) {

            //验证package格式
            if (TextUtils.isEmpty(pakcgeName))//如果为空 请填写包名
            {
                return -1;

            }

            //验证package格式
            if (!pakcgeName.matches(reg))////如果不是标准的包名
            {
                return -2;

            }
            //验证应用是否存在
            if (!APKVersionCodeUtils.checkAppInstalled(activity, pakcgeName))////验证应用是否存在
            {
                return -3;

            }
            //设置属性
            SystemProUtils.set("persist.sys.appguard", pakcgeName);

            //查看两个应用是否相等
            if (activity.getPackageName().equalsIgnoreCase(pakcgeName)) {
                return 0;//相等 不需要杀进程的
            } else {
                // When another package is guarded, this process kills itself, so the caller never
                // receives a return value.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            SystemProUtils.set("persist.sys.appguard", "");
        }
        return 0;


    }

    /**
     * Muting writes 1 to the bell control and unmuting writes 0.
     */
    public void Spk_mute_on() {
        SysFileUtils.writebell_control(1);
    }

    public void Spk_mute_off() {
        SysFileUtils.writebell_control(0);
    }

    /**
     * A listener attached after a reply has been cached gets current_val immediately. A null
     * listener only clears the field.
     */
    public void setFCCTL_CONTROL(I_FCCTL_CONTROL iFcctlControl) {
        this.iFcctlControl = iFcctlControl;
        if (iFcctlControl != null){
            if (!TextUtils.isEmpty(current_val)){
                iFcctlControl.showIOResult(current_val);
            }
        }
    }

    private I_FCCTL_CONTROL iFcctlControl = null;

    /**
     * Same replay as setFCCTL_CONTROL. This listener additionally drives the speaker mute in
     * onSuccess.
     */
    public void setFCCTL_CONTROL1(I_FCCTL_CONTROL iFcctlControl1) {
        this.iFcctlControl1 = iFcctlControl1;
        if (iFcctlControl1 != null){
            if (!TextUtils.isEmpty(current_val)){
                iFcctlControl1.showIOResult(current_val);
            }
        }
    }

    private I_FCCTL_CONTROL iFcctlControl1 = null;

    public interface I_FCCTL_CONTROL {

        /**
         * @param val IO 状态结果
         */
        void showIOResult(String val);

    }


    public String Read_Fcctl_Control() {

        return SysFileUtils.readbell_control();
    }


    // 库版本标识
    public  String  getArrVersion(){
        // Fixed string identifying this library build. It is not fetched from the service, unlike
        // getApiVersion.
        return  "2024-08-01_01";
    }


    public static final class Constants {

        /**
         * Backlight uses 0 for on, while NETWORK_TIME_SYNC_ON and FULL_SCREEN use 1. Check the
         * constant's value instead of assuming 1 means on.
         */
        public static final int BACK_LIGHT_BRIGHT_ON = 0;
        public static final int BACK_LIGHT_BRIGHT_OFF = 1;

        /**
         * 定时开关机.
         */
        public static final int SCHEDULE_POWER_ENABLED = 0;
        public static final int SCHEDULE_POWER_DISABLED = 1;

        public static final int NETWORK_TIME_SYNC_ON = 1;
        public static final int NETWORK_TIME_SYNC_OFF = 0;

        public static final int PRIMARY_SCREEN_ID = 0;
        public static final int SECOND_SCREEN_ID = 1;

        public static final int FULL_SCREEN = 1;
        public static final int NORMAL_SCREEN = 0;
    }

    ///旧的定时开关机方式, 已弃用

    @Deprecated
    @Override
    public int schedulePowerOnOff(boolean enable, String msg, long offTime) {
        // Deprecated. Always returns -1 without contacting the service.
        return -1;
    }

    @Deprecated
    @Override
    public List<Map<String, Object>> getSchedulePowerOnOff() {
        // Deprecated. Always returns null without contacting the service.
        return null;
    }

}
