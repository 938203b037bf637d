/*
 * Signals a charger disconnect as a synchronous invoke request routed to
 * SEND_CHARGER_DISCONNECTED, with WMPFSendChargerDisconnectedResponse as its reply. It carries no
 * payload, so parceling moves only the superclass state, and the request class together with its
 * stub is the whole message.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFSendChargerDisconnectedRequest
  extends AbstractWMPFSyncInvokeRequest<WMPFSendChargerDisconnectedResponse> {

  public WMPFSendChargerDisconnectedRequest() {

  }

  protected WMPFSendChargerDisconnectedRequest(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSendChargerDisconnectedRequest> CREATOR = new
    Creator<WMPFSendChargerDisconnectedRequest>() {
      @Override
      public WMPFSendChargerDisconnectedRequest createFromParcel(
        Parcel source) {
        return new WMPFSendChargerDisconnectedRequest(source);
      }

      @Override
      public WMPFSendChargerDisconnectedRequest[] newArray(int size) {
        return new WMPFSendChargerDisconnectedRequest[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // No extra fields follow, matching the Parcel constructor, which reads only what the
    // superclass wrote.
    super.writeToParcel(dest, flags);
  }

  @Override
  protected WMPFSyncInvokeImplStub getStub() {
    return WMPFSyncInvokeImplStub.SEND_CHARGER_DISCONNECTED;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
