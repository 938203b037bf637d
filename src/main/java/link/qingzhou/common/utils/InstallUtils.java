/*
 * Downloads an APK through Glide on a background thread, copies it into the shared download
 * directory and asks the device to install it, reporting each outcome with a toast. install builds
 * a pm install shell command with the path single-quoted and reads success from the command's
 * output. Result is a plain holder for a numeric code and a message.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;

public class InstallUtils {

    private static final String TAG = "install";


    /**
     * Uses the running app's own package name as appId.
     */
    public static void startUpgrade(Context context, String upgradeUrl) {
        String appId = context.getPackageName();
        startUpgrade(context, appId, upgradeUrl);
    }


    public static void startUpgrade(final Context context, final String appId, final String upgradeUrl) {
        if (upgradeUrl == null) return;
        ToastUtils.show("开始软件升级");
        // The file name is everything after the last slash, so a URL ending in /files/app.apk
        // saves to /sdcard/download/app.apk.
        String fileName = upgradeUrl.substring(upgradeUrl.lastIndexOf('/') + 1);
        String downloadDir = "/sdcard/download/";
        final String downloadPath = downloadDir + fileName;
        // Glide's get() blocks until the download finishes, so it runs in doInBackground;
        // onPostExecute then runs on the main thread with the cached file, or null on any download
        // error.
        new AsyncTask<Object, Void, File>() {

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (file != null) {
                    Log.d(TAG, "file download: " + file.getAbsolutePath());
                    try {
                        // Copies out of Glide's cache, and a copy failure ends the upgrade before
                        // any install attempt.
                        org.apache.commons.io.FileUtils.copyFile(file, new File(downloadPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "软件升级：拷贝文件失败！", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "复制文件失败");
                        return;
                    }
                    if (DeviceInfoUtil.install(downloadPath)) {
                        Toast.makeText(context, "安装成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "软件升级：版本下载失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected File doInBackground(Object... objects) {
                try {
                    return Glide.with(context)
                            .load(Uri.parse(upgradeUrl))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.execute(upgradeUrl);
    }


    /**
     * -r replaces an installed app, -t allows test packages and -i sets the recorded installer
     * package name.
     */
    public static boolean install(String downloadPath, String appId) {
        // 请求root
        String cmd = String.format("pm install -i %s --user 0 -r -t %s", "link.qingzhou.installer", shellQuote(downloadPath));
        Log.d(TAG, "install cmd: " + cmd);
        String msg = ShellUtil.execCommand(cmd, true).successMsg;
        Log.d(TAG, "install msg is: " + msg);
        // Success is judged only by the word Success in the command's success output; a null
        // message counts as failure.
        boolean result = msg != null && msg.contains("Success");
        Log.d(TAG, "install result is: " + result);
        return result;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
     * one word; it's becomes 'it'\''s', and null becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    public static class Result {
        int code;
        String msg;

        public Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
