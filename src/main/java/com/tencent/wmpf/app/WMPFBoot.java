package com.tencent.wmpf.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.mm.ipcinvoker.IPCInvokeLogic;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.wmpf.cli.model.WMPFDevice;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * Client SDK entry: keeps the app context and the device to activate, and opens this process to
 * IPC so that WMPF can call back into it.
 */
public final class WMPFBoot {
    private static volatile Context appContext;
    private static volatile WMPFDevice device;

    private WMPFBoot() {
    }

    public static void init(Context context, WMPFDevice wmpfDevice) {
        appContext = context.getApplicationContext();
        device = wmpfDevice;
        IPCInvokeLogic.setContext(appContext);
        IPCInvoker.addIPCService(appContext.getPackageName(), WMPFCliUtil.getCliProcessName(),
                WMPFCliMainProcessService.class);
    }

    /**
     * Null until init.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static WMPFDevice getDevice() {
        return device;
    }

    /**
     * The service through which WMPF reaches this app's main process.
     */
    public static class WMPFCliMainProcessService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
