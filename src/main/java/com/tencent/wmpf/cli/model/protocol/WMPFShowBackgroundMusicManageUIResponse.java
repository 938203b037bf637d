/*
 * Parcelable reply to the show-background-music-manage-UI sync invoke that adds nothing to the
 * base class. Parceling runs entirely through the base class, via the protected constructor for
 * reading and the inherited writeToParcel for writing. CREATOR is the entry Android uses to
 * rebuild it.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 显示后台音频管理面板的结果，只有基类的错误信息
 */
public class WMPFShowBackgroundMusicManageUIResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFShowBackgroundMusicManageUIResponse() {
  }

  protected WMPFShowBackgroundMusicManageUIResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must remain a public static field named CREATOR, because Android finds it by that name when
   * unparceling.
   */
  public static final Creator<WMPFShowBackgroundMusicManageUIResponse> CREATOR = new Creator<WMPFShowBackgroundMusicManageUIResponse>() {
    @Override
    public WMPFShowBackgroundMusicManageUIResponse createFromParcel(Parcel source) {
      return new WMPFShowBackgroundMusicManageUIResponse(source);
    }

    @Override
    public WMPFShowBackgroundMusicManageUIResponse[] newArray(int size) {
      return new WMPFShowBackgroundMusicManageUIResponse[size];
    }
  };
}
