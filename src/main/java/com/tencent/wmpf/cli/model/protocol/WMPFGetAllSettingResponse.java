/*
 * Returns the array of setting items, written as a typed array after the superclass fields and
 * rebuilt through WMPFSettingItem.CREATOR. The array is null until it is set with setSettingItems
 * or read from a parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.model.WMPFSettingItem;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

import java.util.Arrays;

/**
 * 获取 Setting 管理的配置项
 */
public class WMPFGetAllSettingResponse extends AbstractWMPFSyncInvokeResponse {

    public static final Creator<WMPFGetAllSettingResponse> CREATOR = new Creator<WMPFGetAllSettingResponse>() {
        @Override
        public WMPFGetAllSettingResponse createFromParcel(Parcel in) {
            return new WMPFGetAllSettingResponse(in);
        }

        @Override
        public WMPFGetAllSettingResponse[] newArray(int size) {
            return new WMPFGetAllSettingResponse[size];
        }
    };
    private WMPFSettingItem[] settingItems;

    protected WMPFGetAllSettingResponse(Parcel in) {
        super(in);
        // createTypedArray pairs with writeTypedArray, so a null array written on the other side
        // reads back as null.
        settingItems = in.createTypedArray(WMPFSettingItem.CREATOR);
    }

    public WMPFGetAllSettingResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Passes the outer flags on to each item's writeToParcel.
        dest.writeTypedArray(settingItems, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return 设置项目
     */
    public WMPFSettingItem[] getSettingItems() {
        return settingItems;
    }

    public void setSettingItems(WMPFSettingItem[] settingItems) {
        this.settingItems = settingItems;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element's toString, and prints "null" for a null array.
        return "WMPFGetAllSettingResponse{" +
                "settingItems=" + Arrays.toString(settingItems) +
                '}';
    }
}
