/*
 * Reply to the charger disconnected request with no fields of its own: writeToParcel and the
 * Parcel constructor move only the superclass state, and CREATOR builds single instances or sized
 * arrays of them.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFSendChargerDisconnectedResponse
  extends AbstractWMPFSyncInvokeResponse {

  public WMPFSendChargerDisconnectedResponse() {

  }

  protected WMPFSendChargerDisconnectedResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSendChargerDisconnectedResponse> CREATOR =
    new Creator<WMPFSendChargerDisconnectedResponse>() {
      @Override
      public WMPFSendChargerDisconnectedResponse createFromParcel(Parcel source) {
        return new WMPFSendChargerDisconnectedResponse(source);
      }

      @Override
      public WMPFSendChargerDisconnectedResponse[] newArray(int size) {
        return new WMPFSendChargerDisconnectedResponse[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A field written here would need a matching read at the same position in the Parcel
    // constructor.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
