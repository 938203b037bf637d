/*
 * Requests the recently used mini programs; its type argument pairs it with
 * WMPFGetMiniProgramRecentlyUsedListResponse. It adds no fields, so parceling is left to the
 * parent and getStub alone selects the operation.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取最近使用小程序列表请求。
 */
public class WMPFGetMiniProgramRecentlyUsedListRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetMiniProgramRecentlyUsedListResponse> {

    protected WMPFGetMiniProgramRecentlyUsedListRequest(Parcel in) {
        super(in);
    }

    public WMPFGetMiniProgramRecentlyUsedListRequest() {
        super();
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Selects the recently used list rather than the full list, which the otherwise identical
        // list request asks for.
        return WMPFSyncInvokeImplStub.GET_MINI_PROGRAM_RECENTLY_USED_LIST;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written here after the parent's fields and read in the
        // same order in the Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WMPFGetMiniProgramRecentlyUsedListRequest> CREATOR = new Parcelable.Creator<WMPFGetMiniProgramRecentlyUsedListRequest>() {
        @Override
        public WMPFGetMiniProgramRecentlyUsedListRequest createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramRecentlyUsedListRequest(in);
        }

        @Override
        public WMPFGetMiniProgramRecentlyUsedListRequest[] newArray(int size) {
            return new WMPFGetMiniProgramRecentlyUsedListRequest[size];
        }
    };
}
