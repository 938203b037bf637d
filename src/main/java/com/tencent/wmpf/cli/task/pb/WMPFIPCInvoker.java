/*
 * Client-side entry points for IPC to the process addressed as "com.tencent.wmpf". One path sends
 * proto WMPFRequest objects to a named task class. The other wraps an
 * AbstractWMPFSyncInvokeRequest with its stub and sends it to WMPFSyncInvokeDispatcher. Before
 * sending, both stamp the caller's package name, an invoke token (if none was set) and an uptime
 * timestamp. The blocking variants wait on a CountDownLatch that the first callback releases. They
 * then rethrow a recorded failure, treat a null result as disconnection, or throw WMPFApiException
 * when errType is not OK.
 */
package com.tencent.wmpf.cli.task.pb;

import android.os.SystemClock;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvokeCallbackEx;
import com.tencent.mm.ipcinvoker.IPCInvokeLogic;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFInfo;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.cli.api.WMPFApiException;
import com.tencent.wmpf.cli.api.WMPFApiInterruptedException;
import com.tencent.wmpf.cli.api.WMPFDeviceApi;
import com.tencent.wmpf.cli.api.WMPFDisconnectedException;
import com.tencent.wmpf.cli.api.WMPFRemoteException;
import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.cli.task.WMPFAsyncInvokeTask;
import com.tencent.wmpf.cli.task.WMPFSyncInvokeRequestWrapper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.utils.WMPFCliUtil;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class WMPFIPCInvoker {
    private static final String TAG = "WMPFCli.IPCInvoker";

    public static String sInvokeToken = "";

    private WMPFIPCInvoker() {
    }

    /**
     * Captured once at class initialisation. Its getInvokeToken supplies the token whenever a
     * request arrives without one.
     */
    private static final WMPFDeviceApi deviceApi = WMPF.getInstance().getDeviceApi();
    /**
     * The counter only pairs each ">>>>" log line with its "<<<<" line. getAndIncrement wraps to
     * negative after Integer.MAX_VALUE.
     */
    private static final AtomicInteger reuestId = new AtomicInteger();

    /**
     * Passes the appId to the device API's setInvokeToken. Requests later read the token back
     * through deviceApi.getInvokeToken().
     */
    public static void initInvokeToken(String appId) {
        WMPF.getInstance().getDeviceApi().setInvokeToken(appId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends WMPFAsyncInvokeTask<?, Request, Response>,
            Request extends WMPFRequest, Response extends WMPFResponse>
    boolean invokeAsync(Request request, Class<T> clazz, IPCInvokeCallback<Response> callback) {
        Log.i(TAG, String.format("invokeAsync: invoke [%s]", clazz.getSimpleName()));
        // Any clientApplicationId the caller set is overwritten with this process's package name.
        request.baseRequest.clientApplicationId = IPCInvokeLogic.getContext().getPackageName();
        // A caller-supplied non-empty token is kept. Both null and "" fall back to the device
        // API's token.
        if (request.baseRequest.clientInvokeToken == null || request.baseRequest.clientInvokeToken.length() == 0) {
            request.baseRequest.clientInvokeToken = deviceApi.getInvokeToken();
        }
        // uptimeMillis counts from boot across the device. The receiving process can therefore
        // subtract it from its own reading to measure transit time.
        request.baseRequest.invokeTimestamp = SystemClock.uptimeMillis();

        // The callback is passed as a raw type to satisfy IPCInvoker's signature. The return value
        // is whatever IPCInvoker.invokeAsync reports.
        return IPCInvoker.invokeAsync("com.tencent.wmpf", request, clazz, (IPCInvokeCallback) callback);
    }

    @SuppressWarnings("unchecked")
    public static <T extends WMPFAsyncInvokeTask<?, Request, Response>,
            Request extends WMPFRequest, Response extends WMPFResponse>
    Response invokeSync(Request request, Class<T> clazz)
            throws WMPFApiException {
        // The callbacks run elsewhere. These holders carry either the failure or the result back
        // to the waiting thread, and the latch of count 1 signals that one of them is set.
        final AtomicReference<WMPFApiException> exception = new AtomicReference<>();
        final AtomicReference<Response> response = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        invokeAsync(request, clazz, new IPCInvokeCallbackEx<Response>() {
            @Override
            public void onCallback(Response result) {
                response.set(result);
                latch.countDown();
            }

            @Override
            public void onCaughtInvokeException(Exception e) {
                Log.e(TAG, "onCaughtInvokeException: " + e.getMessage());
                exception.set(new WMPFRemoteException(e));
                latch.countDown();
            }

            @Override
            public void onBridgeNotFound() {
                Log.e(TAG, "onBridgeNotFound");
                exception.set(new WMPFDisconnectedException());
                latch.countDown();
            }
        });

        try {
            // There is no timeout. The thread waits until one of the three callbacks counts the
            // latch down.
            latch.await();
        } catch (InterruptedException e) {
            throw new WMPFApiInterruptedException(e);
        }
        if (exception.get() != null) {
            throw exception.get();
        } else if (response.get() == null) {
            throw new WMPFDisconnectedException();
        } else if (response.get().baseResponse.errType != TaskError.ErrType_OK) {
            throw new WMPFApiException(response.get().baseResponse.errType, response.get().baseResponse.errCode, response
                    .get().baseResponse.errMsg);
        }

        return response.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractWMPFSyncInvokeResponse> T
    invokeSync(final WMPFSyncInvokeImplStub stub,
                                                   AbstractWMPFSyncInvokeRequest<T> request) throws WMPFApiException {
        // Taken before stamping so concurrent calls log distinct ids.
        int rId = reuestId.getAndIncrement();
        Log.i(TAG, String.format(Locale.getDefault(), "invokeSync >>>> request [%s] [%s] rId [%d] ", stub.name(),
                request, rId));
        // These three fields are always overwritten. Only the invoke token keeps a caller-supplied
        // non-empty value.
        request.setClientApplicationId(IPCInvokeLogic.getContext().getPackageName());
        request.setClientVersion(WMPFInfo.getClientVersion());
        request.setClientProcessName(WMPFCliUtil.getCliProcessName());
        if (request.getClientInvokeToken() == null || request.getClientInvokeToken().length() == 0) {
            request.setClientInvokeToken(deviceApi.getInvokeToken());
        }
        request.setInvokeTimestamp(SystemClock.uptimeMillis());

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<AbstractWMPFSyncInvokeResponse> ref = new AtomicReference<>();
        final AtomicReference<WMPFApiException> ex = new AtomicReference<>();
        // The stub travels in the wrapper so the remote dispatcher can pick the task. Naming
        // WMPFSyncInvokeDispatcher.class makes the remote side run the dispatcher.
        IPCInvoker.invokeAsync("com.tencent.wmpf",
                new WMPFSyncInvokeRequestWrapper(request, stub),
                WMPFSyncInvokeDispatcher.class, new IPCInvokeCallbackEx<AbstractWMPFSyncInvokeResponse>() {

                    // Unlike the proto path, this callback also handles remote exceptions reported
                    // as a message string, and maps them to WMPFRemoteException.
                    @Override
                    public void onCaughtRemoteException(String msg) {
                        Log.e(TAG, "onCaughtRemoteException: " + msg);
                        ex.set(new WMPFRemoteException(msg));
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCallback(AbstractWMPFSyncInvokeResponse result) {
                        ref.set(result);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCaughtInvokeException(Exception e) {
                        Log.e(TAG, "onCaughtInvokeException: " + e.getMessage());
                        ex.set(new WMPFRemoteException(e));
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onBridgeNotFound() {
                        Log.e(TAG, "onBridgeNotFound");
                        ex.set(new WMPFDisconnectedException());
                        countDownLatch.countDown();
                    }
                });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            throw new WMPFApiInterruptedException(e);
        }
        Log.i(TAG, String.format(Locale.getDefault(), "invokeSync <<<< response [%s] rId [%d]", ref.get(), rId));

        if (ex.get() != null) {
            throw ex.get();
        }

        // The dispatcher replies with null when it cannot instantiate the task class. That case
        // surfaces here as WMPFDisconnectedException.
        if (ref.get() == null) {
            throw new WMPFDisconnectedException();
        }

        if (ref.get().getErrType() != TaskError.ErrType_OK) {
            throw new WMPFApiException(ref.get().getErrType(), ref.get().getErrCode(), ref.get().getErrMsg());
        }

        // This cast is unchecked. If the task's actual response class does not match the caller's
        // T, the ClassCastException appears where the caller uses the result.
        return (T) ref.get();
    }
}
