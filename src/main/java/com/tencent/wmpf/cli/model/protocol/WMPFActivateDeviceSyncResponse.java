/*
 * Holds the invokeToken string returned for a device activation call and moves it across a Parcel
 * after the superclass fields. The token can be changed with setInvokeToken, and the no-argument
 * constructor leaves it null until it is set.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 激活车机
 */
public class WMPFActivateDeviceSyncResponse extends AbstractWMPFSyncInvokeResponse {
    private String invokeToken;

    public WMPFActivateDeviceSyncResponse(String invokeToken) {
        this.invokeToken = invokeToken;
    }

    public static final Creator<WMPFActivateDeviceSyncResponse> CREATOR = new Creator<WMPFActivateDeviceSyncResponse>() {
        @Override
        public WMPFActivateDeviceSyncResponse createFromParcel(Parcel in) {
            return new WMPFActivateDeviceSyncResponse(in);
        }

        @Override
        public WMPFActivateDeviceSyncResponse[] newArray(int size) {
            return new WMPFActivateDeviceSyncResponse[size];
        }
    };

    protected WMPFActivateDeviceSyncResponse(Parcel in) {
        super(in);
        // Must stay in step with writeToParcel: superclass state first, then the single token
        // string.
        invokeToken = in.readString();
    }

    public WMPFActivateDeviceSyncResponse() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(invokeToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInvokeToken() {
        return invokeToken;
    }

    public void setInvokeToken(String invokeToken) {
        this.invokeToken = invokeToken;
    }

    @Override
    public String toString() {
        // Unlike the request's toString, this does not prepend super.toString(), so base-class
        // fields do not appear in the output.
        return "WMPFActivateDeviceSyncResponse{" +
                "invokeToken='" + invokeToken + '\'' +
                '}';
    }
}
