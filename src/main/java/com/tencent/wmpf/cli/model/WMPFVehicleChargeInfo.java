/*
 * Immutable pair of charger brand and charger id that can be passed across a Parcel; both values
 * are written as strings and read back in the same order.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFVehicleChargeInfo implements Parcelable {
    private final String chargerBrand;
    private final String chargerId;

    /**
     * Reads the brand and then the id, matching writeToParcel; because both are strings, swapping
     * either order would silently exchange the two values with no error.
     */
    protected WMPFVehicleChargeInfo(Parcel in) {
        chargerBrand = in.readString();
        chargerId = in.readString();
    }

    public WMPFVehicleChargeInfo(String chargerBrand, String chargerId) {
        this.chargerBrand = chargerBrand;
        this.chargerId = chargerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chargerBrand);
        dest.writeString(chargerId);
    }

    public static final Creator<WMPFVehicleChargeInfo> CREATOR = new Creator<WMPFVehicleChargeInfo>() {
        @Override
        public WMPFVehicleChargeInfo createFromParcel(Parcel in) {
            return new WMPFVehicleChargeInfo(in);
        }

        @Override
        public WMPFVehicleChargeInfo[] newArray(int size) {
            return new WMPFVehicleChargeInfo[size];
        }
    };

    public String getChargerBrand() {
        return chargerBrand;
    }

    public String getChargerId() {
        return chargerId;
    }

    @Override
    public String toString() {
        return "WMPFVehicleChargeInfo{" +
                "chargerBrand='" + chargerBrand + '\'' +
                ", chargerId='" + chargerId + '\'' +
                '}';
    }
}
