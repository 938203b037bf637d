/*
 * Requests a logout and carries no data of its own; the answer type is WMPFLogoutSyncResponse.
 * Parceling is left to the parent, and getStub returning LOG_OUT selects the operation.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 登出。
 */
public class WMPFLogoutSyncRequest extends AbstractWMPFSyncInvokeRequest<WMPFLogoutSyncResponse> {
    public WMPFLogoutSyncRequest() {
        super();
    }

    protected WMPFLogoutSyncRequest(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.LOG_OUT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds the request through the Parcel constructor, which reads only the parent's
     * fields.
     */
    public static final Parcelable.Creator<WMPFLogoutSyncRequest> CREATOR = new Parcelable.Creator<WMPFLogoutSyncRequest>() {
        @Override
        public WMPFLogoutSyncRequest createFromParcel(Parcel in) {
            return new WMPFLogoutSyncRequest(in);
        }

        @Override
        public WMPFLogoutSyncRequest[] newArray(int size) {
            return new WMPFLogoutSyncRequest[size];
        }
    };
}
