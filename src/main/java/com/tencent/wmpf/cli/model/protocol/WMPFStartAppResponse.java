/*
 * Parcelable reply to the start-app sync invoke with no state beyond the base class. Reading goes
 * through super(in) and writing through the inherited writeToParcel. CREATOR lets Android build
 * instances and arrays of it from parcels.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 打开小程序的结果，只有基类的错误信息
 */
public class WMPFStartAppResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFStartAppResponse() {
  }

  protected WMPFStartAppResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFStartAppResponse> CREATOR = new Creator<WMPFStartAppResponse>() {
    @Override
    public WMPFStartAppResponse createFromParcel(Parcel source) {
      return new WMPFStartAppResponse(source);
    }

    @Override
    public WMPFStartAppResponse[] newArray(int size) {
      return new WMPFStartAppResponse[size];
    }
  };
}
