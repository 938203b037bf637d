/*
 * Checks the SDK on a background thread after a delay. It first warns the server when the SDK's
 * end time is near. It then fetches the server config for the current arcVersion. If that config
 * describes a different build, it downloads the zip, unpacks it, copies its lib folder over the
 * app's native library directory with a shell command, and kills the process. The static
 * checkStatus lets only one check start while it is 0.
 */
package link.qingzhou.common.arcsoft;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.ShellUtil;
import link.qingzhou.common.utils.StringUtils;

import org.zeroturnaround.zip.ZipUtil;

public class SdkChecker {
    private static final String TAG = "SdkChecker";
    /**
     * State of the check: 0 is idle, 1 means a check has started, 2 means a matching config was
     * handled, and -1 means the config was unusable. Only onFailure puts it back to 0, so after 2
     * or -1 every later call is ignored.
     */
    static volatile int checkStatus = 0;
    /**
     * delay is milliseconds slept on the new thread before the end-time check, and the call itself
     * returns at once.
     */
    public static void checkSdkVersion(final Context context, final VersionObj versionObj, final int delay) {
        Log.i(TAG, JSON.toJSONString(versionObj));
        if (checkStatus != 0) {
            Log.i(TAG, "check status on going: " + checkStatus);
            return;
        }
        checkStatus = 1;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                checkEndTime(versionObj);

                // The config key is made per SDK version, e.g. arcVersion "3.0" gives
                // "arcSdkVersion_3.0".
                String paramKey = "arcSdkVersion_" + versionObj.arcVersion;
                HttpWorker.getInstance().loadConfig(paramKey, new HttpWorker.HttpCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        checkStatus = 0;
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            if (!StringUtils.isEmpty(result)) {
                                JSONObject resObj = JSON.parseObject(result);
                                // The response is a JSON object whose configValue is itself a JSON
                                // string holding a VersionObj.
                                String valueStr =  resObj.getString("configValue");
                                if (!StringUtils.isEmpty(valueStr)) {
                                    VersionObj newVersionObj = JSON.parseObject(valueStr, VersionObj.class);
                                    // Only a config for the same arcVersion is accepted. A
                                    // differing buildDate or sdkVersion, per VersionObj.equals,
                                    // triggers the upgrade.
                                    if (newVersionObj != null && newVersionObj.arcVersion.equals(versionObj.arcVersion)) {
                                        if (!newVersionObj.equals(versionObj)) {
                                            //arc soft 更新
                                            upgradeSdk(context, newVersionObj);
                                        }else{
                                            Log.i(TAG, "arc soft 未更新");
                                        }
                                        checkStatus = 2;
                                        return;
                                    }
                                }
                            }
                            // Reached when the result or configValue is empty, parsing yields
                            // null, or the arcVersion differs.
                            Log.e(TAG, "arcSoft版本配置错误！！, response: " + result);
                            checkStatus = -1;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }.start();
    }

    private static void checkEndTime(VersionObj versionObj){
        String endTimeStamp = versionObj.getEndTime();
        if (!StringUtils.isEmpty(endTimeStamp)) {
            // endTime holds seconds and is scaled to milliseconds to compare with
            // currentTimeMillis.
            long endTime = Long.parseLong(endTimeStamp) * 1000;
            final long validTime = 2592000000L;//30 天
            // Warns when fewer than 30 days remain, e.g. 10 days left gives 864000000 <
            // 2592000000. An end time already past gives a negative difference and warns too.
            if (endTime - System.currentTimeMillis() < validTime) {
                Log.e(TAG, "arc sdk invalid!!! 虹软SDK即将过期");
                JSONObject logObj = new JSONObject();
                logObj.put("topic", "人脸识别SDK即将过期");
                logObj.put("desc", String.format(Locale.getDefault(), "过期时间：%s, 设备ID: %d", new Date(endTime), ConfigUtil.getDeviceId()));
                logObj.put("level", 1);
                HttpWorker.getInstance().reportSysLog(logObj, new HttpWorker.HttpCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Log.e(TAG, "report sys log fail");
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.i(TAG, "report sys log success");
                    }
                });
            } else {
                Log.i(TAG, "arc sdk valid, skip");
            }
        } else {
            Log.e(TAG, "arc sdk endTime invalid, skip.");
        }
    }

    private static void upgradeSdk(Context context, VersionObj versionObj) {
        Log.i(TAG, "upgradeSdk");
        try {
            // get() blocks until Glide has fetched sdkUrl and returns the downloaded file.
            File file = Glide.with(context)
                    .load(Uri.parse(versionObj.sdkUrl))
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (file != null && file.exists()) {
                Log.d(TAG, "file download: " + file.getAbsolutePath());
                try {
                    File targetDir = context.getExternalFilesDir("arcSdk");
                    ZipUtil.unpack(file, targetDir);
                    String soDir = context.getApplicationInfo().dataDir + "/lib";
                    String cmd = String.format("cp -rf %s/lib/* %s/", targetDir.getAbsolutePath(), soDir);
                    Log.i(TAG, "cmd: " + cmd);
                    ShellUtil.execCommand(cmd, true);
                    // Ends the process, since native libraries already loaded in it stay in use,
                    // so the copied files take effect only in a new process.
                    Process.killProcess(Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "下载sdk版本失败2: " + versionObj.sdkUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "下载sdk版本失败: " + versionObj.sdkUrl);
        }

    }
}
