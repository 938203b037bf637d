/*
 * Parcelable payload for lifecycle events: the app id plus which WMPFLifecycleEnum transition
 * happened. It is built empty by the no-arg constructor and filled by the setters. It crosses
 * processes as two strings, with the enum sent by its name.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 生命周期事件数据 Data
 */
@SuppressWarnings("WeakerAccess")
public class WMPFLifecycleData implements Parcelable {

    /** 生命周期的appId */
    private String appId;
    /** 生命周期的事件 */
    private WMPFLifecycleEnum lifecycleEnum;

    protected WMPFLifecycleData(Parcel source) {
        appId = source.readString();
        // valueOf throws IllegalArgumentException when the name matches no constant, and
        // NullPointerException when the string is null. Renaming a constant therefore breaks
        // parcels written with the old name, while reordering constants is harmless because
        // ordinals are never sent.
        lifecycleEnum = WMPFLifecycleEnum.valueOf(source.readString());
    }

    /**
     * Leaves appId and lifecycleEnum null until the setters run.
     */
    public WMPFLifecycleData() {
        // 需要预留一个 空构造,
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        // lifecycleEnum must be set before parceling, since calling name() on null throws
        // NullPointerException.
        dest.writeString(lifecycleEnum.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WMPFLifecycleData> CREATOR = new Creator<WMPFLifecycleData>() {
        @Override
        public WMPFLifecycleData createFromParcel(Parcel in) {
            return new WMPFLifecycleData(in);
        }

        @Override
        public WMPFLifecycleData[] newArray(int size) {
            return new WMPFLifecycleData[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public WMPFLifecycleEnum getLifecycleEnum() {
        return lifecycleEnum;
    }

    public void setLifecycleEnum(WMPFLifecycleEnum lifecycleEnum) {
        this.lifecycleEnum = lifecycleEnum;
    }

    @Override
    public String toString() {
        return "WMPFLifecycleData{" +
                "appId='" + appId + '\'' +
                ", lifecycleEnum=" + lifecycleEnum +
                '}';
    }

    /**
     * 生命周期枚举
     */
    public enum WMPFLifecycleEnum {
        /** 小程序切换到前台 */
        FOREGROUND,
        /** 小程序退到后台 */
        BACKGROUND,
        /** 小程序退出 */
        DESTROY,
        /** 进入多窗口模式 */
        ENTER_MULTI_WINDOW_MODE,
        /** 退出多窗口模式 */
        EXIT_MULTI_WINDOW_MODE,
        /** 退出登录 */
        LOGOUT,
        /** 登录 */
        LOGIN,
    }
}
