/*
 * A reply with no fields of its own: the base class parcels the error information, and CREATOR
 * rebuilds an instance by passing the parcel to the protected constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 设置关闭动作类型的结果，只有基类的错误信息
 */
public class WMPFSetUpCloseTypeResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetUpCloseTypeResponse() {
  }

  /**
   * Reads only what the inherited writeToParcel wrote; a new field would need a write and a read
   * in the same order.
   */
  protected WMPFSetUpCloseTypeResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFSetUpCloseTypeResponse> CREATOR = new Creator<WMPFSetUpCloseTypeResponse>() {
    @Override
    public WMPFSetUpCloseTypeResponse createFromParcel(Parcel source) {
      return new WMPFSetUpCloseTypeResponse(source);
    }

    @Override
    public WMPFSetUpCloseTypeResponse[] newArray(int size) {
      return new WMPFSetUpCloseTypeResponse[size];
    }
  };
}
