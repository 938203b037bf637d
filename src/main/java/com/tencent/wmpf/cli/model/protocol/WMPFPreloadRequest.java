/*
 * A Parcelable request carrying one app id: the base class writes and reads its own fields first,
 * appId follows them, and getStub names PRELOAD as this request's stub.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 在后台加载小程序的请求。
 */
public class WMPFPreloadRequest extends AbstractWMPFSyncInvokeRequest<WMPFPreloadResponse> {
    private String appId;

    public WMPFPreloadRequest() {
    }

    protected WMPFPreloadRequest(Parcel in) {
        super(in);
        // Read after super(in) so the order matches writeToParcel: base fields first, then appId.
        appId = in.readString();
    }

    public static final Creator<WMPFPreloadRequest> CREATOR = new Creator<WMPFPreloadRequest>() {
        @Override
        public WMPFPreloadRequest createFromParcel(Parcel source) {
            return new WMPFPreloadRequest(source);
        }

        @Override
        public WMPFPreloadRequest[] newArray(int size) {
            return new WMPFPreloadRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the base write to mirror the read; a null appId is written and read back
        // as null.
        dest.writeString(appId);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Selects which stub this request is sent to; each request class returns its own constant.
        return WMPFSyncInvokeImplStub.PRELOAD;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The base toString comes first, so its fields print before appId.
        return super.toString() + "WMPFPreloadRequest{" +
                "appId=" + appId +
                '}';
    }
}
