/*
 * Parameterless synchronous request tagged with the GET_ALL_SETTING stub, with
 * WMPFGetAllSettingResponse as its reply type. Only the superclass state goes into its parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取 Setting 管理的配置项
 */
public class WMPFGetAllSettingRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetAllSettingResponse> {
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // This constant identifies the call; the generator adds each such constant to
        // WMPFSyncInvokeImplStub and registers a task class under it.
        return WMPFSyncInvokeImplStub.GET_ALL_SETTING;
    }

    public static final Creator<WMPFGetAllSettingRequest> CREATOR = new Creator<WMPFGetAllSettingRequest>() {
        @Override
        public WMPFGetAllSettingRequest createFromParcel(Parcel in) {
            return new WMPFGetAllSettingRequest(in);
        }

        @Override
        public WMPFGetAllSettingRequest[] newArray(int size) {
            return new WMPFGetAllSettingRequest[size];
        }
    };

    protected WMPFGetAllSettingRequest(Parcel in) {
        super(in);
    }

    public WMPFGetAllSettingRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
