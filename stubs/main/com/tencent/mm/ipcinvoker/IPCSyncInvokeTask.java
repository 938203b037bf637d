// Stand-in for IPCInvoker's IPCSyncInvokeTask: a task class run in the target process, returning its result.
package com.tencent.mm.ipcinvoker;

import android.os.Parcelable;

public interface IPCSyncInvokeTask<InputType extends Parcelable, ResultType extends Parcelable> {
    ResultType invoke(InputType data);
}
