/*
 * Wraps another IPC callback. It stamps each result's base response with the request timestamp,
 * logs the elapsed time, and then forwards the result to the wrapped callback.
 */
package com.tencent.wmpf.cli.task;

import android.os.SystemClock;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

public class IPCInvokeCallbackDelegate<ResultType extends WMPFResponse> implements IPCInvokeCallback<ResultType> {

	private static final String TAG = "WMPFCli.IPCCbDelegate";

	/**
	 * -1 means setReqTimestamp was never called; it must be called before onCallback for a cost to
	 * be logged.
	 */
	private long invokeTimestamp = -1;
	private IPCInvokeCallback<ResultType> impl;

	IPCInvokeCallbackDelegate(IPCInvokeCallback<ResultType> impl) {
		this.impl = impl;
	}

	@Override
	public void onCallback(ResultType result) {
		// The stamp is applied even when it is -1, so the result then carries -1.
		result.baseResponse.reqTimestamp = invokeTimestamp;

		if (invokeTimestamp >= 0) {
			// The cost is the uptime now minus the stored timestamp. For example, 1000 set and
			// 1250 now logs 250ms, so the stamp must come from the same uptimeMillis clock.
			Log.i(TAG, "onCallback: resp [%s] cost = [%d]ms", result.getClass().getCanonicalName(),
				  SystemClock.uptimeMillis() - invokeTimestamp); // ipc 调用耗时
		} else {
			Log.i(TAG, "onCallback: resp [%s] aar is unsupported to compute time cost",
				  result.getClass().getCanonicalName()); // ipc 调用耗时
		}
		impl.onCallback(result);
	}

	public void setReqTimestamp(long timestamp) {
		invokeTimestamp = timestamp;
	}
}
