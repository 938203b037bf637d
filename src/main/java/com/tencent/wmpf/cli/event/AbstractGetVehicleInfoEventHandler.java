/*
 * Base for vehicle-info handlers: type() is fixed to GET_VEHICLE_INFO, so subclasses only
 * implement onInvoke, answering WMPFGetVehicleData with WMPFVehicleInfo.
 */
package com.tencent.wmpf.cli.event;

import com.tencent.wmpf.cli.model.WMPFVehicleInfo;

/**
 * 获取车信息
 */
public abstract class AbstractGetVehicleInfoEventHandler implements WMPFClientEventHandler<WMPFGetVehicleData, WMPFVehicleInfo> {

    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.GET_VEHICLE_INFO;
    }
}
