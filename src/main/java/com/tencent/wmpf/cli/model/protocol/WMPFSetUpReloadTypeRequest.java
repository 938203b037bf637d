/*
 * A Parcelable request carrying a reload action type, sent by its constant name after the base
 * fields; getStub selects SET_UP_RELOAD_TYPE.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.api.WMPFUiApi;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 设置 reload 动作类型。不调用 setType 时为 DEFAULT。
 */
public class WMPFSetUpReloadTypeRequest extends AbstractWMPFSyncInvokeRequest<WMPFSetUpReloadTypeResponse> {
    /**
     * The default applies when setType is never called, so a new request sends DEFAULT.
     */
    private WMPFUiApi.WMPFReloadActionType type = WMPFUiApi.WMPFReloadActionType.DEFAULT;

    public WMPFSetUpReloadTypeRequest() {
    }

    protected WMPFSetUpReloadTypeRequest(Parcel in) {
        super(in);
        // valueOf throws IllegalArgumentException for a name it doesn't know, so both sides need
        // the same WMPFReloadActionType constants.
        type = WMPFUiApi.WMPFReloadActionType.valueOf(in.readString());
    }

    public static final Creator<WMPFSetUpReloadTypeRequest> CREATOR = new Creator<WMPFSetUpReloadTypeRequest>() {
        @Override
        public WMPFSetUpReloadTypeRequest createFromParcel(Parcel source) {
            return new WMPFSetUpReloadTypeRequest(source);
        }

        @Override
        public WMPFSetUpReloadTypeRequest[] newArray(int size) {
            return new WMPFSetUpReloadTypeRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Sent by name, not ordinal, so reordering the constants keeps the parcel readable but
        // renaming one breaks it; a null type throws NullPointerException here.
        dest.writeString(type.name());
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.SET_UP_RELOAD_TYPE;
    }

    public WMPFUiApi.WMPFReloadActionType getType() {
        return type;
    }

    /**
     * Takes null without a check; a null type only fails later, when the request is parceled.
     */
    public void setType(WMPFUiApi.WMPFReloadActionType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The base class's text comes first, then the type's constant name.
        return super.toString() + "WMPFSetUpReloadTypeRequest{" +
                "type=" + type +
                '}';
    }
}
