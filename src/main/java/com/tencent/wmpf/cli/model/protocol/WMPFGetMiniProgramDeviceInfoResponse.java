/*
 * Carries the answer to a device-info query through a Parcel: a registration flag and two strings,
 * appended after the fields the parent response writes. The Parcel constructor reads them in the
 * same order that writeToParcel writes them, so any new field must be added at the same position
 * in both. CREATOR rebuilds instances through that constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 获取小程序设备信息的返回结果。
 */
public class WMPFGetMiniProgramDeviceInfoResponse extends AbstractWMPFSyncInvokeResponse {
    private boolean registered;
    private String sn;
    private String modelId;

    protected WMPFGetMiniProgramDeviceInfoResponse(Parcel in) {
        super(in);
        // The flag travels as an int; writeToParcel writes only 1 or 0, and any nonzero value
        // reads back as true.
        registered = in.readInt() != 0;
        // Null strings survive the round trip as null.
        sn = in.readString();
        modelId = in.readString();
    }

    public WMPFGetMiniProgramDeviceInfoResponse() {}

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(registered ? 1 : 0);
        dest.writeString(sn);
        dest.writeString(modelId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WMPFGetMiniProgramDeviceInfoResponse> CREATOR = new Parcelable.Creator<WMPFGetMiniProgramDeviceInfoResponse>() {
        @Override
        public WMPFGetMiniProgramDeviceInfoResponse createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramDeviceInfoResponse(in);
        }

        @Override
        public WMPFGetMiniProgramDeviceInfoResponse[] newArray(int size) {
            return new WMPFGetMiniProgramDeviceInfoResponse[size];
        }
    };
}
