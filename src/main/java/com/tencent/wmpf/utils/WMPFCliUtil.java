/*
 * Static helpers for the client side convert between JSON text and maps, work out the current
 * process name, assert thread and device state, and time actions. The process name is resolved
 * once and cached in a static field. On Android 9 and later it comes from the platform API. On
 * older releases a reflective call on the framework's activity thread is tried, and if that
 * throws, the running-process list and then the process command line. The two profile overloads
 * share one timing path, the void form wrapping its action as a callable that returns null.
 */
package com.tencent.wmpf.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.cli.api.WMPFApiException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WMPFCliUtil {
    private static final String TAG = "WMPFCli.Util";
    /**
     * Empty means not yet resolved, so a lookup that yields empty or null is tried again on the
     * next call.
     */
    private static String currentProcessName = "";

    private WMPFCliUtil() {
    }

    /**
     * Copies only the top-level keys; nested objects and arrays stay as org.json values. Malformed
     * input is logged and yields an empty map instead of an exception.
     */
    public static Map<String, Object> json2Map(String mapJson) {
        Map<String, Object> r = new HashMap<>();
        try {
            JSONObject injectJsMap = new JSONObject(mapJson);
            Iterator<String> keys = injectJsMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                r.put(key, injectJsMap.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("json2map fail, mapJson:%s e:%s", mapJson, e));

        }
        return r;
    }

    public static String map2Json(Map<String, Object> data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, String.format("map2Json fail e:%s", e));
        }
        // Callers get an empty string, not null, when the map cannot be turned into JSON.
        return "";
    }


    public static String getCliProcessName() {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = Application.getProcessName();
        } else {
            try {
                // The reflective lookup can return null without throwing, in which case no
                // fallback runs and null is returned without being cached.
                currentProcessName = getCurrentProcessNameByActivityThread();
            } catch (Exception e) {
                currentProcessName = getProcessNameByPid(WMPFBoot.getAppContext(), android.os.Process.myPid());
            }
        }
        return currentProcessName;
    }

    private static String getProcessNameByPid(Context context, int pid) {
        if (context == null || pid <= 0) {
            return "";
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            // A process is matched only if its pid equals the one asked for and its name is
            // non-empty; otherwise the lookup falls through to the command line.
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                if (info.pid == pid
                        && info.processName != null
                        && !info.processName.equals("")) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        // fall back to the process command line
        byte[] buffer = new byte[128];
        InputStream is = null;

        try {
            final String exeFileName = "/proc/" + pid + "/cmdline";
            is = new BufferedInputStream(new FileInputStream(exeFileName));
            int read = is.read(buffer);
            if (read > 0) {
                // Each command-line argument ends with a NUL byte, so the copy stops at the first
                // byte that is zero or negative. For "app:worker" followed by NUL and more
                // arguments, the result is "app:worker"; names longer than 128 bytes come back cut
                // at 128.
                for (int i = 0; i < read; i++) {
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        read = i;
                        break;
                    }
                }
                return new String(buffer, 0, read);
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        return "";
    }


    private static String getCurrentProcessNameByActivityThread() throws Exception {
        String processName = null;
        @SuppressLint("PrivateApi")
        Class<?> activityThread = Class.forName("android.app.ActivityThread", false,
                Application.class.getClassLoader());
        Method declaredMethod = activityThread.getDeclaredMethod("currentProcessName",
                (Class<?>[]) new Class[0]);
        declaredMethod.setAccessible(true);
        // The target is a static method, so it is invoked with a null receiver; a result that is
        // not a String gives null.
        Object result = declaredMethod.invoke(null, new Object[0]);
        if (result instanceof String) {
            processName = (String) result;
        }
        return processName;
    }

    public static void assertWorkerThread() {
        // Throws when called on the main thread; a thread with no looper passes because its looper
        // is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("invoke in worker thread");
        }
    }

    public static void assertDeviceActivated() throws WMPFApiException {
        // Any WMPFApiException from the activation call reaches the caller unchanged.
        WMPF.getInstance().getDeviceApi().activateDevice();
    }


    /**
     * Runs the action and logs its elapsed time.
     *
     * @param tag    Tag name.
     * @param action Action to execute.
     */
    public static <E extends Exception> void profile(String tag, ExceptionalRunnable<E> action) throws E {
        profile(tag, () -> {
            action.run();
            return null;
        });
    }

    /**
     * Runs the action, logs its elapsed time and returns its result.
     *
     * @param tag    Tag name.
     * @param action Action to execute.
     */
    public static <T, E extends Exception> T profile(String tag, ExceptionalCallable<T, E> action) throws E {
        // Elapsed realtime is monotonic, so wall-clock changes do not skew the figure; if the
        // action throws, nothing is logged.
        long start = SystemClock.elapsedRealtime();
        T r = action.call();
        Log.i(TAG, "profile: [%s] cost [%d] ms", tag, SystemClock.elapsedRealtime() - start);
        return r;
    }

}
