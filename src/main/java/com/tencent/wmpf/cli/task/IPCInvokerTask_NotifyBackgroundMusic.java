package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.proto.WMPFNotifyBackgroundMusicRequest;
import com.tencent.wmpf.proto.WMPFNotifyBackgroundMusicResponse;

/**
 * 订阅或取消后台音频播放状态。WMPF 侧由 TaskImpl.setupAsyncTaskImpl 注册的实现执行。
 */
public class IPCInvokerTask_NotifyBackgroundMusic
		extends WMPFAsyncInvokeTask<
		IPCInvokerTask_NotifyBackgroundMusic,
		WMPFNotifyBackgroundMusicRequest,
		WMPFNotifyBackgroundMusicResponse> {
}
