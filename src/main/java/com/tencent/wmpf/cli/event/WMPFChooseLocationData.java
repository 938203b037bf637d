/*
 * Parcelable carrying an app id plus a latitude and longitude for a location-picking request. The
 * fields are final and are set once, either by the public constructor or by CREATOR, which reads
 * them back in the order writeToParcel wrote them.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

public class WMPFChooseLocationData implements Parcelable {

    private final String appId;
    private final float latitude;
    private final float longitude;


    public WMPFChooseLocationData(String appId, float latitude, float longitude) {
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads appId, latitude and longitude in exactly the order writeToParcel writes them. Swapping
     * the two float reads would silently exchange the coordinates rather than fail.
     */
    protected WMPFChooseLocationData(Parcel in) {
        appId = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    /**
     * Android's Parcel machinery looks up this public static CREATOR field to rebuild instances on
     * the receiving side.
     */
    public static final Creator<WMPFChooseLocationData> CREATOR = new Creator<WMPFChooseLocationData>() {
        @Override
        public WMPFChooseLocationData createFromParcel(Parcel in) {
            return new WMPFChooseLocationData(in);
        }

        @Override
        public WMPFChooseLocationData[] newArray(int size) {
            return new WMPFChooseLocationData[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appId);
        parcel.writeFloat(latitude);
        parcel.writeFloat(longitude);
    }

}
