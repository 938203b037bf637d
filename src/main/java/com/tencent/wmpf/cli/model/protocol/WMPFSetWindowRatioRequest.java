/*
 * Carries a single float, the window ratio, to the sync invoke that getStub names as
 * SET_WINDOW_RATIO. writeToParcel puts the base-class state first and the ratio after it. The
 * Parcel constructor reads them back in that same order, so the two methods must change together.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 设置窗口比例。
 */
public class WMPFSetWindowRatioRequest extends AbstractWMPFSyncInvokeRequest<WMPFSetWindowRatioResponse> {
    /**
     * Final and set only by the constructor, so a request's ratio is fixed once built and has no
     * setter.
     */
    private final float ratio;

    public WMPFSetWindowRatioRequest(float ratio) {
        this.ratio = ratio;
    }

    protected WMPFSetWindowRatioRequest(Parcel in) {
        super(in);
        // Must stay after super(in), because the float sits after the base fields in the parcel.
        ratio = in.readFloat();
    }

    public static final Creator<WMPFSetWindowRatioRequest> CREATOR = new Creator<WMPFSetWindowRatioRequest>() {
        @Override
        public WMPFSetWindowRatioRequest createFromParcel(Parcel source) {
            return new WMPFSetWindowRatioRequest(source);
        }

        @Override
        public WMPFSetWindowRatioRequest[] newArray(int size) {
            return new WMPFSetWindowRatioRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(ratio);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.SET_WINDOW_RATIO;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Appends to the base text, for example base text +
        // "WMPFSetWindowRatioRequest{ratio=0.75}" for a ratio of 0.75.
        return super.toString() + "WMPFSetWindowRatioRequest{" +
                "ratio=" + ratio +
                '}';
    }
}
