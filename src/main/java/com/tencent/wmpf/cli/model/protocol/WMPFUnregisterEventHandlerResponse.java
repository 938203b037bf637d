/*
 * Acknowledges an event-handler unregistration as a parcelable sync-invoke response that has no
 * fields of its own. Only the state handled by AbstractWMPFSyncInvokeResponse crosses the Parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFUnregisterEventHandlerResponse extends AbstractWMPFSyncInvokeResponse {
    public static final Parcelable.Creator<WMPFUnregisterEventHandlerResponse> CREATOR = new Parcelable.Creator<WMPFUnregisterEventHandlerResponse>() {
        @Override
        public WMPFUnregisterEventHandlerResponse createFromParcel(Parcel in) {
            return new WMPFUnregisterEventHandlerResponse(in);
        }

        @Override
        public WMPFUnregisterEventHandlerResponse[] newArray(int size) {
            return new WMPFUnregisterEventHandlerResponse[size];
        }
    };

    public WMPFUnregisterEventHandlerResponse() {

    }

    /**
     * Only the superclass reads from the Parcel; writeToParcel is inherited unchanged, so both
     * directions cover the same data.
     */
    protected WMPFUnregisterEventHandlerResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
