/*
 * Open request carrying the launch parameters, a full-screen flag and a landscape mode to the
 * START_APP sync invoke. Callers build it with the no-arg constructor and setters. writeToParcel
 * then appends the three fields after the base state. The Parcel constructor reads them back in
 * the same order: parcelable, int and enum name.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.api.WMPFMiniProgramApi;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 打开小程序请求。不设横屏模式时为 NORMAL。
 */
public class WMPFStartAppRequest extends AbstractWMPFSyncInvokeRequest<WMPFStartAppResponse> {
    private WMPFStartAppParams params;
    private boolean forceFullScreen;
    /**
     * Defaults to NORMAL so that a request whose mode was never set can still be written, because
     * writeToParcel calls name() on this field.
     */
    private WMPFMiniProgramApi.LandscapeMode landscapeMode = WMPFMiniProgramApi.LandscapeMode.NORMAL;

    public WMPFStartAppRequest() {
    }

    protected WMPFStartAppRequest(Parcel in) {
        super(in);
        // The class loader of WMPFStartAppParams lets the parcel find that class when the object
        // is rebuilt in another process.
        params = in.readParcelable(WMPFStartAppParams.class.getClassLoader());
        // The boolean travels as an int, written as 1 or 0, and any non-zero value reads as true.
        forceFullScreen = in.readInt() != 0;
        // valueOf needs the exact constant name that writeToParcel wrote. For example, LANDSCAPE
        // written as "LANDSCAPE" reads back as LANDSCAPE, and a name missing from LandscapeMode
        // throws IllegalArgumentException.
        landscapeMode = WMPFMiniProgramApi.LandscapeMode.valueOf(in.readString());
    }

    public static final Creator<WMPFStartAppRequest> CREATOR = new Creator<WMPFStartAppRequest>() {
        @Override
        public WMPFStartAppRequest createFromParcel(Parcel source) {
            return new WMPFStartAppRequest(source);
        }

        @Override
        public WMPFStartAppRequest[] newArray(int size) {
            return new WMPFStartAppRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Flags are 0, so params is written as an ordinary parcelable value.
        dest.writeParcelable(params, 0);
        dest.writeInt(forceFullScreen ? 1 : 0);
        // Writes the enum by name, not ordinal, so the value depends on the constant names
        // matching on both sides.
        dest.writeString(landscapeMode.name());
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.START_APP;
    }

    public WMPFStartAppParams getParams() {
        return params;
    }

    public void setParams(WMPFStartAppParams params) {
        this.params = params;
    }

    public boolean isForceFullScreen() {
        return forceFullScreen;
    }

    public void setForceFullScreen(boolean forceFullScreen) {
        this.forceFullScreen = forceFullScreen;
    }

    public WMPFMiniProgramApi.LandscapeMode getLandscapeMode() {
        return landscapeMode;
    }

    /**
     * Expects a non-null mode, because writeToParcel dereferences it to get the name.
     */
    public void setLandscapeMode(WMPFMiniProgramApi.LandscapeMode landscapeMode) {
        this.landscapeMode = landscapeMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "WMPFStartAppRequest{" +
                "params=" + params +
                ", forceFullScreen=" + forceFullScreen +
                ", landscapeMode=" + landscapeMode +
                '}';
    }
}
