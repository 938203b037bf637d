// Stand-in for Aliyun IoT LinkKit's ThreadTools (LinkKit is not served): runs a task on the main looper.
package com.aliyun.alink.linksdk.tools;

import android.os.Handler;
import android.os.Looper;

public class ThreadTools {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
