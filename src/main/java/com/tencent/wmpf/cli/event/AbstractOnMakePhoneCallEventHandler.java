/*
 * Base for phone-call handlers: type() is fixed to MAKE_PHONE_CALL, so subclasses implement
 * onInvoke for WMPFMakePhoneData with result type IPCVoid.
 */
package com.tencent.wmpf.cli.event;

import com.tencent.mm.ipcinvoker.type.IPCVoid;

public abstract class AbstractOnMakePhoneCallEventHandler implements WMPFClientEventHandler<WMPFMakePhoneData, IPCVoid> {

    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.MAKE_PHONE_CALL;
    }
}
