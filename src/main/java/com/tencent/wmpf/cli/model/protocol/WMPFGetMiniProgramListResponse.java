/*
 * Holds the mini programs returned for a list request as a WxaItem array, written after the parent
 * response's fields. The array goes out with writeTypedArray and comes back through
 * createTypedArray using WxaItem.CREATOR, which keeps element order and length. toString prints
 * each element.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.WxaItem;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

import java.util.Arrays;

/**
 * 获取小程序列表的返回结果。
 */
public class WMPFGetMiniProgramListResponse extends AbstractWMPFSyncInvokeResponse {
    private WxaItem[] miniProgramInfos;

    protected WMPFGetMiniProgramListResponse(Parcel in) {
        super(in);
        // A null array written by the other side comes back as null, so callers must check before
        // iterating.
        miniProgramInfos = in.createTypedArray(WxaItem.CREATOR);
    }

    public WMPFGetMiniProgramListResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(miniProgramInfos, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WxaItem[] getMiniProgramInfos() {
        // Returns the stored array itself, so changes made by the caller show in this response.
        return miniProgramInfos;
    }

    public void setMiniProgramInfos(WxaItem[] miniProgramInfos) {
        this.miniProgramInfos = miniProgramInfos;
    }

    @Override
    public String toString() {
        return "WMPFGetMiniProgramListResponse{" +
                "miniProgramInfos=" + Arrays.toString(miniProgramInfos) +
                '}';
    }

    public static final Parcelable.Creator<WMPFGetMiniProgramListResponse> CREATOR = new Parcelable.Creator<WMPFGetMiniProgramListResponse>() {
        @Override
        public WMPFGetMiniProgramListResponse createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramListResponse(in);
        }

        @Override
        public WMPFGetMiniProgramListResponse[] newArray(int size) {
            return new WMPFGetMiniProgramListResponse[size];
        }
    };
}
