/*
 * Parcelable request for vehicle information that carries only the calling app id. Unlike the
 * other payloads, appId is mutable through setAppId. The parcel holds a single string.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小程序调用获取车辆信息
 */
public class WMPFGetVehicleData implements Parcelable {

    private String appId;

    public WMPFGetVehicleData(String appId) {
        this.appId = appId;
    }

    protected WMPFGetVehicleData(Parcel in) {
        appId = in.readString();
    }

    public static final Creator<WMPFGetVehicleData> CREATOR = new Creator<WMPFGetVehicleData>() {
        @Override
        public WMPFGetVehicleData createFromParcel(Parcel in) {
            return new WMPFGetVehicleData(in);
        }

        @Override
        public WMPFGetVehicleData[] newArray(int size) {
            return new WMPFGetVehicleData[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel, and the Parcel constructor reads back the same
        // single string.
        dest.writeString(appId);
    }

}
