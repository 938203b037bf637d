/*
 * Reports whether the current user is authorized, together with an oauth code and an openId, as
 * the reply to an authorization status request. The three values follow the superclass fields in
 * the parcel: the boolean first as an int, then the two strings.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 获取当前用户 openId 授权状态
 */
public class WMPFAuthorizeStatusSyncResponse extends AbstractWMPFSyncInvokeResponse {

    public static final Creator<WMPFAuthorizeStatusSyncResponse> CREATOR = new Creator<WMPFAuthorizeStatusSyncResponse>() {
        @Override
        public WMPFAuthorizeStatusSyncResponse createFromParcel(Parcel in) {
            return new WMPFAuthorizeStatusSyncResponse(in);
        }

        @Override
        public WMPFAuthorizeStatusSyncResponse[] newArray(int size) {
            return new WMPFAuthorizeStatusSyncResponse[size];
        }
    };
    /**
     * These defaults apply to the no-argument constructor: not authorized, with empty strings
     * rather than null.
     */
    private boolean isAuthorized = false;
    private String oauthCode = "";
    private String openId = "";

    protected WMPFAuthorizeStatusSyncResponse(Parcel in) {
        super(in);
        // Any non-zero int reads as true; writeToParcel writes 1 for true and 0 for false, so a
        // round trip of true goes 1 and back to true.
        isAuthorized = in.readInt() != 0;
        oauthCode = in.readString();
        openId = in.readString();
    }

    public WMPFAuthorizeStatusSyncResponse() {
    }

    public WMPFAuthorizeStatusSyncResponse(boolean isAuthorized, String oauthCode, String openId) {
        this.isAuthorized = isAuthorized;
        this.oauthCode = oauthCode;
        this.openId = openId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isAuthorized ? 1 : 0);
        // oauthCode goes before openId, and the Parcel constructor reads them in the same order;
        // swapping the order on only one side would exchange the two values.
        dest.writeString(oauthCode);
        dest.writeString(openId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 是否认证
     * @return true: 已经认证  false:未认证
     */
    public boolean isAuthorized() {
        return isAuthorized;
    }

    /**
     * oauthCode
     * @return 授权
     */
    public String getOauthCode() {
        return oauthCode;
    }

    /**
     * openId
     * @return openId
     */
    public String getOpenId() {
        return openId;
    }
}
