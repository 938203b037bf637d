/*
 * Base for requests sent through the synchronous IPC path. It holds client metadata: version,
 * application id, invoke token, uptime timestamp and process name. WMPFIPCInvoker.invokeSync fills
 * these through package-private setters just before sending. writeToParcel and the Parcel
 * constructor use the same fixed field order, so any subclass fields must come after them in both.
 * call() sends the request under the stub chosen by the subclass and blocks until a response or an
 * exception comes back.
 */
package com.tencent.wmpf.cli.task.pb;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.api.WMPFApiException;
import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * 跨进程通信请求类
 */
public abstract class AbstractWMPFSyncInvokeRequest<T extends AbstractWMPFSyncInvokeResponse> implements Parcelable {
    private int clientVersion;
    private String clientApplicationId;
    private String clientInvokeToken;
    /**
     * Stays -1 until invokeSync stamps SystemClock.uptimeMillis(). The dispatcher subtracts this
     * value from its own uptime to log the IPC cost.
     */
    private long invokeTimestamp = -1;
    private String clientProcessName;

    protected AbstractWMPFSyncInvokeRequest() {
    }

    /**
     * The read order must exactly match writeToParcel: int, three strings and a long, then the
     * process name.
     */
    protected AbstractWMPFSyncInvokeRequest(Parcel in) {
        clientVersion = in.readInt();
        clientApplicationId = in.readString();
        clientInvokeToken = in.readString();
        invokeTimestamp = in.readLong();
        clientProcessName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientVersion);
        dest.writeString(clientApplicationId);
        dest.writeString(clientInvokeToken);
        dest.writeLong(invokeTimestamp);
        dest.writeString(clientProcessName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public String getClientApplicationId() {
        return clientApplicationId;
    }

    protected String getClientInvokeToken() {
        return clientInvokeToken;
    }

    long getInvokeTimestamp() {
        return invokeTimestamp;
    }

    /**
     * The setters are package-private, so only classes in this package, such as WMPFIPCInvoker,
     * can stamp the metadata.
     */
    void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    void setClientApplicationId(String clientApplicationId) {
        this.clientApplicationId = clientApplicationId;
    }

    void setClientInvokeToken(String clientInvokeToken) {
        this.clientInvokeToken = clientInvokeToken;
    }

    void setInvokeTimestamp(long invokeTimestamp) {
        this.invokeTimestamp = invokeTimestamp;
    }

    public String getClientProcessName() {
        return clientProcessName;
    }

    public void setClientProcessName(String clientProcessName) {
        this.clientProcessName = clientProcessName;
    }

    /**
     * The returned enum's name is the key WMPFSyncInvokeDispatcher uses to find the registered
     * task class.
     */
    protected abstract WMPFSyncInvokeImplStub getStub();

    public T call() throws WMPFApiException {
        // The call below blocks on a CountDownLatch until the remote side answers, so it must not
        // run on the main thread.
        WMPFCliUtil.assertWorkerThread();
        // Throws WMPFApiException on transport failure, on a null reply or when the reply's
        // errType is not OK.
        return WMPFIPCInvoker.invokeSync(getStub(), this);
    }

    @Override
    public String toString() {
        // invoke token 不输出明文，避免写入日志
        return "AbstractWMPFSyncInvokeRequest{" +
                "clientVersion=" + clientVersion +
                ", clientApplicationId='" + clientApplicationId + '\'' +
                ", clientInvokeToken='" + (clientInvokeToken == null ? null : "***") + '\'' +
                ", invokeTimestamp=" + invokeTimestamp +
                ", clientProcessName='" + clientProcessName + '\'' +
                '}';
    }
}
