package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;

/**
 * 关闭小程序。WMPF 侧由 TaskImpl.setupAsyncTaskImpl 注册的实现执行。
 */
public class IPCInvokerTask_CloseWxaApp
		extends WMPFAsyncInvokeTask<
		IPCInvokerTask_CloseWxaApp,
		WMPFCloseWxaAppRequest,
		WMPFCloseWxaAppResponse> {
}
