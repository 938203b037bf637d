package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.proto.WMPFRegisterMiniProgramDeviceRequest;
import com.tencent.wmpf.proto.WMPFRegisterMiniProgramDeviceResponse;

/**
 * 注册小程序设备。WMPF 侧由 TaskImpl.setupAsyncTaskImpl 注册的实现执行。
 */
public class IPCInvokerTask_RegisterMiniProgramDevice
		extends WMPFAsyncInvokeTask<
		IPCInvokerTask_RegisterMiniProgramDevice,
		WMPFRegisterMiniProgramDeviceRequest,
		WMPFRegisterMiniProgramDeviceResponse> {
}
