/*
 * Carries a request to start a floating window: a WMPFFloatWindowSpecific with the window's size
 * and position plus WMPFStartAppParams, on top of the fields handled by
 * AbstractWMPFSyncInvokeRequest. The Parcel constructor, reached through CREATOR, lets super read
 * the base fields first and then reads the two parcelables in the order writeToParcel writes them.
 */
package com.tencent.wmpf.cli.window;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public final class WMPFStartFloatWindowRequest extends AbstractWMPFSyncInvokeRequest<WMPFStartFloatWindowResponse> {
    private WMPFFloatWindowSpecific floatSpecific;

    public WMPFStartFloatWindowRequest(Parcel source) {
        super(source);
        floatSpecific=source.readParcelable(WMPFFloatWindowSpecific.class.getClassLoader());
        // Each is read with its own class's loader, and a null written by writeParcelable comes
        // back as null.
        params=source.readParcelable(WMPFStartAppParams.class.getClassLoader());
    }

    public WMPFStartFloatWindowRequest() {
        super();
    }


    public WMPFFloatWindowSpecific getFloatSpecific() {
        return floatSpecific;
    }

    public void setFloatSpecific(WMPFFloatWindowSpecific floatSpecific) {
        this.floatSpecific = floatSpecific;
    }

    private WMPFStartAppParams params;

    public WMPFStartAppParams getParams() {
        return params;
    }

    public void setParams(WMPFStartAppParams params) {
        this.params = params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must follow super.writeToParcel in this order, since the Parcel constructor reads the
        // base fields, then floatSpecific, then params.
        dest.writeParcelable(floatSpecific, 0);
        dest.writeParcelable(params, 0);
    }
    public static final Parcelable.Creator<WMPFStartFloatWindowRequest> CREATOR = new Parcelable.Creator<WMPFStartFloatWindowRequest>() {
        @Override
        public WMPFStartFloatWindowRequest createFromParcel(Parcel source) {
            return new WMPFStartFloatWindowRequest(source);
        }

        @Override
        public WMPFStartFloatWindowRequest[] newArray(int size) {
            return new WMPFStartFloatWindowRequest[size];
        }
    };
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Returns the START_FLOAT_WINDOW stub constant for the base class to use.
        return WMPFSyncInvokeImplStub.START_FLOAT_WINDOW;
    }

    @Override
    public String toString() {
        return "WMPFStartFloatWindowRequest{" +
                "floatSpecific=" + floatSpecific +
                ", params=" + params +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
