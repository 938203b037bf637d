/*
 * Reply that carries no fields of its own: writeToParcel writes only the superclass state, the
 * Parcel constructor reads only that back, and CREATOR is the entry point for unparceling.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFSetSettingResponse extends AbstractWMPFSyncInvokeResponse {

  protected WMPFSetSettingResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSetSettingResponse> CREATOR = new Creator<WMPFSetSettingResponse>() {
    @Override
    public WMPFSetSettingResponse createFromParcel(Parcel source) {
      return new WMPFSetSettingResponse(source);
    }

    @Override
    public WMPFSetSettingResponse[] newArray(int size) {
      return new WMPFSetSettingResponse[size];
    }
  };

  /**
   * Builds a reply locally, since the Parcel constructor is protected.
   */
  public WMPFSetSettingResponse() {

  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
