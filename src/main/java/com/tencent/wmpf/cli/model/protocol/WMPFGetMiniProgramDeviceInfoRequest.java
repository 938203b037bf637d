/*
 * Parameterless synchronous request tagged with the GET_MINI_PROGRAM_DEVICE_INFO stub, with
 * WMPFGetMiniProgramDeviceInfoResponse as its reply type. Its Parcel constructor and writeToParcel
 * only delegate to the superclass.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取车机信息
 */
public class WMPFGetMiniProgramDeviceInfoRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetMiniProgramDeviceInfoResponse> {
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.GET_MINI_PROGRAM_DEVICE_INFO;
    }

    /**
     * CREATOR lets Android rebuild the request from a parcel through the protected constructor;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<WMPFGetMiniProgramDeviceInfoRequest> CREATOR = new Creator<WMPFGetMiniProgramDeviceInfoRequest>() {
        @Override
        public WMPFGetMiniProgramDeviceInfoRequest createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramDeviceInfoRequest(in);
        }

        @Override
        public WMPFGetMiniProgramDeviceInfoRequest[] newArray(int size) {
            return new WMPFGetMiniProgramDeviceInfoRequest[size];
        }
    };

    protected WMPFGetMiniProgramDeviceInfoRequest(Parcel in) {
        super(in);
    }

    public WMPFGetMiniProgramDeviceInfoRequest() {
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
