/*
 * Downloads a zipped web bundle from a URL, unpacks it into the app's "www" folder and checks it
 * by parsing its package.json into a `QzVersion`. The file name at the end of the URL is stored in
 * shared preferences after a successful install, and a later call with the same name skips the
 * download. The download runs on a background thread through Glide; copying, unpacking and
 * validation run in `onPostExecute`. Results reach the caller through `UpgradeCallback` with
 * codes: 1 success, 2 bad argument or no update, 3 download failed, 4 unpack or other error, 5
 * invalid package.
 */
package link.qingzhou.common.web;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;

import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.utils.StringUtils;

import org.apache.commons.io.FileUtils;
import org.zeroturnaround.zip.ZipUtil;

public class UpgradeUtil {

    public static final String TAG = "web-upgrade";
    /**
     * Adds "/package.json" to the path itself and returns null when the text read is empty.
     */
    public static QzVersion getWebVersion(String path) {
        String json = StringUtils.getStringFromFile(new File(path + "/package.json"));
        if (!StringUtils.isEmpty(json)) {
            return JSON.parseObject(json, QzVersion.class);
        }
        return null;
    }

    public static final String SP_KEY_VERSION_PATH = "web_version_path";
    /**
     * The stored path is joined to "package.json" without a separator, so it must end with "/".
     */
    public static QzVersion getWebVersion(Context context) {
        String path = SharedPreferencesUtils.get(context).getString(SP_KEY_VERSION_PATH, null);
        Log.i(TAG, "getWebVersion, path: " + path);
        if (!StringUtils.isEmpty(path)) {
            String json = StringUtils.getStringFromFile(new File(path + "package.json"));
            Log.i(TAG, "web version: " + json);
            if (!StringUtils.isEmpty(json)) {
                return JSON.parseObject(json, QzVersion.class);
            }
        }
        return null;
    }


    /**
     * Holds the URL file name of the last package that installed successfully.
     */
    public static final String SP_KEY_VERSION_FILE = "web_version_file";

    public static void startUpgrade(final Context context, final String url, final UpgradeCallback callback) {
        // Without a callback, nothing can be reported, so the call only logs and returns.
        if (callback == null) {
            Log.e(TAG, "callback为null");
            return;
        }
        if (url == null) {
            if (callback != null) {
                callback.onResult(false, 2, "参数异常");
            }
            return;
        }

        final String version = SharedPreferencesUtils.get(context).getString(SP_KEY_VERSION_FILE, null);
        if (version == null) {
            Log.i(TAG, "local version is null");
        } else {
            Log.i(TAG, "local version file : " + version);
        }
        // Takes the text after the last "/"; "a/b/web-1.2.zip" gives "web-1.2.zip". A URL with no
        // slash gives the whole URL, since -1 + 1 is 0.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        // Only the name is compared, so a changed package served under the same name is not
        // downloaded again.
        if (fileName != null && (version == null || !fileName.equals(version))) {
            // 下载
            new AsyncTask<Object, Void, File>() {

                // AsyncTask runs this on the main thread, so the copy and the unzip block it.
                @Override
                protected void onPostExecute(File file) {
                    super.onPostExecute(file);
                    if (file != null) {
                        Log.d(TAG, "下载成功，file download: " + file.getAbsolutePath());
                        File to = new File(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        try {
                            FileUtils.copyFile(file, to);
                            File webDir = new File(context.getFilesDir() + "/www/");
                            if (!webDir.exists() || !webDir.isDirectory()) {
                                webDir.mkdirs();
                            }
                            // Unpacks the downloaded file itself, not the copy, over whatever
                            // already sits in "www".
                            ZipUtil.unpack(file, webDir);
                            QzVersion newVerion = getWebVersion(webDir.getAbsolutePath());
                            if (newVerion == null || newVerion.getVersion() == null) {
                                // 安装包不合法
                                callback.onResult(false, 5, "升级包不合法");
                            } else {
                                callback.onResult(true, 1, "升级成功");
                                // The name is saved only after success, so any failure leaves the
                                // old value and the next call retries.
                                SharedPreferencesUtils.get(context).edit().putString(SP_KEY_VERSION_FILE, fileName).commit();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onResult(false, 4, "解压失败");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(false, 4, "未知错误：" + e.getMessage());
                        }
                    } else {
                        Log.e(TAG, "版本下载失败");
                        callback.onResult(false, 3, "版本下载失败");
                    }
                }

                @Override
                protected File doInBackground(Object... objects) {
                    File file = null;
                    try {
                        FutureTarget<File> futureTarget =
                                Glide.with(context)
                                        .load(Uri.parse(url))
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        file = futureTarget.get();
                        if (file != null) {
                            callback.onProgress(90, "下载成功.");
                        } else {
                            callback.onProgress(90, "下载失败.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onProgress(90, "下载失败.");
                    }
                    return file;
                }
            }.execute(url);
        } else {
            Log.i(TAG, "未发现更新");
            if (callback != null) {
                callback.onResult(false, 2, "版本未更新");
            }
        }
    }

    /**
     * `onProgress` is called from the background thread. `onResult` is called on the main thread
     * after a download, or directly on the calling thread for the early returns.
     */
    public interface UpgradeCallback {
        void onProgress(int percent, String info);

        void onResult(boolean suc, int code, String msg);
    }

}
