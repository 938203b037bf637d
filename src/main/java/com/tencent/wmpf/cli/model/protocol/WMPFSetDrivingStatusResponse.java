/*
 * Reply to the driving status request that holds no fields of its own: writeToParcel and the
 * Parcel constructor pass only the superclass state, and CREATOR rebuilds it on the reading side.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFSetDrivingStatusResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetDrivingStatusResponse() {

  }

  protected WMPFSetDrivingStatusResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSetDrivingStatusResponse> CREATOR =
    new Creator<WMPFSetDrivingStatusResponse>() {
      @Override
      public WMPFSetDrivingStatusResponse createFromParcel(Parcel source) {
        return new WMPFSetDrivingStatusResponse(source);
      }

      @Override
      public WMPFSetDrivingStatusResponse[] newArray(int size) {
        return new WMPFSetDrivingStatusResponse[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the superclass state is written, in step with the Parcel constructor.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
