/*
 * Carries an array of string entries as a synchronous invoke request routed to
 * SET_MINI_PROGRAM_BLACK_LIST, with WMPFSetMiniProgramBlackListResponse as its reply. The array is
 * set after construction and parceled as a string array after the superclass state.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

import java.util.Arrays;

public class WMPFSetMiniProgramBlackListRequest
  extends AbstractWMPFSyncInvokeRequest<WMPFSetMiniProgramBlackListResponse> {

  /**
   * Stays null until setBlackList is called, and the getter and setter hand the same array
   * reference in and out without copying it.
   */
  private String[] blackList;

  public WMPFSetMiniProgramBlackListRequest() {

  }

  protected WMPFSetMiniProgramBlackListRequest(Parcel in) {
    super(in);
    // A null array written by writeStringArray comes back as null here, and an empty one comes
    // back as an empty array.
    blackList = in.createStringArray();
  }

  public static final Creator<WMPFSetMiniProgramBlackListRequest> CREATOR =
    new Creator<WMPFSetMiniProgramBlackListRequest>() {
      @Override
      public WMPFSetMiniProgramBlackListRequest createFromParcel(Parcel source) {
        return new WMPFSetMiniProgramBlackListRequest(source);
      }

      @Override
      public WMPFSetMiniProgramBlackListRequest[] newArray(int size) {
        return new WMPFSetMiniProgramBlackListRequest[size];
      }
    };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeStringArray(blackList);
  }

  @Override
  protected WMPFSyncInvokeImplStub getStub() {
    return WMPFSyncInvokeImplStub.SET_MINI_PROGRAM_BLACK_LIST;
  }

  public String[] getBlackList() {
    return blackList;
  }

  public void setBlackList(String[] blackList) {
    this.blackList = blackList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "WMPFSetMiniProgramBlackListRequest{" +
      "blackList=" + Arrays.toString(blackList) +
      '}';
  }
}
