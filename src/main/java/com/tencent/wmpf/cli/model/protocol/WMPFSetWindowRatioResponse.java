/*
 * Parcelable reply to the set-window-ratio sync invoke that declares no fields. Reading is left to
 * the base class through the protected Parcel constructor, and writing is inherited. CREATOR lets
 * Android rebuild the reply from a parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 设置窗口比例的结果，只有基类的错误信息
 */
public class WMPFSetWindowRatioResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetWindowRatioResponse() {
  }

  protected WMPFSetWindowRatioResponse(Parcel in) {
    super(in);
  }

  /**
   * Returns 0 because the parcel carries no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFSetWindowRatioResponse> CREATOR = new Creator<WMPFSetWindowRatioResponse>() {
    @Override
    public WMPFSetWindowRatioResponse createFromParcel(Parcel source) {
      return new WMPFSetWindowRatioResponse(source);
    }

    @Override
    public WMPFSetWindowRatioResponse[] newArray(int size) {
      return new WMPFSetWindowRatioResponse[size];
    }
  };
}
