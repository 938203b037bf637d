/*
 * Asks for authorization under the AUTHORIZE stub and carries the login UI style to use, with
 * WMPFAuthorizeSyncResponse as the reply type. The style defaults to FULLSCREEN and crosses the
 * parcel as its enum constant name, written after the superclass fields.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.api.WMPFAccountApi;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 授权
 */
public class WMPFAuthorizeSyncRequest extends AbstractWMPFSyncInvokeRequest<WMPFAuthorizeSyncResponse> {
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.AUTHORIZE;
    }

    /**
     * Used whenever setUiStyle is not called; the no-argument constructor leaves this default
     * unchanged.
     */
    private WMPFAccountApi.WMPFLoginUIStyle uiStyle = WMPFAccountApi.WMPFLoginUIStyle.FULLSCREEN;

    public static final Creator<WMPFAuthorizeSyncRequest> CREATOR = new Creator<WMPFAuthorizeSyncRequest>() {
        @Override
        public WMPFAuthorizeSyncRequest createFromParcel(Parcel in) {
            return new WMPFAuthorizeSyncRequest(in);
        }

        @Override
        public WMPFAuthorizeSyncRequest[] newArray(int size) {
            return new WMPFAuthorizeSyncRequest[size];
        }
    };

    public WMPFAuthorizeSyncRequest() {
    }

    protected WMPFAuthorizeSyncRequest(Parcel in) {
        super(in);
        // valueOf rebuilds the constant from the name that writeToParcel wrote; a name matching no
        // constant throws IllegalArgumentException, and a null string throws NullPointerException.
        uiStyle = WMPFAccountApi.WMPFLoginUIStyle.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // uiStyle must be non-null here, since name() is called on it.
        dest.writeString(uiStyle.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 登录界面样式，参见 {@link WMPFAccountApi}
     */
    public WMPFAccountApi.WMPFLoginUIStyle getUiStyle() {
        return uiStyle;
    }

    /**
     * @param uiStyle {@link WMPFAccountApi}
     */
    public void setUiStyle(WMPFAccountApi.WMPFLoginUIStyle uiStyle) {
        this.uiStyle = uiStyle;
    }
}
