/*
 * On a background thread, reads the installed host's version name and compares it with
 * TARGET_VERSION. Only when the host is older or missing does it stream the APK from the backend
 * into the app's files directory and hand it to the device installer. The UpgradeCallback hears
 * the check, progress, download and install results in that order, all on the worker thread.
 * Progress also goes to the floating window, whose task is removed once the download ends, whether
 * it succeeded or failed.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.hutool.core.util.StrUtil;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import link.qingzhou.common.Constant;

/**
 * Checks the installed WMPF host against the version this app needs and, when it is older or
 * missing, downloads that version from the backend (servier) and installs it through the device
 * SDK, showing the download in the floating progress window.
 */
public class WMPFUpgradeUtils {
    private static final String TAG = "WMPFUpgradeUtils";
    public static final String WMPF_PACKAGE = "com.tencent.wmpf";
    /**
     * Compared by StrUtil.compareVersion, so an installed "2.1.9" is below "2.2.0" and triggers
     * the download; it also names the file fetched and saved.
     */
    public static final String TARGET_VERSION = "2.2.0";

    /**
     * Every method is called on the upgrade thread, not the main thread.
     */
    public interface UpgradeCallback {
        void onCheckComplete(boolean needUpgrade, String currentVersion);

        void onDownloadProgress(int progress);

        void onDownloadComplete(boolean success, String apkPath);

        void onInstallComplete(boolean success);
    }

    /** Runs on its own thread; the callback hears each step. */
    public static void checkAndUpgrade(final Context context, final UpgradeCallback callback) {
        new Thread(() -> {
            String current = installedVersion(context);
            // A missing host (null) always needs the upgrade.
            boolean needUpgrade = current == null || StrUtil.compareVersion(current, TARGET_VERSION) < 0;
            callback.onCheckComplete(needUpgrade, current);
            if (!needUpgrade) {
                return;
            }
            File apk = download(context, callback);
            // Runs whether the download succeeded or failed, so the progress task never stays on
            // screen.
            FloatingProgressUtils.getInstance().removeTask("wmpf_download");
            callback.onDownloadComplete(apk != null, apk == null ? null : apk.getAbsolutePath());
            if (apk != null) {
                // Install is only attempted, and onInstallComplete only called, after a successful
                // download.
                callback.onInstallComplete(DeviceInfoUtil.install(apk.getAbsolutePath()));
            }
        }).start();
    }

    /** The host's version name, or null when it is not installed. */
    public static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WMPF_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static File download(Context context, UpgradeCallback callback) {
        String url = Constant.Url.buildNoParam("/wmpf-" + TARGET_VERSION + ".apk");
        // The same file in the app's files directory is written over on each download.
        File apk = new File(context.getFilesDir(), "wmpf-" + TARGET_VERSION + ".apk");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG, "download " + url + ": " + response.code());
                // Closes the body so the connection is released before giving up.
                response.body().close();
                return null;
            }
            // contentLength is -1 when the server sends no length; progress then stays at 0 for
            // the whole download.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent done: 4 MB of 16 MB gives 4*100/16 = 25. Multiplying before dividing
                    // keeps the integer result exact.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Callbacks fire only when the whole percent changes, so at most about 101
                    // times rather than once per 8 KB read.
                    if (progress != shown) {
                        shown = progress;
                        callback.onDownloadProgress(progress);
                        FloatingProgressUtils.getInstance().showWMPFDownload(progress);
                    }
                }
            }
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
            return null;
        }
    }
}
