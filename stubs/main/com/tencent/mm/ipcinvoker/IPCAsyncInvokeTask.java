// Stand-in for IPCInvoker's IPCAsyncInvokeTask: a task class run in the target process, answering through the callback.
package com.tencent.mm.ipcinvoker;

import android.os.Parcelable;

public interface IPCAsyncInvokeTask<InputType extends Parcelable, ResultType extends Parcelable> {
    void invoke(InputType data, IPCInvokeCallback<ResultType> callback);
}
