/*
 * Parcelable reply to the set-zoom sync invoke with no fields of its own. The base class reads the
 * parcel through the protected constructor and writes it through the inherited writeToParcel.
 * CREATOR rebuilds the reply on unparceling.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 设置缩放率的结果，只有基类的错误信息
 */
public class WMPFSetZoomResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetZoomResponse() {
  }

  protected WMPFSetZoomResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFSetZoomResponse> CREATOR = new Creator<WMPFSetZoomResponse>() {
    @Override
    public WMPFSetZoomResponse createFromParcel(Parcel source) {
      return new WMPFSetZoomResponse(source);
    }

    @Override
    public WMPFSetZoomResponse[] newArray(int size) {
      return new WMPFSetZoomResponse[size];
    }
  };
}
