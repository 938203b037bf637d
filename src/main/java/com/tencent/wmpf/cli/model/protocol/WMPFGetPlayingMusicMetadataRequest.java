/*
 * Asks for metadata of the music that is playing, answered by WMPFGetPlayingMusicMetadataResponse.
 * It has no fields of its own: both constructors and writeToParcel defer to the parent, and
 * getStub returns GET_MUSIC_PLAY_DATA to select the operation.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 获取音乐数据请求。
 */
public class WMPFGetPlayingMusicMetadataRequest extends AbstractWMPFSyncInvokeRequest<WMPFGetPlayingMusicMetadataResponse> {
    public WMPFGetPlayingMusicMetadataRequest() {
        super();
    }

    protected WMPFGetPlayingMusicMetadataRequest(Parcel in) {
        super(in);
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.GET_MUSIC_PLAY_DATA;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR goes through the Parcel constructor, so a rebuilt request holds only what the parent
     * read.
     */
    public static final Parcelable.Creator<WMPFGetPlayingMusicMetadataRequest> CREATOR = new Parcelable.Creator<WMPFGetPlayingMusicMetadataRequest>() {
        @Override
        public WMPFGetPlayingMusicMetadataRequest createFromParcel(Parcel source) {
            return new WMPFGetPlayingMusicMetadataRequest(source);
        }

        @Override
        public WMPFGetPlayingMusicMetadataRequest[] newArray(int size) {
            return new WMPFGetPlayingMusicMetadataRequest[size];
        }
    };
}
