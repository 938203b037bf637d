/*
 * Returns music metadata with a playing flag, both parceled after the parent response's fields.
 * The metadata is written with writeParcelable and read back with WMPFMusicMetadata's class
 * loader, so it may be null, and the flag travels as a one-element boolean array. Reading must
 * follow the exact order of writeToParcel.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.api.WMPFMusicMetadata;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

/**
 * 获取音乐数据的返回结果。
 */
public class WMPFGetPlayingMusicMetadataResponse extends AbstractWMPFSyncInvokeResponse {
    private WMPFMusicMetadata musicData;
    private boolean isPlaying;

    /**
     * Sets only this class's fields; the parent part comes from its no-argument constructor.
     */
    public WMPFGetPlayingMusicMetadataResponse(WMPFMusicMetadata musicData,boolean isPlaying) {
        this.musicData = musicData;
        this.isPlaying = isPlaying;
    }
    
    protected WMPFGetPlayingMusicMetadataResponse(Parcel in) {
        super(in);
        musicData = in.readParcelable(WMPFMusicMetadata.class.getClassLoader());
        // readBooleanArray fills an existing array and fails if its length differs from the
        // written one, so the single slot here must match the one element that writeToParcel
        // writes.
        boolean[] bs = new boolean[1];
        in.readBooleanArray(bs);
        isPlaying = bs[0];
    }

    public WMPFGetPlayingMusicMetadataResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(musicData, flags);
        dest.writeBooleanArray(new boolean[] { isPlaying });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WMPFMusicMetadata getMusicData() {
        return musicData;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public String toString() {
        return "WMPFGetMusicDataResponse{" +
                "musicData=" + musicData +
                ", isPlaying=" + isPlaying +
                '}';
    }

    public static final Parcelable.Creator<WMPFGetPlayingMusicMetadataResponse> CREATOR = new Parcelable.Creator<WMPFGetPlayingMusicMetadataResponse>() {
        @Override
        public WMPFGetPlayingMusicMetadataResponse createFromParcel(Parcel in) {
            return new WMPFGetPlayingMusicMetadataResponse(in);
        }

        @Override
        public WMPFGetPlayingMusicMetadataResponse[] newArray(int size) {
            return new WMPFGetPlayingMusicMetadataResponse[size];
        }
    };
}
