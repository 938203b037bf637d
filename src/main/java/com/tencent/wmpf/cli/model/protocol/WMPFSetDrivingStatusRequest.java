/*
 * Carries a driving status as a synchronous invoke request routed to SET_DRIVING_STATUS, with
 * WMPFSetDrivingStatusResponse as its reply. The status is written as its enum ordinal after the
 * superclass state. The Parcel constructor turns that int back into a status with a fixed switch
 * rather than an ordinal lookup.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.model.WMPFDrivingStatus;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFSetDrivingStatusRequest
  extends AbstractWMPFSyncInvokeRequest<WMPFSetDrivingStatusResponse> {

  private final WMPFDrivingStatus drivingStatus;

  public WMPFSetDrivingStatusRequest(WMPFDrivingStatus drivingStatus) {
    this.drivingStatus = drivingStatus;
  }

  protected WMPFSetDrivingStatusRequest(Parcel in) {
    super(in);
    int value = in.readInt();
    // The switch maps 0 to ACTIVE and 1 to INACTIVE, and any other value, such as 2 or -1, also
    // becomes INACTIVE, so an unknown number never throws.
    switch (value) {
      case 0:
        drivingStatus = WMPFDrivingStatus.ACTIVE;
        break;
      case 1:
        drivingStatus = WMPFDrivingStatus.INACTIVE;
        break;
      default:
        drivingStatus = WMPFDrivingStatus.INACTIVE;
        break;
    }
  }

  public static final Creator<WMPFSetDrivingStatusRequest> CREATOR = new Creator<WMPFSetDrivingStatusRequest>() {
      @Override
      public WMPFSetDrivingStatusRequest createFromParcel(Parcel source) {
        return new WMPFSetDrivingStatusRequest(source);
      }

      @Override
      public WMPFSetDrivingStatusRequest[] newArray(int size) {
        return new WMPFSetDrivingStatusRequest[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // drivingStatus must be non-null here, since ordinal() is called on it.
    dest.writeInt(drivingStatus.ordinal());
  }

  public WMPFDrivingStatus getDrivingStatus() {
    return drivingStatus;
  }

  @Override
  protected WMPFSyncInvokeImplStub getStub() {
    return WMPFSyncInvokeImplStub.SET_DRIVING_STATUS;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "WMPFSetDrivingStatusRequest{"
      + "drivingStatus=" + drivingStatus
      + '}';
  }
}
