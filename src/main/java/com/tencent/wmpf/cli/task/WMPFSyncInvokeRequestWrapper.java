/*
 * Parcelable envelope that carries a sync request together with the stub enum that names the
 * implementation to run. It is sent across processes as one object. writeToParcel writes the
 * stub's enum name and then the request, and the Parcel constructor reads them back in that same
 * order.
 */
package com.tencent.wmpf.cli.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public final class WMPFSyncInvokeRequestWrapper implements Parcelable {
    private final WMPFSyncInvokeImplStub implStub;
    private final AbstractWMPFSyncInvokeRequest<? extends AbstractWMPFSyncInvokeResponse> request;


    public WMPFSyncInvokeRequestWrapper(AbstractWMPFSyncInvokeRequest<? extends AbstractWMPFSyncInvokeResponse> request, WMPFSyncInvokeImplStub implStub) {
        this.implStub = implStub;
        this.request = request;
    }

    protected WMPFSyncInvokeRequestWrapper(Parcel in) {
        // The receiving side rebuilds the enum from its name. valueOf throws
        // IllegalArgumentException if that name is not a constant of the receiver's
        // WMPFSyncInvokeImplStub.
        implStub = WMPFSyncInvokeImplStub.valueOf(in.readString());
        // The concrete request class is loaded through this class's class loader, so that class
        // must be visible to it in the receiving process.
        request = in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Creator<WMPFSyncInvokeRequestWrapper> CREATOR = new Creator<WMPFSyncInvokeRequestWrapper>() {
        @Override
        public WMPFSyncInvokeRequestWrapper createFromParcel(Parcel in) {
            return new WMPFSyncInvokeRequestWrapper(in);
        }

        @Override
        public WMPFSyncInvokeRequestWrapper[] newArray(int size) {
            return new WMPFSyncInvokeRequestWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // implStub must be non-null, or name() throws. The stub goes first because the Parcel
        // constructor reads it first.
        dest.writeString(implStub.name());
        dest.writeParcelable(request, 0);
    }

    public WMPFSyncInvokeImplStub getImplStub() {
        return implStub;
    }

    public AbstractWMPFSyncInvokeRequest getRequest() {
        return request;
    }
}
