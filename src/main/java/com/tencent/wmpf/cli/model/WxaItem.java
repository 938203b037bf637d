/*
 * Holds public fields that describe one mini program entry (id, icon URL, nickname and PNG icon
 * bytes) and makes them Parcelable for transfer.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WxaItem implements Parcelable {
    public String appId;
    public byte[] appIconPNG;
    public String appIconURL;
    public String appNickName;

    public WxaItem() {
    }

    protected WxaItem(Parcel in) {
        appId = in.readString();
        appIconURL = in.readString();
        // The last two fields are read only while unread bytes remain, so a parcel that ends after
        // appIconURL gives an item whose appNickName and appIconPNG stay null.
        if (in.dataAvail() > 0) appNickName = in.readString();
        if (in.dataAvail() > 0) appIconPNG = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, with the two optional fields written last.
        dest.writeString(appId);
        dest.writeString(appIconURL);
        dest.writeString(appNickName);
        dest.writeByteArray(appIconPNG);
    }

    public static final Creator<WxaItem> CREATOR = new Creator<WxaItem>() {
        @Override
        public WxaItem createFromParcel(Parcel in) {
            return new WxaItem(in);
        }

        @Override
        public WxaItem[] newArray(int size) {
            return new WxaItem[size];
        }
    };
}
