/*
 * Holds the recently used mini programs as a WxaItem array, parceled after the parent response's
 * fields. writeTypedArray records the length and each item, and the Parcel constructor rebuilds
 * them with createTypedArray and WxaItem.CREATOR, so the reading side gets the items in the order
 * they were written.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.WxaItem;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

import java.util.Arrays;

/**
 * 获取最近使用小程序列表的返回结果。
 */
public class WMPFGetMiniProgramRecentlyUsedListResponse extends AbstractWMPFSyncInvokeResponse {
    private WxaItem[] miniProgramInfos;

    protected WMPFGetMiniProgramRecentlyUsedListResponse(Parcel in) {
        super(in);
        // Must stay after super(in), because writeToParcel writes the parent's fields first; a
        // null array comes back as null.
        miniProgramInfos = in.createTypedArray(WxaItem.CREATOR);
    }

    public WMPFGetMiniProgramRecentlyUsedListResponse() {}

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
        return miniProgramInfos;
    }

    public void setMiniProgramInfos(WxaItem[] miniProgramInfos) {
        // Keeps the caller's array reference, and the getter hands the same reference back, so
        // later changes to it are seen here.
        this.miniProgramInfos = miniProgramInfos;
    }

    @Override
    public String toString() {
        return "WMPFGetMiniProgramRecentlyUsedListResponse{" +
                "miniProgramInfos=" + Arrays.toString(miniProgramInfos) +
                '}';
    }

    public static final Parcelable.Creator<WMPFGetMiniProgramRecentlyUsedListResponse> CREATOR = new Parcelable.Creator<WMPFGetMiniProgramRecentlyUsedListResponse>() {
        @Override
        public WMPFGetMiniProgramRecentlyUsedListResponse createFromParcel(Parcel in) {
            return new WMPFGetMiniProgramRecentlyUsedListResponse(in);
        }

        @Override
        public WMPFGetMiniProgramRecentlyUsedListResponse[] newArray(int size) {
            return new WMPFGetMiniProgramRecentlyUsedListResponse[size];
        }
    };
}
