/*
 * Requests the mini program list and carries no data of its own; the parent's type argument ties
 * it to WMPFGetMiniProgramListResponse, and getStub names the operation. The Parcel constructor
 * and writeToParcel only pass through to the parent, so the parent's fields are all that cross the
 * parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取小程序列表请求。
 */
public class WMPFGetMiniProgramListRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetMiniProgramListResponse> {

    protected WMPFGetMiniProgramListRequest(Parcel in) {
        super(in);
    }

    public WMPFGetMiniProgramListRequest() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // This constant is what sets the request apart from the other field-less requests.
        return WMPFSyncInvokeImplStub.GET_MINI_PROGRAM_LIST;
    }

    public static final Parcelable.Creator<WMPFGetMiniProgramListRequest> CREATOR = new Parcelable.Creator<WMPFGetMiniProgramListRequest>() {
        @Override
        public WMPFGetMiniProgramListRequest createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramListRequest(in);
        }

        @Override
        public WMPFGetMiniProgramListRequest[] newArray(int size) {
            return new WMPFGetMiniProgramListRequest[size];
        }
    };
}
