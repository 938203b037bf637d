/*
 * Starts the WMPF wake-up activity for one action and routes its result back to the caller's
 * callback across processes. startActivity assigns a new integer key, stores the callback under
 * it, and puts the key, the action name, this process's process and package names, and any extras
 * into the intent. The WMPF side later calls sendResult, which delivers the response over IPC to
 * IPCTaskSendResult in the named process; that task looks up the key, runs the callback once and
 * removes it. Both paths lock on the class, so assigning keys, storing callbacks and looking them
 * up never overlap.
 */
package com.tencent.wmpf.cli.api;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvokeLogic;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.mm.ipcinvoker.tools.PackageNameUtil;
import com.tencent.mm.ipcinvoker.type.IPCVoid;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.cli.model.WMPFWakeUpResponse;
import com.tencent.wmpf.utils.WMPFCliUtil;

import java.util.Locale;

public final class WMPFWakeUpInvokeActivityLauncher {
    private static final String TAG = "WMPFCli.WakeUpInvoke";
    public static final String INTENT_EXT_ACTION_KEY = "INTENT_EXT_ACTION_KEY";
    public static final String INTENT_EXT_PACKAGE_NAME = "INTENT_EXT_PACKAGE_NAME";
    public static final String INTENT_EXT_PROCESS_NAME = "INTENT_EXT_PROCESS_NAME";
    public static final String INTENT_EXT_RES_KEY = "INTENT_EXT_RES_KEY";
    public static final int RET_CODE_SUCCESS = 0;
    public static final int RET_CODE_FAIL = -1;
    public static final String INTENT_EXT_PARAMS = "INTENT_EXT_PARAMS";
    public static final String INTENT_EXT_CLEAR_TASK_AND_EXCLUDE_FROM_RECENTS = "INTENT_EXT_CLEAR_TASK_AND_EXCLUDE_FROM_RECENTS";
    /**
     * Pending callbacks by result key; an entry stays from startActivity until its result arrives,
     * so a result that never comes leaves its callback here.
     */
    private static final SparseArray<WMPFWakeUpInvokeActivityResultCallback> results = new SparseArray<>();
    /**
     * Last key handed out; it starts at 0, so the first key is 1.
     */
    private static int retKeyIndex = 0;

    public enum WMPFWakeUpInvokeActivityAction {

        DEFAULT {
            @Override
            public String getImplClass() {
                return "com.tencent.wmpf.wakeup.WMPFWakeUpDefaultAction";
            };
        },

        SCAN_CODE {
            @Override
            public String getImplClass() {
                return "com.tencent.wmpf.wakeup.WMPFWakeUpScanCodeAction";
            };
        },
        QR_LOGIN {
            @Override
            public String getImplClass() {
                return "com.tencent.wmpf.wakeup.WMPFWakeUpQRLoginAction";
            }
        },

        REQUEST_PERMISSION {
            @Override
            public String getImplClass() {
                return "com.tencent.wmpf.wakeup.WMPFWakeUpRequestPermissionAction";
            }
        };

        /**
         * Returns the fully qualified name of the class that carries out the action; the intent
         * itself carries only action.name().
         */
        public abstract String getImplClass();

    }

    public interface WMPFWakeUpInvokeActivityResultCallback {
        /**
         * 结果回调
         * @param response 结果包装
         */
        void onResult(WMPFWakeUpResponse response);
    }

    private WMPFWakeUpInvokeActivityLauncher() {
    }

    /**
     * 拉起 WMPFWakeUpInvokeActivity 执行一次唤醒动作，结果通过 resultCallback 回调。
     *
     * @param action        唤醒类型
     * @param resultCallback 执行结束回调
     */
    public static synchronized void startActivity(WMPFWakeUpInvokeActivityAction action,
                                                  WMPFWakeUpInvokeActivityResultCallback resultCallback) {
        startActivity(action, null, resultCallback);
    }

