/*
 * Parameterless synchronous request tagged with the GET_DRIVING_STATUS stub, whose reply type is
 * WMPFGetDrivingStatusResponse. Only the superclass state crosses the parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取行驶状态
 */
public class WMPFGetDrivingStatusRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetDrivingStatusResponse> {
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.GET_DRIVING_STATUS;
    }

    public static final Creator<WMPFGetDrivingStatusRequest> CREATOR = new Creator<WMPFGetDrivingStatusRequest>() {
        @Override
        public WMPFGetDrivingStatusRequest createFromParcel(Parcel in) {
            return new WMPFGetDrivingStatusRequest(in);
        }

        @Override
        public WMPFGetDrivingStatusRequest[] newArray(int size) {
            return new WMPFGetDrivingStatusRequest[size];
        }
    };

    protected WMPFGetDrivingStatusRequest(Parcel in) {
        super(in);
    }

    public WMPFGetDrivingStatusRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This class has no fields of its own; a new field would be written after this call and
        // read after super(in).
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
