/*
 * Base for lifecycle handlers: type() is fixed to LIFE_CYCLE, so subclasses implement onInvoke for
 * WMPFLifecycleData with result type IPCVoid.
 */
package com.tencent.wmpf.cli.event;

import com.tencent.mm.ipcinvoker.type.IPCVoid;

/**
 * 小程序生命周期事件管理
 */
public abstract class AbstractWMPFLifecycleEventHandler implements WMPFClientEventHandler<WMPFLifecycleData, IPCVoid> {

    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.LIFE_CYCLE;
    }

}
