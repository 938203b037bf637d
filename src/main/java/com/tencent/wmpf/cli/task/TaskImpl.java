/*
 * Keeps a static registry from task class to implementation object and dispatches async invokes
 * through it. invoke looks up the entry for the runtime class of the task it is given. It then
 * checks that the entry is an instance of that class, validates the args and the caller's invoke
 * token, logs IPC latency and hands off to the registered object's onInvoke. Each failure instead
 * answers the callback with a result built by createResult and carrying a TaskError.
 */
package com.tencent.wmpf.cli.task;

import android.os.Parcelable;
import android.os.SystemClock;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCSyncInvokeTask;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.util.HashMap;

public class TaskImpl {

	private static final String TAG = "WMPFCli.TaskImpl";

	/**
	 * Keys are task classes. Registering the same class again replaces the earlier entry, since
	 * put overwrites.
	 */
	private static final 
	HashMap<Class<?>, Object> IMPLEMENTATIONS = new HashMap<>();

	public static<
		T extends IPCAsyncInvokeTask<InputType, ResultType>,
		InputType extends Parcelable,
		ResultType extends Parcelable>
	void setupAsyncTaskImpl(Class<T> taskClass, Object instance) {
		// The instance is stored as Object with no type check. A mismatch only shows up later in
		// invoke, as NOT_SUPPORT.
		IMPLEMENTATIONS.put(taskClass, instance);
	}

	public static<
			T extends IPCSyncInvokeTask<InputType, ResultType>,
			InputType extends Parcelable,
			ResultType extends Parcelable>
	void setupSyncTaskImpl(Class<T> taskClass, Object instance) {
		// Sync registrations share this map, but invoke only dispatches entries that are
		// WMPFAsyncInvokeTask instances of the calling task's class.
		IMPLEMENTATIONS.put(taskClass, instance);
	}

	public static <
		T extends WMPFAsyncInvokeTask,
		InputType extends WMPFRequest,
		ResultType extends WMPFResponse>
	void invoke(final T thisTask, InputType args,
				IPCInvokeCallback<ResultType> callback)
	{
		final Class taskClass = thisTask.getClass();
		Object taskImpl = IMPLEMENTATIONS.get(taskClass);

		// isInstance is false for null too, so an unregistered class also ends in NOT_SUPPORT.
		if (taskClass.isInstance(taskImpl)) {
			WMPFAsyncInvokeTask task = (WMPFAsyncInvokeTask) taskImpl;
			// Argument validity is checked before the token, so invalid args report INVALID_DATA
			// even when the token would also fail.
			if (task.checkArgsValid(args)) {

				// 权限校验
				if (!task.checkInvokeToken(args.baseRequest.clientInvokeToken, WMPFService.getIPCThreadLocalCallingUid())) {
					callback(thisTask, callback, TaskError.ERR_INVOKE_TOKEN);
					return;
				}

				// -1 marks a request sent without a timestamp. Otherwise the cost is the uptime
				// now minus invokeTimestamp; for example, 5000 sent and 5040 now logs 40ms.
				if (args.baseRequest.invokeTimestamp != -1) {
					long costTime = SystemClock.uptimeMillis() - args.baseRequest.invokeTimestamp;
					Log.i(TAG, String.format("invoke [%s]: timeCost = [%d]ms", args.getClass().getCanonicalName(), costTime)); // ipc 调用耗时
				} else {
					Log.i(TAG, String.format("invoke [%s]: aar is unsupported to compute time cost", args.getClass().getCanonicalName())); // ipc 调用耗时
				}

				// The registered implementation runs the work, not thisTask, and this method does
				// not call the callback on this path.
				task.onInvoke(args, callback);
			} else {
				Log.e(TAG, String.format(" invalid data to async inovke: %s", taskClass));
				callback(thisTask, callback, TaskError.INVALID_DATA);
			}
		} else {
			Log.e(TAG, String.format(" no suitable implementation to async invoke: %s", taskClass));
			callback(thisTask, callback, TaskError.NOT_SUPPORT);
		}
	}

	/**
	 * createResult is called on the caller's task object, not on the registered one. If it returns
	 * null, nothing is delivered and the caller's callback never fires.
	 */
	private static<ResultType extends WMPFResponse> void callback(
			WMPFAsyncInvokeTask task,
			IPCInvokeCallback<ResultType> callback,
			TaskError error) {
		ResultType result = (ResultType) task.createResult();
		if (result == null) {
			Log.e(TAG, "result is null, return");
			return;
		}

		Log.w(TAG, String.format("callback: task=[%s],taskError=[%s]", task.getClass().getSimpleName(), error.toString()));
		// The result's baseResponse is replaced with one derived from the error, and the result
		// then goes to the callback.
		result.baseResponse = WMPFBaseResponseHelper.checked(error);
		callback.onCallback(result);
	}
}
