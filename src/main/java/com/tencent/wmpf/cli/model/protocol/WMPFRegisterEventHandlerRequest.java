/*
 * A Parcelable request carrying one event name: base fields go first in the parcel and eventName
 * follows, and getStub selects REGISTER_EVENT_HANDLER.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 请 WMPF 把某类小程序事件转给本进程，eventName 为 WMPFClientEvent 的名字。
 */
public class WMPFRegisterEventHandlerRequest extends AbstractWMPFSyncInvokeRequest<WMPFRegisterEventHandlerResponse> {
    /**
     * Null until setEventName runs; it is sent as-is, with nothing checking it against the event
     * names.
     */
    private String eventName;

    public WMPFRegisterEventHandlerRequest() {
    }

    protected WMPFRegisterEventHandlerRequest(Parcel in) {
        super(in);
        // Read after the base fields, the same order writeToParcel uses; a null name comes back as
        // null.
        eventName = in.readString();
    }

    public static final Creator<WMPFRegisterEventHandlerRequest> CREATOR = new Creator<WMPFRegisterEventHandlerRequest>() {
        @Override
        public WMPFRegisterEventHandlerRequest createFromParcel(Parcel source) {
            return new WMPFRegisterEventHandlerRequest(source);
        }

        @Override
        public WMPFRegisterEventHandlerRequest[] newArray(int size) {
            return new WMPFRegisterEventHandlerRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last to mirror the constructor's read, so both sides stay in step.
        dest.writeString(eventName);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Ties this request to its stub, in the same way every request class names its own.
        return WMPFSyncInvokeImplStub.REGISTER_EVENT_HANDLER;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The base class's text is printed first, then eventName.
        return super.toString() + "WMPFRegisterEventHandlerRequest{" +
                "eventName=" + eventName +
                '}';
    }
}
