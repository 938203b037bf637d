/*
 * Carries a keyboard control flag as a synchronous invoke request routed to SET_CONFIG, with
 * WMPFSetConfigResponse as its reply. The flag is set through the setter after construction and
 * crosses the Parcel as an int after the superclass state.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFSetConfigRequest
    extends AbstractWMPFSyncInvokeRequest<WMPFSetConfigResponse> {

    private boolean enableKeyboardControl;

    /**
     * The flag stays false until setEnableKeyboardControl is called.
     */
    public WMPFSetConfigRequest() {
    }

    protected WMPFSetConfigRequest(Parcel in) {
        super(in);
        // Any nonzero int reads as true, while writeToParcel only ever writes 1 or 0.
        enableKeyboardControl = in.readInt() != 0;
    }

    public static final Creator<WMPFSetConfigRequest> CREATOR =
        new Creator<WMPFSetConfigRequest>() {
            @Override
            public WMPFSetConfigRequest createFromParcel(Parcel source) {
                return new WMPFSetConfigRequest(source);
            }

            @Override
            public WMPFSetConfigRequest[] newArray(int size) {
                return new WMPFSetConfigRequest[size];
            }
        };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(enableKeyboardControl ? 1 : 0);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.SET_CONFIG;
    }

    public boolean isEnableKeyboardControl() {
        return enableKeyboardControl;
    }

    public void setEnableKeyboardControl(boolean enableKeyboardControl) {
        this.enableKeyboardControl = enableKeyboardControl;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
