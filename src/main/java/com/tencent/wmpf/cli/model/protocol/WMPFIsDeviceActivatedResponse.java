/*
 * Reports whether the device is activated as a single flag, parceled as an int after the parent
 * response's fields and read back at the same position.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 判断设备是否已激活的返回结果。
 */
public class WMPFIsDeviceActivatedResponse extends AbstractWMPFSyncInvokeResponse {
    private boolean isActivated;

    protected WMPFIsDeviceActivatedResponse(Parcel in) {
        super(in);
        // Any nonzero int reads as true; writeToParcel writes only 1 or 0.
        isActivated = in.readInt() != 0;
    }

    public WMPFIsDeviceActivatedResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isActivated ? 1 : 0);
    }

    /**
     * The no-argument constructor leaves the flag false, so a response whose flag was never set
     * reports not activated.
     */
    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public boolean isActivated() {
        return isActivated;
    }

    @Override
    public String toString() {
        // Prints only this class's flag, not the parent's fields.
        return "WMPFIsDeviceActivatedResponse{" +
                "isActivated=" + isActivated +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WMPFIsDeviceActivatedResponse> CREATOR = new Parcelable.Creator<WMPFIsDeviceActivatedResponse>() {
        @Override
        public WMPFIsDeviceActivatedResponse createFromParcel(Parcel in) {
            return new WMPFIsDeviceActivatedResponse(in);
        }

        @Override
        public WMPFIsDeviceActivatedResponse[] newArray(int size) {
            return new WMPFIsDeviceActivatedResponse[size];
        }
    };
}
