/*
 * A response that adds no fields of its own: the base class reads and writes the error
 * information, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 扫码启动小程序的结果，只有基类的错误信息
 */
public class WMPFLaunchByQRScanCodeResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFLaunchByQRScanCodeResponse() {
  }

  /**
   * Reads only what the inherited writeToParcel wrote, so any field added here must be written and
   * read in the same order.
   */
  protected WMPFLaunchByQRScanCodeResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFLaunchByQRScanCodeResponse> CREATOR = new Creator<WMPFLaunchByQRScanCodeResponse>() {
    @Override
    public WMPFLaunchByQRScanCodeResponse createFromParcel(Parcel source) {
      return new WMPFLaunchByQRScanCodeResponse(source);
    }

    @Override
    public WMPFLaunchByQRScanCodeResponse[] newArray(int size) {
      return new WMPFLaunchByQRScanCodeResponse[size];
    }
  };
}
