/*
 * Returns the oauth code produced by an authorization request, stored as one string that follows
 * the superclass fields in the parcel. The code is null when the object is built with the
 * no-argument constructor and never set.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 授权
 */
public class WMPFAuthorizeSyncResponse extends AbstractWMPFSyncInvokeResponse {

    public static final Creator<WMPFAuthorizeSyncResponse> CREATOR = new Creator<WMPFAuthorizeSyncResponse>() {
        @Override
        public WMPFAuthorizeSyncResponse createFromParcel(Parcel in) {
            return new WMPFAuthorizeSyncResponse(in);
        }

        @Override
        public WMPFAuthorizeSyncResponse[] newArray(int size) {
            return new WMPFAuthorizeSyncResponse[size];
        }
    };
    private String oauthCode;

    protected WMPFAuthorizeSyncResponse(Parcel in) {
        super(in);
        // Reads the single string that writeToParcel appends after the superclass fields, so the
        // two methods must keep the same order.
        oauthCode = in.readString();
    }

    public WMPFAuthorizeSyncResponse() {
    }

    public WMPFAuthorizeSyncResponse(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(oauthCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 返回Oauth授权码
     */
    public String getOauthCode() {
        return oauthCode;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }
}
