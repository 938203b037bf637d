/*
 * Base class for asynchronous IPC tasks whose input and result are proto-style request and
 * response types. invoke wraps the caller's callback in an IPCInvokeCallbackDelegate, copies the
 * request's invoke timestamp into it and passes the task, input and delegate to TaskImpl.invoke.
 * Subclasses can override onInvoke, checkArgsValid, checkInvokeToken and createResult.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class WMPFAsyncInvokeTask<T extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse>
        implements IPCAsyncInvokeTask<InputType, ResultType> {
    @Override
    public final void invoke(InputType input, IPCInvokeCallback<ResultType> callback) {
        IPCInvokeCallbackDelegate delegate = new IPCInvokeCallbackDelegate<>(callback);
        // input and its baseRequest must be non-null here, because the timestamp is read before
        // any argument check in this method.
        delegate.setReqTimestamp(input.baseRequest.invokeTimestamp);
        TaskImpl.invoke(this, input, delegate);
    }

    public void onInvoke(InputType input, IPCInvokeCallback<ResultType> callback) {}

    public boolean checkArgsValid(InputType input) {
        return !(input == null || input.baseRequest == null);
    }

    public boolean checkInvokeToken(String token, int uid) {
        return WMPFInvokeToken.INSTANCE.checkInvokeToken(token, uid);
    }

    public ResultType createResult() {
        Type superCls = getClass().getGenericSuperclass();
        Type[] genericTypes = ((ParameterizedType) superCls).getActualTypeArguments();
        try {
            // Reads the third type argument of the direct generic superclass. For example, a class
            // Foo extends WMPFAsyncInvokeTask<Foo, Req, Resp> yields a new Resp. This needs a
            // concrete subclass that names its type arguments directly, or the cast to
            // ParameterizedType fails. It returns null when the class has no accessible no-arg
            // constructor.
            return (ResultType) ((Class) genericTypes[2]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    protected WMPFAsyncInvokeTask() {}
}
