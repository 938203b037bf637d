// Stand-in for IPCInvoker (com.tencent.mm.ipcinvoker): runs a task class "in" the target process here in this one, off the caller's thread; data and results cross as Parcels.
package com.tencent.mm.ipcinvoker;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tencent.wmpf.host.WMPFHost;

import java.lang.reflect.Constructor;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IPCInvoker {
    private static final String TAG = "IPCInvoker";
    /** The WMPF host app's process: binding to it starts the host stand-in. */
    private static final String HOST_PROCESS = "com.tencent.wmpf";
    private static final Set<String> services = ConcurrentHashMap.newKeySet();
    private static final ExecutorService binderThreads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "IPCInvoker");
        thread.setDaemon(true);
        return thread;
    });

    private IPCInvoker() {
    }

    /** Makes a process of this app reachable under processName. */
    public static void addIPCService(String packageName, String processName, Class<?> serviceClass) {
        services.add(processName);
    }

    // The in-process host never dies or reconnects, so these listeners are never called.
    public static void addRemoteProcDiedListener(String processName, IRemoteProcDied listener) {
    }

    public static void removeRemoteProcDiedListener(String processName, IRemoteProcDied listener) {
    }

    public static void addRemoteServiceReconnectListener(String processName, IRemoteServiceReconnect listener) {
    }

    public static void removeRemoteServiceReconnectListener(String processName, IRemoteServiceReconnect listener) {
    }

    private static boolean bind(String processName) {
        if (HOST_PROCESS.equals(processName)) {
            WMPFHost.start();
            return true;
        }
        return services.contains(processName);
    }

    /**
     * Returns false, with no callback to come, when the call can't be sent. A failure on the way
     * reaches an {@link IPCInvokeCallbackEx}; a plain callback is then only logged.
     */
    public static <T extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends Parcelable,
            ResultType extends Parcelable> boolean invokeAsync(String processName, InputType data,
                                                               Class<T> taskClass, IPCInvokeCallback<ResultType> callback) {
        if (processName == null || data == null || taskClass == null) {
            return false;
        }
        IPCInvokeCallbackEx<ResultType> ex = callback instanceof IPCInvokeCallbackEx ? (IPCInvokeCallbackEx<ResultType>) callback : null;
        byte[] sent;
        try {
            sent = marshall(data);
        } catch (RuntimeException e) {
            Log.e(TAG, "invokeAsync: writing " + data.getClass().getName() + " failed", e);
            if (ex != null) {
                ex.onCaughtInvokeException(e);
            }
            return true;
        }
        binderThreads.execute(() -> {
            if (!bind(processName)) {
                Log.e(TAG, "invokeAsync: no bridge to " + processName);
                if (ex != null) {
                    ex.onBridgeNotFound();
                }
                return;
            }
            ClassLoader loader = taskClass.getClassLoader();
            try {
                Constructor<T> constructor = taskClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                InputType input = unmarshall(sent, loader);
                constructor.newInstance().invoke(input, result -> deliver(callback, unmarshall(marshall(result), loader)));
            } catch (Exception e) {
                Log.e(TAG, "invokeAsync: " + taskClass.getName() + " failed in " + processName, e);
                if (ex != null) {
                    ex.onCaughtRemoteException(String.valueOf(e));
                }
            }
        });
        return true;
    }

    /** What the callback throws stays in the calling process, as it would across Binder. */
    private static <ResultType> void deliver(IPCInvokeCallback<ResultType> callback, ResultType result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onCallback(result);
        } catch (RuntimeException e) {
            Log.e(TAG, "invokeAsync: callback failed", e);
        }
    }

    private static byte[] marshall(Parcelable data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(data, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T unmarshall(byte[] bytes, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(loader);
        } finally {
            parcel.recycle();
        }
    }
}
