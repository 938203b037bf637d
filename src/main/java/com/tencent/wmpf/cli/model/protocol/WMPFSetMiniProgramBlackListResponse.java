/*
 * Reply to the black list request that has no fields of its own, so parceling writes and reads
 * only the superclass state, and CREATOR recreates it through the Parcel constructor.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFSetMiniProgramBlackListResponse
  extends AbstractWMPFSyncInvokeResponse {

  public WMPFSetMiniProgramBlackListResponse() {

  }

  protected WMPFSetMiniProgramBlackListResponse(Parcel in) {
    super(in);
  }

  public static final Creator<WMPFSetMiniProgramBlackListResponse> CREATOR =
    new Creator<WMPFSetMiniProgramBlackListResponse>() {
      @Override
      public WMPFSetMiniProgramBlackListResponse createFromParcel(Parcel source) {
        return new WMPFSetMiniProgramBlackListResponse(source);
      }

      @Override
      public WMPFSetMiniProgramBlackListResponse[] newArray(int size) {
        return new WMPFSetMiniProgramBlackListResponse[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A field written here would need a read at the same position in the Parcel constructor.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
