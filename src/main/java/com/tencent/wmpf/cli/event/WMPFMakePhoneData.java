/*
 * Parcelable payload of a phone-call request: the calling app id and the number to dial, both
 * final. The parcel holds the two strings in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

public class WMPFMakePhoneData implements Parcelable {

    private final String appId;
    private final String phoneNumber;

    public WMPFMakePhoneData(String appId, String phoneNumber) {
        this.appId = appId;
        this.phoneNumber = phoneNumber;
    }

    protected WMPFMakePhoneData(Parcel in) {
        // The read order must match writeToParcel. Swapping the two reads would exchange appId and
        // phoneNumber without raising any error.
        appId = in.readString();
        phoneNumber = in.readString();
    }

    public static final Creator<WMPFMakePhoneData> CREATOR = new Creator<WMPFMakePhoneData>() {
        @Override
        public WMPFMakePhoneData createFromParcel(Parcel in) {
            return new WMPFMakePhoneData(in);
        }

        @Override
        public WMPFMakePhoneData[] newArray(int size) {
            return new WMPFMakePhoneData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(phoneNumber);
    }

    public String getAppId() {
        return appId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
