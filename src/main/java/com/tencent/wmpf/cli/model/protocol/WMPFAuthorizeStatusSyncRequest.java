/*
 * Defines a parameterless synchronous request tagged with the AUTHORIZE_STATUS stub, whose reply
 * type is WMPFAuthorizeStatusSyncResponse. It adds no fields, so only the superclass state goes
 * into the parcel, and both the Parcel constructor and writeToParcel just delegate to super.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取当前用户 openId 授权状态
 */
public class WMPFAuthorizeStatusSyncRequest extends AbstractWMPFSyncInvokeRequest<WMPFAuthorizeStatusSyncResponse> {
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.AUTHORIZE_STATUS;
    }

    public static final Creator<WMPFAuthorizeStatusSyncRequest> CREATOR = new Creator<WMPFAuthorizeStatusSyncRequest>() {
        @Override
        public WMPFAuthorizeStatusSyncRequest createFromParcel(Parcel in) {
            return new WMPFAuthorizeStatusSyncRequest(in);
        }

        @Override
        public WMPFAuthorizeStatusSyncRequest[] newArray(int size) {
            return new WMPFAuthorizeStatusSyncRequest[size];
        }
    };

    protected WMPFAuthorizeStatusSyncRequest(Parcel in) {
        super(in);
    }

    public WMPFAuthorizeStatusSyncRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to this request must be written after this call and read after
        // super(in), in the same order.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
