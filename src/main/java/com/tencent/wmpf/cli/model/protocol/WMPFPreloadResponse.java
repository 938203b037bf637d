/*
 * Reply to a preload call that adds no fields of its own: parceling writes and reads only the
 * superclass state, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFPreloadResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFPreloadResponse() {

  }

  protected WMPFPreloadResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFPreloadResponse> CREATOR = new Creator<WMPFPreloadResponse>() {
    @Override
    public WMPFPreloadResponse createFromParcel(Parcel source) {
      return new WMPFPreloadResponse(source);
    }

    @Override
    public WMPFPreloadResponse[] newArray(int size) {
      return new WMPFPreloadResponse[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nothing beyond the superclass state is written, so the Parcel constructor reads nothing
    // more.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
