// Stand-in for IPCInvoker's logger com.tencent.mm.ipcinvoker.tools.Log, over android.util.Log.
package com.tencent.mm.ipcinvoker.tools;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
