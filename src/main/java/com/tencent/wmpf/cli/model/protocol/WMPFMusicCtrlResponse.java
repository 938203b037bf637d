/*
 * Reply to a music control request that carries one success flag through a Parcel after the
 * superclass state and reports that flag from isSuccessful.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFMusicCtrlResponse extends AbstractWMPFSyncInvokeResponse {

  private boolean isSuccess;

  /**
   * The no-argument constructor leaves isSuccess false.
   */
  public WMPFMusicCtrlResponse() {
  }

  public WMPFMusicCtrlResponse(boolean isSuccess) {
    this.isSuccess = isSuccess;
  }

  protected WMPFMusicCtrlResponse(Parcel in) {
    super(in);
    // The flag travels as a one-element boolean array, so the array read into must have length 1
    // to match what writeToParcel wrote.
    boolean[] booleans = new boolean[1];
    in.readBooleanArray(booleans);
    isSuccess = booleans[0];
  }

  public static final Creator<WMPFMusicCtrlResponse> CREATOR =
      new Creator<WMPFMusicCtrlResponse>() {
        @Override
        public WMPFMusicCtrlResponse createFromParcel(Parcel source) {
          return new WMPFMusicCtrlResponse(source);
        }

        @Override
        public WMPFMusicCtrlResponse[] newArray(int size) {
          return new WMPFMusicCtrlResponse[size];
        }
      };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeBooleanArray(new boolean[] {isSuccess});
  }

  @Override
  public boolean isSuccessful() {
    return isSuccess;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
