package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.proto.WMPFPrefetchDeviceTokenRequest;
import com.tencent.wmpf.proto.WMPFPrefetchDeviceTokenResponse;

/**
 * 拉取设备信任令牌。WMPF 侧由 TaskImpl.setupAsyncTaskImpl 注册的实现执行。
 */
public class IPCInvokerTask_PrefetchDeviceToken
		extends WMPFAsyncInvokeTask<
		IPCInvokerTask_PrefetchDeviceToken,
		WMPFPrefetchDeviceTokenRequest,
		WMPFPrefetchDeviceTokenResponse> {
}
