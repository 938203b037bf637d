package com.tencent.wmpf.cli.event;

import android.os.Parcelable;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;

/**
 * The hub calls handlers through an unchecked cast. DATA must be the class actually sent for
 * type(), or onInvoke fails with ClassCastException.
 */
public interface WMPFClientEventHandler<DATA extends Parcelable, RET extends Parcelable> {

    /**
     * @return 当前Handler处理的小程序事件
     */
    WMPFClientEventHandlerHub.WMPFClientEvent type();

    /**
     * 事件回调
     *
     * @param data     入参数据
     * @param callback 结果回调
     */
    void onInvoke(DATA data, IPCInvokeCallback<RET> callback);
}
