/*
 * Base for location-picking handlers: type() is fixed to CHOOSE_LOCATION, so subclasses implement
 * onInvoke, answering WMPFChooseLocationData with WMPFChooseLocationRespData.
 */
package com.tencent.wmpf.cli.event;

public abstract class AbstractOnChooseLocationEventHandler
        implements WMPFClientEventHandler<WMPFChooseLocationData, WMPFChooseLocationRespData> {

    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.CHOOSE_LOCATION;
    }
}
