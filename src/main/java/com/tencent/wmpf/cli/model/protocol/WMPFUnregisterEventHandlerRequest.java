/*
 * Carries one string, the event name, to the UNREGISTER_EVENT_HANDLER sync invoke. The caller sets
 * it with setEventName before sending. writeToParcel appends it after the base fields, and the
 * Parcel constructor reads it back in that order.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 请 WMPF 不再转某类小程序事件，eventName 为 WMPFClientEvent 的名字。
 */
public class WMPFUnregisterEventHandlerRequest extends AbstractWMPFSyncInvokeRequest<WMPFUnregisterEventHandlerResponse> {
    private String eventName;

    public WMPFUnregisterEventHandlerRequest() {
    }

    protected WMPFUnregisterEventHandlerRequest(Parcel in) {
        super(in);
        // Must follow super(in) because the string is written after the base fields.
        eventName = in.readString();
    }

    public static final Creator<WMPFUnregisterEventHandlerRequest> CREATOR = new Creator<WMPFUnregisterEventHandlerRequest>() {
        @Override
        public WMPFUnregisterEventHandlerRequest createFromParcel(Parcel source) {
            return new WMPFUnregisterEventHandlerRequest(source);
        }

        @Override
        public WMPFUnregisterEventHandlerRequest[] newArray(int size) {
            return new WMPFUnregisterEventHandlerRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeString accepts null, and readString then yields null, so a request sent with no
        // event name arrives with null.
        dest.writeString(eventName);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Routes this request to the task registered under UNREGISTER_EVENT_HANDLER.
        return WMPFSyncInvokeImplStub.UNREGISTER_EVENT_HANDLER;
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
        // For an unset name this prints the base text followed by
        // "WMPFUnregisterEventHandlerRequest{eventName=null}".
        return super.toString() + "WMPFUnregisterEventHandlerRequest{" +
                "eventName=" + eventName +
                '}';
    }
}
