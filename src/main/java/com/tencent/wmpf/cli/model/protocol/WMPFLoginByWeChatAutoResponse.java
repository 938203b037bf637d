/*
 * Carries the OAuth code returned by an automatic WeChat login, parceled as a string after the
 * parent response's fields and read back at the same position by the Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 使用微信自动登录的返回结果。
 */
public class WMPFLoginByWeChatAutoResponse extends AbstractWMPFSyncInvokeResponse {
    private String oauthCode;

    protected WMPFLoginByWeChatAutoResponse(Parcel in) {
        super(in);
        // Must follow super(in), because writeToParcel writes the parent's fields first; a null
        // code comes back as null.
        oauthCode = in.readString();
    }

    /**
     * Leaves oauthCode null until setOauthCode is called.
     */
    public WMPFLoginByWeChatAutoResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(oauthCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    public static final Parcelable.Creator<WMPFLoginByWeChatAutoResponse> CREATOR = new Parcelable.Creator<WMPFLoginByWeChatAutoResponse>() {
        @Override
        public WMPFLoginByWeChatAutoResponse createFromParcel(Parcel in) {
            return new WMPFLoginByWeChatAutoResponse(in);
        }

        @Override
        public WMPFLoginByWeChatAutoResponse[] newArray(int size) {
            return new WMPFLoginByWeChatAutoResponse[size];
        }
    };
}
