/*
 * Receiving-side task that serves every synchronous IPC request. addTaskImpl registers task
 * classes by stub name. invoke creates one task instance per name on first use, under the class
 * lock, and caches it. The invoke-token check is skipped for a verified host-package caller or a
 * task registered without it. Exceptions thrown by a task become an error response of that task's
 * response class. invoke logs IPC and implementation times, then runs the registered hooks before
 * and after delivering the result.
 */
package com.tencent.wmpf.cli.task.pb;

import android.os.SystemClock;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvokeLogic;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.cli.task.AbsWMPFSyncInvokeTask;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.cli.task.WMPFSyncInvokeRequestWrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WMPFSyncInvokeDispatcher
        implements IPCAsyncInvokeTask<WMPFSyncInvokeRequestWrapper, AbstractWMPFSyncInvokeResponse> {
    private static final String TAG = "WMPFCli.SyncInvoke";

    /**
     * Filled by addTaskImpl, which does not take the class lock that invoke uses, so registration
     * should be finished before requests arrive.
     */
    static protected final Map<String, Class<? extends AbsWMPFSyncInvokeTask>> tasks = new HashMap<>();
    /**
     * Cached task instances, one per stub name. Every later request for that name reuses the same
     * object, so any state a task keeps is shared across calls.
     */
    static protected final Map<String, AbsWMPFSyncInvokeTask<AbstractWMPFSyncInvokeRequest<?>,
            AbstractWMPFSyncInvokeResponse>> tasksObjs = new HashMap<>();
    /**
     * A name with no entry here reads as null. Boolean.TRUE.equals(null) is false, so such a task
     * skips the token check.
     */
    static protected final Map<String, Boolean> needCheckInvokeTokenMap = new HashMap<>();
    /**
     * Hooks run in the order they were added.
     */
    private static final LinkedList<WMPFInvokeCallbackHook> callbackHooks = new LinkedList<>();

    /**
     * Registers with the token check required.
     */
    public static void addTaskImpl(WMPFSyncInvokeImplStub stub, Class<? extends AbsWMPFSyncInvokeTask> clazz) {
        addTaskImpl(stub, clazz, true);
    }

    public static void addTaskImpl(WMPFSyncInvokeImplStub stub, Class<? extends AbsWMPFSyncInvokeTask> clazz, boolean needCheckInvokeToken) {
        String name = stub.name();

        // A second registration under the same stub name throws, and the first class stays
        // registered.
        if (tasks.get(name) != null) {
            throw new IllegalStateException("different api can not has a same name");
        }
        tasks.put(name, clazz);
        needCheckInvokeTokenMap.put(name, needCheckInvokeToken);
    }

    public boolean checkInvokeToken(String token, int uid) {
        if (!WMPFInvokeToken.INSTANCE.checkInvokeToken(token, uid)) {
            Log.w(TAG, "invoke: check invoke token fail");
            return false;
        }

        return true;
    }

    /**
     * Hooks apply to every request handled by any dispatcher instance, since the list is static.
     */
    public static void addCallbackHook(WMPFInvokeCallbackHook hook) {
        callbackHooks.add(hook);
    }

    public interface WMPFInvokeCallbackHook {
        void onPreCallback(AbstractWMPFSyncInvokeRequest<?> request, AbstractWMPFSyncInvokeResponse response);

        void onPostCallback(AbstractWMPFSyncInvokeRequest<?> request, AbstractWMPFSyncInvokeResponse response);
    }

    @Override
    public void invoke(WMPFSyncInvokeRequestWrapper wrapper, IPCInvokeCallback<AbstractWMPFSyncInvokeResponse> callback) {
        AbstractWMPFSyncInvokeResponse result = null;
        WMPFSyncInvokeImplStub stub = wrapper.getImplStub();
        String name = stub.name();
        AbsWMPFSyncInvokeTask<AbstractWMPFSyncInvokeRequest<?>, AbstractWMPFSyncInvokeResponse>
                task;
        // The lock ensures that concurrent first requests for a name create only one task
        // instance.
        synchronized (WMPFSyncInvokeDispatcher.class) {
            task = tasksObjs.get(name);
            if (task == null) {
                Class<? extends AbsWMPFSyncInvokeTask> taskClazz = tasks.get(stub.name());
                try {
                    // The task class needs an accessible no-arg constructor. Otherwise the caller
                    // receives null, which invokeSync reports as WMPFDisconnectedException.
                    task = taskClazz.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    Log.w(TAG, String.format("invoke: no suitable implementation to sync invoke [%s]", stub.name()));
                    callback.onCallback(null);
                    return;
                }
                tasksObjs.put(name, task);
            }
        }

        AbstractWMPFSyncInvokeRequest<?> request = wrapper.getRequest();
        // For example, if the request was stamped at 1000 and this reads 1012, the IPC cost is 12
        // ms.
        long ipcElapsedTime = SystemClock.uptimeMillis() - request.getInvokeTimestamp();

        // 来自宿主包的请求或注册时无需校验的task跳过invoke token校验
        if (skipCheckInvokeToken(wrapper) || !Boolean.TRUE.equals(needCheckInvokeTokenMap.get(name)) ||
                checkInvokeToken(request.getClientInvokeToken(), WMPFService.getIPCThreadLocalCallingUid())) {
            // Conditions are checked in order and short-circuit: a verified host-package caller,
            // then a task that needs no check, then the token against the calling uid. The token
            // is consulted only when the first two do not apply.
            try {
                result = task.onInvoke(request);
            } catch (Throwable e) {
                // Any Throwable, Errors included, becomes an ErrType_NORMAL response with code -1
                // and a message holding the exception and its stack trace.
                result = createResponse(task, new TaskError(TaskError.ErrType_NORMAL ,-1, "catch: "+e+", stack: "+android.util.Log.getStackTraceString(e)));
                Log.w(TAG, "invoke [%s] failed [%s]", stub.name(), android.util.Log.getStackTraceString(e));
            }
        }else{
            // The task does not run. The caller receives the task's response class carrying
            // ERR_INVOKE_TOKEN.
            result = createResponse(task, TaskError.ERR_INVOKE_TOKEN);
        }
        // For example, with a stamp of 1000, an IPC cost of 12 and a current reading of 1050, the
        // implementation took 1050 - 1000 - 12 = 38 ms.
        long implElapsedTime = SystemClock.uptimeMillis() - request.getInvokeTimestamp() - ipcElapsedTime;
        Log.i(TAG, "invoke [%s] ipc cost [%d]ms, impl cost [%d]ms, req=[%s], resp=[%s]",
                stub.name(), ipcElapsedTime, implElapsedTime, request, result);
        // The first pre-hook that throws stops the rest of the pre-hooks, but the callback still
        // runs.
        try {
            for (WMPFInvokeCallbackHook hook : callbackHooks) {
                hook.onPreCallback(request, result);
            }
        } catch (Exception e) {
            Log.e(TAG, "invoke [%s] pre callback hook invoke failed [%s]", stub.name(), e);
        }
        try {
            // The finally block runs the post-hooks even if delivering the result throws. That
            // exception still propagates afterwards.
            callback.onCallback(result);
        } finally {
            try {
                for (WMPFInvokeCallbackHook hook : callbackHooks) {
                    hook.onPostCallback(request, result);
                }
            } catch (Exception e) {
                Log.e(TAG, "invoke [%s] post callback hook invoke failed [%s]", stub.name(), e);
            }
        }
    }

    private boolean skipCheckInvokeToken(WMPFSyncInvokeRequestWrapper wrapper) {
        // The self-declared application id alone is not enough. The calling uid must also own the
        // host package.
        if (!"com.tencent.wmpf".equals(wrapper.getRequest().getClientApplicationId())) {
            return false;
        }
        String[] packages = IPCInvokeLogic.getContext().getPackageManager()
                .getPackagesForUid(WMPFService.getIPCThreadLocalCallingUid());
        if (packages == null) {
            return false;
        }
        for (String pkg : packages) {
            if ("com.tencent.wmpf".equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    public AbstractWMPFSyncInvokeResponse createResponse(AbsWMPFSyncInvokeTask<AbstractWMPFSyncInvokeRequest<?>, AbstractWMPFSyncInvokeResponse> task, TaskError taskError) {
        try {
            // The response class needs an accessible no-arg constructor. On failure this logs and
            // returns null, and the caller receives that null.
            AbstractWMPFSyncInvokeResponse response = (AbstractWMPFSyncInvokeResponse) task.getRespClass().newInstance();
            response.setError(taskError);
            return response;
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "invoke [%s] failed [%s]", task.getClass().getSimpleName(), e.getMessage());
        }
        return null;
    }

}
