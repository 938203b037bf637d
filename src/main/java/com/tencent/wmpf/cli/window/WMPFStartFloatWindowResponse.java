/*
 * Carries the reply to a start-floating-window request: the base response fields from
 * AbstractWMPFSyncInvokeResponse plus an int token for the created window, parcelled after the
 * base fields.
 */
package com.tencent.wmpf.cli.window;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public final class WMPFStartFloatWindowResponse extends AbstractWMPFSyncInvokeResponse {
    // 悬浮窗的标识符
    private int floatWindowToken;

    private WMPFStartFloatWindowResponse(Parcel in) {
        super(in);
        // Read only after super(in) has taken the base fields, matching writeToParcel, which
        // writes the token last.
        floatWindowToken=in.readInt();
    }

    /**
     * The token stays 0 until setFloatWindowToken is called.
     */
    public WMPFStartFloatWindowResponse() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       super.writeToParcel(dest, flags);
        dest.writeInt(floatWindowToken);
    }
    public static final Parcelable.Creator<WMPFStartFloatWindowResponse> CREATOR=new Parcelable.Creator<WMPFStartFloatWindowResponse>() {
        @Override
        public WMPFStartFloatWindowResponse createFromParcel(Parcel source) {
            // Goes through the private Parcel constructor, the only path from a Parcel to a
            // response.
            return new WMPFStartFloatWindowResponse(source);
        }

        @Override
        public WMPFStartFloatWindowResponse[] newArray(int size) {
            return new WMPFStartFloatWindowResponse[size];
        }
    };
    public int getFloatWindowToken() {
        return floatWindowToken;
    }

    public void setFloatWindowToken(int floatWindowToken) {
        this.floatWindowToken = floatWindowToken;
    }

    @Override
    public String toString() {
        return "WMPFStartFloatWindowResponse{" +
                "floatWindowToken=" + floatWindowToken +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
