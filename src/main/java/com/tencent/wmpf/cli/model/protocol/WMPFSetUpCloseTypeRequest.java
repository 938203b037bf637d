/*
 * Carries a close action type as a synchronous invoke request routed to SET_UP_CLOSE_TYPE, with
 * WMPFSetUpCloseTypeResponse as its reply. The type starts as TYPE_NULL, can be replaced through
 * setType, and crosses the Parcel as its enum constant name after the superclass state.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.api.WMPFUiApi;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFSetUpCloseTypeRequest extends AbstractWMPFSyncInvokeRequest<WMPFSetUpCloseTypeResponse> {
    /**
     * Package-private and non-final, so code in the same package can also change it without going
     * through the setter.
     */
    WMPFUiApi.WMPFCloseActionType type = WMPFUiApi.WMPFCloseActionType.TYPE_NULL;

    public WMPFSetUpCloseTypeRequest() {
    }

    protected WMPFSetUpCloseTypeRequest(Parcel in) {
        super(in);
        // valueOf throws IllegalArgumentException for a name with no matching constant, and
        // NullPointerException if the string read is null.
        type = WMPFUiApi.WMPFCloseActionType.valueOf(in.readString());
    }

    public static final Creator<WMPFSetUpCloseTypeRequest> CREATOR =
            new Creator<WMPFSetUpCloseTypeRequest>() {
                @Override
                public WMPFSetUpCloseTypeRequest createFromParcel(Parcel source) {
                    return new WMPFSetUpCloseTypeRequest(source);
                }

                @Override
                public WMPFSetUpCloseTypeRequest[] newArray(int size) {
                    return new WMPFSetUpCloseTypeRequest[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // After setType(null), name() would throw here, so the type must be non-null when the
        // request is parceled.
        dest.writeString(type.name());
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.SET_UP_CLOSE_TYPE;
    }

    public WMPFUiApi.WMPFCloseActionType getType() {
        return type;
    }

    public void setType(WMPFUiApi.WMPFCloseActionType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WMPFSetUpCloseTypeRequest{" +
                "type=" + type +
                '}';
    }
}
