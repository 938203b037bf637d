/*
 * A Parcelable request carrying one setting's key and value as strings: the base fields are
 * parceled first, then key, then value, and getStub selects SET_SETTING.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 设置一项设置的值。
 */
public class WMPFSetSettingRequest extends AbstractWMPFSyncInvokeRequest<WMPFSetSettingResponse> {
    /**
     * Both fields stay null until set and are sent as-is; nothing here checks the key or the form
     * of the value.
     */
    private String key;
    private String value;

    public WMPFSetSettingRequest() {
    }

    protected WMPFSetSettingRequest(Parcel in) {
        super(in);
        // Key is read before value, the order writeToParcel writes them; swapping one side would
        // put the value into key.
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<WMPFSetSettingRequest> CREATOR = new Creator<WMPFSetSettingRequest>() {
        @Override
        public WMPFSetSettingRequest createFromParcel(Parcel source) {
            return new WMPFSetSettingRequest(source);
        }

        @Override
        public WMPFSetSettingRequest[] newArray(int size) {
            return new WMPFSetSettingRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and before value, mirroring the constructor.
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Each request class returns its own stub constant; this one names the setting stub.
        return WMPFSyncInvokeImplStub.SET_SETTING;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The base class's text is printed first, then key and value.
        return super.toString() + "WMPFSetSettingRequest{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