    public static synchronized void startActivity(WMPFWakeUpInvokeActivityAction action,
                                                  Bundle extras,
                                                  WMPFWakeUpInvokeActivityResultCallback resultCallback) {
        retKeyIndex++;
        // When the counter passes Integer.MAX_VALUE it wraps to a negative value and is reset to
        // 0, so keys stay non-negative; because put replaces, a reused key whose old callback is
        // still pending overwrites that callback.
        if (retKeyIndex < 0) retKeyIndex = 0;

        ComponentName componentName = new ComponentName(
                "com.tencent.wmpf",
                "com.tencent.wmpf.wakeup.WMPFWakeUpInvokeActivity");
        String targetProcessName = WMPFCliUtil.getCliProcessName();
        // Derives the package the result is sent back to from the CLI process name, with the
        // current process name as a second input.
        String targetPackageName = PackageNameUtil.fromProcessName(targetProcessName, IPCInvokeLogic.getCurrentProcessName());
        Intent intent = new Intent();
        // Required because the context used at the end is not guaranteed to be an Activity, and
        // Android refuses to start an activity from a non-Activity context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Clear-task and exclude-from-recents are on by default: with no extras, or with extras
        // that lack the key, getBoolean falls back to true, and only an explicit false keeps the
        // existing task.
        if (extras == null || extras.getBoolean(INTENT_EXT_CLEAR_TASK_AND_EXCLUDE_FROM_RECENTS, true)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        intent.setComponent(componentName);
        intent.putExtra(INTENT_EXT_ACTION_KEY, action.name());
        intent.putExtra(INTENT_EXT_RES_KEY, retKeyIndex);
        intent.putExtra(INTENT_EXT_PROCESS_NAME, WMPFCliUtil.getCliProcessName());
        intent.putExtra(INTENT_EXT_PACKAGE_NAME, targetPackageName);
        if (extras != null) {
            intent.putExtra(INTENT_EXT_PARAMS, extras);
        }
        // The callback is stored before the activity starts, so its key is already known when a
        // result comes back; a null callback is stored too and is later handled as not found.
        results.put(retKeyIndex, resultCallback);
        Log.i(TAG, String.format(Locale.ENGLISH, "startActivity: key=[%d] action=[%s]", retKeyIndex, action.name()));
        IPCInvokeLogic.getContext().startActivity(intent);
    }

    public static void sendResult(String targetProcessName, String targetPackageName, WMPFWakeUpResponse response) {
        // Registers the CLI main process service for the target process so that IPCInvoker can
        // reach it before the async call.
        IPCInvoker.addIPCService(targetPackageName, targetProcessName, WMPFBoot.WMPFCliMainProcessService.class);
        // The empty callback means the sender neither waits for delivery nor checks it.
        IPCInvoker.invokeAsync(targetProcessName, response, IPCTaskSendResult.class,
                (IPCInvokeCallback<IPCVoid>) ret -> {
                });
    }

    /**
     * Handles a delivered result in the process that started the activity, matching it to a stored
     * callback by its result key.
     */
    private static class IPCTaskSendResult implements IPCAsyncInvokeTask<WMPFWakeUpResponse, IPCVoid> {

        @Override
        public void invoke(WMPFWakeUpResponse request, IPCInvokeCallback<IPCVoid> callback) {
            // The callback runs while holding the class lock. A key with no entry, such as one
            // already answered, is only logged.
            synchronized (WMPFWakeUpInvokeActivityLauncher.class) {
                int retKey = request.getResultKey();
                WMPFWakeUpInvokeActivityResultCallback resultCallback = results.get(retKey);
                if (resultCallback != null) {
                    resultCallback.onResult(request);
                    Log.i(TAG, String.format("invoke: key=[%d] callback resulted", retKey));
                    results.remove(retKey);
                } else {
                    Log.w(TAG, "resultCallback handler not found");
                }
            }
        }
    }
}
