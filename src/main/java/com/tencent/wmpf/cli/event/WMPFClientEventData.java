/*
 * Generic envelope for one event crossing processes: name holds a WMPFClientEvent constant name,
 * and data holds that event's own Parcelable payload. The payload is written along with its class
 * name, so the receiving side can rebuild it without knowing its type in advance.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小程序跳事件的入参 Parcelable
 * <p>
 * Name 对应的是触发事件时使用的事件类型, data 是对应类型所需要的数据.
 */
public class WMPFClientEventData implements Parcelable {
    private final String name;
    private final Parcelable data;

    private WMPFClientEventData(Parcel in) {
        name = in.readString();
        // The payload class is resolved through this class's loader, so it must be loadable there.
        // A null payload written by writeParcelable reads back as null.
        data = in.readParcelable(this.getClass().getClassLoader());
    }

    public WMPFClientEventData(String name, Parcelable data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Parcelable getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(data, 0);
    }

    public static final Creator<WMPFClientEventData> CREATOR = new Creator<WMPFClientEventData>() {
        @Override
        public WMPFClientEventData createFromParcel(Parcel in) {
            return new WMPFClientEventData(in);
        }

        @Override
        public WMPFClientEventData[] newArray(int size) {
            return new WMPFClientEventData[size];
        }
    };
}
