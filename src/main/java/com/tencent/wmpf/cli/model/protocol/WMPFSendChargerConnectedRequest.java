/*
 * Sends vehicle charge information as a synchronous invoke request routed to
 * SEND_CHARGER_CONNECTED, with WMPFSendChargerConnectedResponse as its reply. The charge info is
 * parceled as a nested Parcelable right after the superclass state and is read back in the same
 * order.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.model.WMPFVehicleChargeInfo;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFSendChargerConnectedRequest
  extends AbstractWMPFSyncInvokeRequest<WMPFSendChargerConnectedResponse> {

  private final WMPFVehicleChargeInfo info;

  public WMPFSendChargerConnectedRequest(
    WMPFVehicleChargeInfo info) {
    this.info = info;
  }

  protected WMPFSendChargerConnectedRequest(Parcel in) {
    super(in);
    // The class loader of WMPFVehicleChargeInfo is passed so that the nested object's class can be
    // resolved when it is unparceled.
    info = in.readParcelable(WMPFVehicleChargeInfo.class.getClassLoader());
  }

  public static final Creator<WMPFSendChargerConnectedRequest> CREATOR =
    new Creator<WMPFSendChargerConnectedRequest>() {
      @Override
      public WMPFSendChargerConnectedRequest createFromParcel(Parcel source) {
        return new WMPFSendChargerConnectedRequest(source);
      }

      @Override
      public WMPFSendChargerConnectedRequest[] newArray(int size) {
        return new WMPFSendChargerConnectedRequest[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // A null info is written as a null marker and comes back as null on the reading side.
    dest.writeParcelable(info, 0);
  }

  @Override
  protected WMPFSyncInvokeImplStub getStub() {
    return WMPFSyncInvokeImplStub.SEND_CHARGER_CONNECTED;
  }

  public WMPFVehicleChargeInfo getInfo() {
    return info;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
