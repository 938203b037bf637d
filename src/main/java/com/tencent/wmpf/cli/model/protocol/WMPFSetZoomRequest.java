/*
 * Carries one float, the zoom rate, to the sync invoke that getStub names as SET_ZOOM. The base
 * fields are written before the float and read back in the same order by the Parcel constructor.
 * Changing one side without the other would misread the parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 设置胶囊缩放率。
 */
public class WMPFSetZoomRequest extends AbstractWMPFSyncInvokeRequest<WMPFSetZoomResponse> {
    /**
     * Final with no setter, so a request's zoom is fixed once constructed.
     */
    private final float zoom;

    public WMPFSetZoomRequest(float zoom) {
        this.zoom = zoom;
    }

    protected WMPFSetZoomRequest(Parcel in) {
        super(in);
        // Reads after super(in), matching writeToParcel, which writes the float after the base
        // fields.
        zoom = in.readFloat();
    }

    public static final Creator<WMPFSetZoomRequest> CREATOR = new Creator<WMPFSetZoomRequest>() {
        @Override
        public WMPFSetZoomRequest createFromParcel(Parcel source) {
            return new WMPFSetZoomRequest(source);
        }

        @Override
        public WMPFSetZoomRequest[] newArray(int size) {
            return new WMPFSetZoomRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(zoom);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.SET_ZOOM;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // For a zoom of 1.5 this gives the base text followed by "WMPFSetZoomRequest{zoom=1.5}".
        return super.toString() + "WMPFSetZoomRequest{" +
                "zoom=" + zoom +
                '}';
    }
}
