// Stand-in for IPCInvoker's IPCInvokeLogic: the context and process name of the calling process.
package com.tencent.mm.ipcinvoker;

import android.app.Application;
import android.content.Context;

public final class IPCInvokeLogic {
    private static volatile Context context;

    private IPCInvokeLogic() {
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
