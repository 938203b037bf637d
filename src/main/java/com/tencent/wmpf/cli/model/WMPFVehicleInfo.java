/*
 * An empty Parcelable: writeToParcel writes nothing and CREATOR builds a fresh instance without
 * reading, so sending one transfers no field data.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息，GET_VEHICLE_INFO 事件的回应。没有自己的字段。
 */
public final class WMPFVehicleInfo implements Parcelable {

    public WMPFVehicleInfo() {
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<WMPFVehicleInfo> CREATOR = new Creator<WMPFVehicleInfo>() {
        @Override
        public WMPFVehicleInfo createFromParcel(Parcel in) {
            return new WMPFVehicleInfo();
        }

        @Override
        public WMPFVehicleInfo[] newArray(int size) {
            // Sized array of nulls for the Parcelable framework to fill.
            return new WMPFVehicleInfo[size];
        }
    };
}
