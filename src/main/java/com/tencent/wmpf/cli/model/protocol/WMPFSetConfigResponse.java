/*
 * A reply that holds only the base class's error information; parceling is inherited, and CREATOR
 * rebuilds an instance through the protected Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 设置配置的结果，只有基类的错误信息
 */
public class WMPFSetConfigResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetConfigResponse() {
  }

  /**
   * Reads just the base fields, matching the inherited writeToParcel.
   */
  protected WMPFSetConfigResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFSetConfigResponse> CREATOR = new Creator<WMPFSetConfigResponse>() {
    @Override
    public WMPFSetConfigResponse createFromParcel(Parcel source) {
      return new WMPFSetConfigResponse(source);
    }

    @Override
    public WMPFSetConfigResponse[] newArray(int size) {
      return new WMPFSetConfigResponse[size];
    }
  };
}
