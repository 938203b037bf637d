/*
 * Parcelable reply to the set-up-reload-type sync invoke that adds no state of its own. The
 * protected Parcel constructor leaves all reading to the base class, writing is inherited, and
 * CREATOR rebuilds the object on the receiving side from a parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 设置 reload 动作类型的结果，只有基类的错误信息
 */
public class WMPFSetUpReloadTypeResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetUpReloadTypeResponse() {
  }

  protected WMPFSetUpReloadTypeResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this public static field by the name CREATOR to unparcel the class, so it
   * must keep that name and stay static.
   */
  public static final Creator<WMPFSetUpReloadTypeResponse> CREATOR = new Creator<WMPFSetUpReloadTypeResponse>() {
    @Override
    public WMPFSetUpReloadTypeResponse createFromParcel(Parcel source) {
      return new WMPFSetUpReloadTypeResponse(source);
    }

    @Override
    public WMPFSetUpReloadTypeResponse[] newArray(int size) {
      return new WMPFSetUpReloadTypeResponse[size];
    }
  };
}
