package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

import java.lang.reflect.ParameterizedType;

/**
 * WMPF side of one sync invoke, registered through WMPFSyncInvokeDispatcher.addTaskImpl. The
 * concrete class must directly extend this one with real type arguments and have a public no-arg
 * constructor.
 */
public abstract class AbsWMPFSyncInvokeTask<Request extends AbstractWMPFSyncInvokeRequest<?>,
        Response extends AbstractWMPFSyncInvokeResponse> {

    public abstract Response onInvoke(Request request);

    /**
     * Index 1 of the type arguments is Response; the dispatcher builds error replies from it.
     */
    public Class<?> getRespClass() {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }
}
