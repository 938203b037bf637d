/*
 * Request with no payload beyond the base class. Its only job is to name
 * SHOW_BACKGROUND_MUSIC_MANAGE_UI through getStub so the matching task is chosen. Parceling passes
 * through to the base class in both directions, which keeps writing and reading in step.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 显示小程序后台音频管理面板的请求，没有自己的字段。
 */
public class WMPFShowBackgroundMusicManageUIRequest extends AbstractWMPFSyncInvokeRequest<WMPFShowBackgroundMusicManageUIResponse> {

    public WMPFShowBackgroundMusicManageUIRequest() {
    }

    protected WMPFShowBackgroundMusicManageUIRequest(Parcel in) {
        // Reads only the base fields, since writeToParcel writes nothing after them.
        super(in);
    }

    public static final Creator<WMPFShowBackgroundMusicManageUIRequest> CREATOR = new Creator<WMPFShowBackgroundMusicManageUIRequest>() {
        @Override
        public WMPFShowBackgroundMusicManageUIRequest createFromParcel(Parcel source) {
            return new WMPFShowBackgroundMusicManageUIRequest(source);
        }

        @Override
        public WMPFShowBackgroundMusicManageUIRequest[] newArray(int size) {
            return new WMPFShowBackgroundMusicManageUIRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to this class must be written after this call and read after super(in)
        // in the same order.
        super.writeToParcel(dest, flags);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        // Picks the handler; returning another constant would route this request to a different
        // task.
        return WMPFSyncInvokeImplStub.SHOW_BACKGROUND_MUSIC_MANAGE_UI;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
