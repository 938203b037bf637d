/*
 * Parcelable payload of an open-location request: app id, coordinates, an int scale, and the
 * place's name and address, all final. The parcel layout is string, float, float, int, string,
 * string. The private Parcel constructor, used only through CREATOR, reads it in that order, and
 * toString prints every field for logging.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

public class WMPFOpenLocationData implements Parcelable {

    private final String appId;
    private final float latitude;
    private final float longitude;
    private final int scale;
    private final String name;
    private final String address;


    /**
     * Private so that parcels are decoded only through CREATOR. Each read must match the type and
     * position of the corresponding write, or later fields come back shifted and wrong.
     */
    private WMPFOpenLocationData(Parcel in) {
        appId = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
        scale = in.readInt();
        name = in.readString();
        address = in.readString();
    }

    public WMPFOpenLocationData(String appId, float latitude, float longitude, int scale, String name, String address) {
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.scale = scale;
        this.name = name;
        this.address = address;
    }

    public static final Creator<WMPFOpenLocationData> CREATOR = new Creator<WMPFOpenLocationData>() {
        @Override
        public WMPFOpenLocationData createFromParcel(Parcel in) {
            return new WMPFOpenLocationData(in);
        }

        @Override
        public WMPFOpenLocationData[] newArray(int size) {
            return new WMPFOpenLocationData[size];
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

    public int getScale() {
        return scale;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        // scale is the only int in the layout and sits between the floats and the strings. Adding
        // a field means changing both this method and the Parcel constructor at the same position.
        dest.writeInt(scale);
        dest.writeString(name);
        dest.writeString(address);
    }

    @Override
    public String toString() {
        return "WMPFOpenLocationData{" +
                "appId='" + appId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", scale=" + scale +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
