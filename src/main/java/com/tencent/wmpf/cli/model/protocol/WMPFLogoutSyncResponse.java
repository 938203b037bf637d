/*
 * The logout reply holds just the base class's error information; the inherited writeToParcel
 * writes it, and CREATOR hands the parcel to the constructor below.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 登出的结果，只有基类的错误信息
 */
public class WMPFLogoutSyncResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFLogoutSyncResponse() {
  }

  /**
   * Adds nothing after super(in); a new field would need a matching write in an override of
   * writeToParcel.
   */
  protected WMPFLogoutSyncResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFLogoutSyncResponse> CREATOR = new Creator<WMPFLogoutSyncResponse>() {
    @Override
    public WMPFLogoutSyncResponse createFromParcel(Parcel source) {
      return new WMPFLogoutSyncResponse(source);
    }

    @Override
    public WMPFLogoutSyncResponse[] newArray(int size) {
      return new WMPFLogoutSyncResponse[size];
    }
  };
}
