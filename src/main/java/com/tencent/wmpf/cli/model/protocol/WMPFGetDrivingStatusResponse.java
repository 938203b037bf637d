/*
 * Returns the current driving status as a WMPFDrivingStatus value, sent across the parcel as an
 * int after the superclass fields. The value is final and is set only in the constructors.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.model.WMPFDrivingStatus;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 获取行驶状态
 */
public class WMPFGetDrivingStatusResponse extends AbstractWMPFSyncInvokeResponse {
    private final WMPFDrivingStatus drivingStatus;

    protected WMPFGetDrivingStatusResponse(Parcel in) {
        super(in);
        // Reads the ordinal that writeToParcel wrote: 0 maps to ACTIVE, while 1 and any other
        // value fall back to INACTIVE. A round trip is exact only while ACTIVE has ordinal 0 and
        // INACTIVE has ordinal 1.
        int i = in.readInt();
        switch (i) {
            case 0:
                drivingStatus = WMPFDrivingStatus.ACTIVE;
                break;
            case 1:
            default:
                drivingStatus = WMPFDrivingStatus.INACTIVE;
                break;
        }
    }

    public WMPFGetDrivingStatusResponse(WMPFDrivingStatus drivingStatus) {
        this.drivingStatus = drivingStatus;
    }

    public static final Creator<WMPFGetDrivingStatusResponse> CREATOR = new Creator<WMPFGetDrivingStatusResponse>() {
        @Override
        public WMPFGetDrivingStatusResponse createFromParcel(Parcel in) {
            return new WMPFGetDrivingStatusResponse(in);
        }

        @Override
        public WMPFGetDrivingStatusResponse[] newArray(int size) {
            return new WMPFGetDrivingStatusResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // drivingStatus must be non-null here because ordinal() is called on it; reordering the
        // enum constants changes the numbers written.
        dest.writeInt(drivingStatus.ordinal());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取当前状态
     */
    public WMPFDrivingStatus getDrivingStatus() {
        return drivingStatus;
    }

    @Override
    public String toString() {
        return "WMPFGetDrivingStatusResponse{" +
                "drivingStatus=" + drivingStatus +
                '}';
    }
}
