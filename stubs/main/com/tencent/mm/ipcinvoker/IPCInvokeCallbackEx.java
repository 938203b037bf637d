// Stand-in for IPCInvoker's IPCInvokeCallbackEx: a callback that is also told when a call fails.
package com.tencent.mm.ipcinvoker;

import android.os.RemoteException;

public interface IPCInvokeCallbackEx<ResultType> extends IPCInvokeCallback<ResultType> {
    /** No process answers for the target. */
    void onBridgeNotFound();

    /** The call couldn't be made, e.g. its data couldn't be written. */
    void onCaughtInvokeException(Exception exception);

    /** The task threw in the target process. */
    default void onCaughtRemoteException(String message) {
        onCaughtInvokeException(new RemoteException(message));
    }
}
