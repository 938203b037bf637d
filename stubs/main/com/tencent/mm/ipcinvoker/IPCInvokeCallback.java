// Stand-in for IPCInvoker's IPCInvokeCallback: receives a task's result in the calling process.
package com.tencent.mm.ipcinvoker;

public interface IPCInvokeCallback<ResultType> {
    void onCallback(ResultType result);
}
