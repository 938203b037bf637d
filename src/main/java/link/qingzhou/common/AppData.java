/*
 * Application subclass that sets up process-wide services, but only in the main process. In that
 * process it starts Bugly crash reporting with a crash callback that ends the process, a registry
 * of live activities, the network state monitor, an EventBus subscription for toast events and the
 * static web server. Activities are tracked from their creation to their destruction, so exit()
 * can finish every one of them before terminating the process. onTerminate undoes the network
 * monitor and web server setup. onCreate does not call setupGlobal, so the Bugly user id is set
 * only when some other caller invokes it.
 */
package link.qingzhou.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.eventbus.EventShowToast;
import link.qingzhou.common.utils.NetworkStateMonitor;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.ShellUtil;
import link.qingzhou.common.web.StaticWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppData extends Application {

    private static final int MAX_REBOOT_TIMES = 3;
    private static final int MAX_REBOOT_DURATION = 600000;
    private static final String TAG = "AppData";
    private List<Activity> activityList;
    private CrashHandler crashHandler = null;
    private NetworkStateMonitor networkStateMonitor;
    private StaticWebServer staticWebServer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "version: " + PackageUtil.getVersionName(this));
        // Secondary processes of the app have names of the form package:suffix and skip all setup.
        // A null name, returned when the process list is unavailable or has no entry for this pid,
        // is treated as the main process.
        String processName = getProcessName(this);
        Log.d(TAG, "pid: " +processName);
        // 子进程不做初始化
        if (processName != null && processName.contains(":")) {
            return;
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppPackageName(getPackageName());
        // As soon as Bugly starts handling a crash, the callback ends the process through
        // restartSelf; the map it builds for extra report fields is empty.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int emCrashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String,String>();
                restartSelf();
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                           String errorStack) {
                try {
                    // Fixed extra payload attached to each crash report; null is returned if UTF-8
                    // encoding throws.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

        // Activity tracking is set up before the other services start, and registering with
        // EventBus is what lets onMessageEvent receive toast events.
        initActivityMonitor();
        networkStateMonitor = NetworkStateMonitor.get();
        networkStateMonitor.init(this);
        EventBus.getDefault().register(this);
        initWebServer();
    }

    private void initWebServer() {
        staticWebServer = StaticWebServer.get();
        staticWebServer.init();
    }

    /**
     * Closes the open connections and drops the reference. A second call, or a call before
     * initWebServer, does nothing because the field is null then.
     */
    private void destroyWebServer() {
        if (staticWebServer != null) {
            staticWebServer.closeAllConnections();
            staticWebServer = null;
            Log.e("onPause", "app pause, so staticWebServer close");
        }
    }

    public void setupGlobal() {
        // The user id is the school name and the device id joined by an underscore, e.g. school A
        // and device 42 give A_42.
        CrashReport.setUserId(ConfigUtil.getSchoolName() + "_" + ConfigUtil.getDeviceId());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Reverses the network monitor init and the web server start done in onCreate.
        networkStateMonitor.unInit(this);
        destroyWebServer();
    }

    private void initActivityMonitor() {
        // Holds every activity between its creation and its destruction; the synchronized wrapper
        // makes each single add or remove call atomic.
        activityList = Collections
                .synchronizedList(new ArrayList<Activity>());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

        });
    }

    /**
     * 退出app
     */
    public void exit() {
        // 退出全部activity
        Iterator<Activity> iterator = activityList.iterator();
        // Each activity is finished and then removed through the iterator. finish() only requests
        // destruction, so onActivityDestroyed may later remove an entry that is already gone,
        // which List.remove tolerates.
        while (iterator.hasNext()) {
            iterator.next().finish();
            iterator.remove();
        }
        activityList.clear();

        // 进程退出
        System.exit(0);

    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which Toast needs; the message is shown
     * briefly with the application as context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventShowToast msg){
        Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Only terminates the process with exit status 0 and starts nothing itself; both the Bugly
     * crash callback and CrashHandler use it.
     */
    public void restartSelf() {
        System.exit(0);
    }

    public String getProcessName(Context cxt) {
        // Finds the running process whose pid equals this one. Returns null when the system gives
        // no list or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void startBackGroundInit() {
        // Runs grantPermission on a new thread so the shell commands do not block the caller.
        new Thread() {
            @Override
            public void run() {
                grantPermission();
            }
        }.start();
    }

    private void grantPermission() {
        Log.i(TAG, "grantPermission: " + getPackageName());
        int versionCode = Build.VERSION.SDK_INT;
        // Grants happen only on API level 24 and above; below that the method does nothing. Each
        // permission is granted with a pm grant command for this package, always with true as
        // ShellUtil's second argument.
        if (versionCode >= 24) {
            ShellUtil.execCommand(
                    String.format("pm grant %s android.permission.ACCESS_FINE_LOCATION", getPackageName()), true);
            ShellUtil.execCommand(
                    String.format("pm grant %s android.permission.ACCESS_COARSE_LOCATION", getPackageName()), true);
            ShellUtil.execCommand(
                    String.format("pm grant %s android.permission.READ_PHONE_STATE", getPackageName()), true);
            ShellUtil.execCommand(
                    String.format("pm grant %s android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()), true);

            ShellUtil.execCommand(String.format("pm grant %s android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()), true);
            ShellUtil.execCommand(String.format("pm grant %s android.permission.CAMERA", getPackageName()), true);
        }
    }

    /**
     * Uncaught-exception handler that logs the exception's message and stack trace, then ends the
     * process through restartSelf.
     */
    class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Application app = null;

        public CrashHandler(Application app) {
            this.app = app;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.d(TAG, "uncaughtException: " +ex.getMessage());
            ex.printStackTrace();
            restartSelf();
        }
    }
}
