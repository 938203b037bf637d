/*
 * Carries a WMPFDevice as the payload of a synchronous invoke request tagged with the
 * ACTIVATE_DEVICE stub and typed to expect a WMPFActivateDeviceSyncResponse. The superclass writes
 * and reads its own fields first, and this class then adds the device as a nested Parcelable, so
 * the write order in writeToParcel must match the read order in the Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.model.WMPFDevice;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 激活车机
 */
public class WMPFActivateDeviceSyncRequest extends AbstractWMPFSyncInvokeRequest<WMPFActivateDeviceSyncResponse> {
    /**
     * Final, so it is set only in one of the two constructors and cannot change after the request
     * is built.
     */
    private final WMPFDevice wmpfDevice;
    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.ACTIVATE_DEVICE;
    }

    public static final Creator<WMPFActivateDeviceSyncRequest> CREATOR = new Creator<WMPFActivateDeviceSyncRequest>() {
        @Override
        public WMPFActivateDeviceSyncRequest createFromParcel(Parcel in) {
            return new WMPFActivateDeviceSyncRequest(in);
        }

        @Override
        public WMPFActivateDeviceSyncRequest[] newArray(int size) {
            return new WMPFActivateDeviceSyncRequest[size];
        }
    };

    protected WMPFActivateDeviceSyncRequest(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the device after the superclass
        // fields; the WMPFDevice class loader is passed so the nested object can be instantiated
        // on the reading side.
        wmpfDevice = in.readParcelable(WMPFDevice.class.getClassLoader());
    }

    public WMPFActivateDeviceSyncRequest(WMPFDevice wmpfDevice) {
        this.wmpfDevice = wmpfDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Flag 0 is passed for the nested device instead of forwarding the outer flags.
        dest.writeParcelable(wmpfDevice, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取车机信息
     */
    public WMPFDevice getWmpfDevice() {
        return wmpfDevice;
    }

    @Override
    public String toString() {
        return super.toString() + "WMPFActivateDeviceSyncRequest{" +
                "wmpfDevice=" + wmpfDevice +
                '}';
    }
}
