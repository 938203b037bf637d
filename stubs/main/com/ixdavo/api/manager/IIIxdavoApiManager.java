// Stand-in for the vendor's AIDL interface of the hqvt_service system service (in-process binder, no parcelling)
package com.ixdavo.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIIxdavoApiManager extends IInterface {
    void regsiter(String appId, IVKDriveCallBack callBack) throws RemoteException;

    boolean unRegsiter(IVKDriveCallBack callBack) throws RemoteException;

    void sendCmd(String appId, VKDriveCmdBean bean) throws RemoteException;

    String getApiVersion() throws RemoteException;

    int setBacklightBright(int screenId, int bright) throws RemoteException;

    int setSystemBrightness(int bright) throws RemoteException;

    int systemReboot() throws RemoteException;

    int systemShutdown() throws RemoteException;

    int setFullScreen(int enable) throws RemoteException;

    int getFullScreen() throws RemoteException;

    int silentInstallApk(String apkPath) throws RemoteException;

    int unsilentInstallApk(String pkgName) throws RemoteException;

    int setSystemTime(long timeStamp) throws RemoteException;

    int setNetworkTimeSyncEnable(int enable) throws RemoteException;

    int setSystemTimeZone(String timeZoneId) throws RemoteException;

    int schedulePowerOnOff2(boolean enable, long onTime, long offTime) throws RemoteException;

    String getSchedulePowerOnOff2() throws RemoteException;

    int setSystemDpi(int level) throws RemoteException;

    int getSystemDpi() throws RemoteException;

    int setSystemDefaultLauncher(String pkg) throws RemoteException;

    int setEthDhcpMode() throws RemoteException;

    int setStaticIpMode(String ip, String mask, String gateway, String dns1, String dns2) throws RemoteException;

    int getEthmode() throws RemoteException;

    EthInfo getEthInfo() throws RemoteException;

    int silentInstallApkStart(String apkPath, boolean lastApk) throws RemoteException;

    int sys_setWatchDog(boolean enable, long timeOut) throws RemoteException;

    int sys_getWatchDog() throws RemoteException;

    long sys_getWatchDogShutDownTime() throws RemoteException;

    void sys_setWatchDogFeed() throws RemoteException;

    int sys_setDaemonsActivity(boolean inBack, String daemonName, long startTime) throws RemoteException;

    String sys_getDaemonsActivity() throws RemoteException;

    long sys_getDaemonsStartTime() throws RemoteException;

    /**
     * There is no onTransact, unlike generated AIDL code, so the service is reached only by direct
     * Java calls in this process and never through transactions on the binder.
     */
    abstract class Stub extends Binder implements IIIxdavoApiManager {
        private static final String DESCRIPTOR = "com.ixdavo.api.manager.IIIxdavoApiManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The in-process service behind the binder; null for a null binder. */
        public static IIIxdavoApiManager asInterface(IBinder binder) {
            // A binder with no local interface under this descriptor gives null here, whereas
            // generated AIDL code wraps it in a proxy that transacts with the other process.
            return binder == null ? null : (IIIxdavoApiManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
