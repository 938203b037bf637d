/*
 * Base for open-location handlers: type() is fixed to OPEN_LOCATION, so subclasses implement
 * onInvoke for WMPFOpenLocationData with result type IPCVoid.
 */
package com.tencent.wmpf.cli.event;

import com.tencent.mm.ipcinvoker.type.IPCVoid;

public abstract class AbstractOnOpenLocationEventHandler
        implements WMPFClientEventHandler<WMPFOpenLocationData, IPCVoid> {

    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.OPEN_LOCATION;
    }
}
