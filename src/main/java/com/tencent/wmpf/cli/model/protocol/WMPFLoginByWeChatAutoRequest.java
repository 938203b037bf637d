/*
 * Requests an automatic WeChat login and carries no data of its own; the result arrives as
 * WMPFLoginByWeChatAutoResponse. Parceling is left to the parent, so getStub returning
 * LOGIN_BY_WE_CHAT_AUTO is what marks the operation.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 使用微信自动登录请求。
 */
public class WMPFLoginByWeChatAutoRequest extends AbstractWMPFSyncInvokeRequest<WMPFLoginByWeChatAutoResponse> {

    protected WMPFLoginByWeChatAutoRequest(Parcel in) {
        super(in);
    }

    public WMPFLoginByWeChatAutoRequest() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the parent's fields are written; a field added here must also be read in the Parcel
        // constructor, in the same order.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.LOGIN_BY_WE_CHAT_AUTO;
    }

    public static final Parcelable.Creator<WMPFLoginByWeChatAutoRequest> CREATOR = new Parcelable.Creator<WMPFLoginByWeChatAutoRequest>() {
        @Override
        public WMPFLoginByWeChatAutoRequest createFromParcel(Parcel in) {
            return new WMPFLoginByWeChatAutoRequest(in);
        }

        @Override
        public WMPFLoginByWeChatAutoRequest[] newArray(int size) {
            return new WMPFLoginByWeChatAutoRequest[size];
        }
    };
}
