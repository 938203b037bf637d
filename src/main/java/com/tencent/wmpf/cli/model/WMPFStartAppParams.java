/*
 * Carries the parameters for starting a mini program (app id, page path and which build type to
 * open) across a Parcel. The enum crosses as its constant name, so both sides must share the same
 * WMPFAppType constants.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFStartAppParams implements Parcelable {
    /**
     * The constant names are the parcelled form, so renaming a constant stops the other side from
     * reading it.
     */
    public enum WMPFAppType {
        // 正式版
        APP_TYPE_RELEASE,
        // 开发版
        APP_TYPE_DEV,
        // 体验版
        APP_TYPE_EXP,
    }

    String      appId;
    String      path;
    WMPFAppType appType;

    public WMPFStartAppParams(String appId, String path, WMPFAppType appType) {
        this.appId = appId;
        this.path = path;
        this.appType = appType;
    }

    protected WMPFStartAppParams(Parcel in) {
        appId = in.readString();
        path = in.readString();
        // Enum.valueOf throws IllegalArgumentException when the received name matches no constant,
        // and this read order must mirror writeToParcel.
        appType = Enum.valueOf(WMPFAppType.class, in.readString());
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public WMPFAppType getAppType() {
        return appType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(path);
        // Writes the constant name rather than the ordinal, so reordering the constants keeps
        // existing parcels readable.
        dest.writeString(appType.name());
    }

    public static final Creator<WMPFStartAppParams> CREATOR = new Creator<WMPFStartAppParams>() {
        @Override
        public WMPFStartAppParams createFromParcel(Parcel in) {
            return new WMPFStartAppParams(in);
        }

        @Override
        public WMPFStartAppParams[] newArray(int size) {
            return new WMPFStartAppParams[size];
        }
    };

    @Override
    public String toString() {
        return "WMPFStartAppParams{" +
                "appId='" + appId + '\'' +
                ", path='" + path + '\'' +
                ", appType=" + appType +
                '}';
    }
}
