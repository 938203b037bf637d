/*
 * Asks whether a given WMPFDevice is activated, answered by WMPFIsDeviceActivatedResponse. The
 * device is parceled after the parent's fields with writeParcelable, which records its class, and
 * read back with WMPFDevice's class loader. getStub selects IS_DEVICE_ACTIVATED.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.WMPFDevice;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 判断设备是否已激活请求。
 */
public class WMPFIsDeviceActivatedRequest extends AbstractWMPFSyncInvokeRequest<WMPFIsDeviceActivatedResponse> {
    private WMPFDevice device;

    protected WMPFIsDeviceActivatedRequest(Parcel in) {
        super(in);
        // Read after super(in) to match the write order; a device written as null comes back as
        // null.
        device = in.readParcelable(WMPFDevice.class.getClassLoader());
    }

    /**
     * Leaves device null; call setDevice before the request is sent, or a null device is parceled.
     */
    public WMPFIsDeviceActivatedRequest() {
        super();
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.IS_DEVICE_ACTIVATED;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(device, 0);
    }

    @Override
    public String getClientInvokeToken() {
        return super.getClientInvokeToken();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WMPFDevice getDevice() {
        return device;
    }

    public void setDevice(WMPFDevice device) {
        this.device = device;
    }

    public static final Parcelable.Creator<WMPFIsDeviceActivatedRequest> CREATOR = new Parcelable.Creator<WMPFIsDeviceActivatedRequest>() {
        @Override
        public WMPFIsDeviceActivatedRequest createFromParcel(Parcel in) {
            return new WMPFIsDeviceActivatedRequest(in);
        }

        @Override
        public WMPFIsDeviceActivatedRequest[] newArray(int size) {
            return new WMPFIsDeviceActivatedRequest[size];
        }
    };
}
