/*
 * Parcelable reply to a location-picking request: a success flag plus the chosen place's name,
 * address and coordinates. The parcel layout is an int flag, two strings and two floats, and the
 * Parcel constructor must read it back in that same order. toString prints every field for
 * logging.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

public class WMPFChooseLocationRespData implements Parcelable {

    private final String name;
    private final String address;
    private final float latitude;
    private final float longitude;
    private final boolean isSuccess;

    /**
     * isSuccess is a boxed Boolean that is unboxed into the primitive field, so passing null
     * throws NullPointerException here.
     */
    public WMPFChooseLocationRespData(Boolean isSuccess, String name, String address, float latitude, float longitude) {
        this.isSuccess = isSuccess;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected WMPFChooseLocationRespData(Parcel in) {
        // The flag travels as an int: 1 reads as true, and any other value, such as 0 or 2, reads
        // as false.
        isSuccess = in.readInt() == 1;
        name = in.readString();
        address = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    public static final Creator<WMPFChooseLocationRespData> CREATOR = new Creator<WMPFChooseLocationRespData>() {
        @Override
        public WMPFChooseLocationRespData createFromParcel(Parcel in) {
            return new WMPFChooseLocationRespData(in);
        }

        @Override
        public WMPFChooseLocationRespData[] newArray(int size) {
            return new WMPFChooseLocationRespData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag is written first, as the Parcel constructor expects. true becomes 1 and false
        // becomes 0.
        parcel.writeInt(isSuccess ? 1 : 0);
        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeFloat(latitude);
        parcel.writeFloat(longitude);
    }

    @Override
    public String toString() {
        return "WMPFChooseLocationRespData{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
