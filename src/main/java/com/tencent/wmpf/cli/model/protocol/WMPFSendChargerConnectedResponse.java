/*
 * Reply to the charger connected request that holds no fields of its own, so writeToParcel and the
 * Parcel constructor pass only the superclass state, and CREATOR rebuilds instances from a Parcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFSendChargerConnectedResponse
  extends AbstractWMPFSyncInvokeResponse {

  public WMPFSendChargerConnectedResponse() {

  }

  protected WMPFSendChargerConnectedResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSendChargerConnectedResponse> CREATOR =
    new Creator<WMPFSendChargerConnectedResponse>() {
      @Override
      public WMPFSendChargerConnectedResponse createFromParcel(Parcel source) {
        return new WMPFSendChargerConnectedResponse(source);
      }

      @Override
      public WMPFSendChargerConnectedResponse[] newArray(int size) {
        return new WMPFSendChargerConnectedResponse[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Kept in step with the Parcel constructor, which also reads only the superclass state.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
