/*
 * Immutable snapshot of the music that is currently playing (status, owning app id, title, avatar,
 * position, duration and singer) that can cross process boundaries as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and Android
 * rebuilds instances through CREATOR.
 */
package com.tencent.wmpf.cli.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>封装正在播放的音乐数据</p>
 */
public final class WMPFMusicMetadata implements Parcelable {

    // 空闲
    public static final int STATUS_IDLE = 0;
    // 正在播放
    public static final int STATUS_PLAYING = 1;
    // 已暂停
    public static final int STATUS_PAUSED = 2;

    /**
     * Meant to hold one of the STATUS_ constants above, but neither constructor checks the value,
     * so any int is kept.
     */
    private final int status;
    private final String appId;

    private final String title;
    private final String avatar;
    private final int currentPosition;
    private final int duration;
    private final String singer;

    public static final Creator<WMPFMusicMetadata> CREATOR = new Creator<WMPFMusicMetadata>() {
        @Override
        public WMPFMusicMetadata createFromParcel(Parcel in) {
            return new WMPFMusicMetadata(in);
        }

        @Override
        public WMPFMusicMetadata[] newArray(int size) {
            return new WMPFMusicMetadata[size];
        }
    };

    /**
     * Reads title, avatar, currentPosition, duration, singer, status and appId in that order; if
     * this order differs from writeToParcel, the fields shift and values land in the wrong fields.
     */
    protected WMPFMusicMetadata(Parcel in) {
        this.title = in.readString();
        this.avatar = in.readString();
        this.currentPosition = in.readInt();
        this.duration = in.readInt();
        this.singer = in.readString();
        this.status = in.readInt();
        this.appId = in.readString();
    }


    public WMPFMusicMetadata(int status, String appId, String title, String avatar, int currentPosition, int duration, String singer) {
        this.status = status;
        this.appId = appId;
        this.title = title;
        this.avatar = avatar;
        this.currentPosition = currentPosition;
        this.duration = duration;
        this.singer = singer;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; a new field has to go in at the same
        // position in both methods.
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeInt(currentPosition);
        dest.writeInt(duration);
        dest.writeString(singer);
        dest.writeInt(status);
        dest.writeString(appId);
    }

    public int getStatus() {
        return status;
    }

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public String getSinger() {
        return singer;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "WMPFMusicMetadata{" +
                "status=" + status +
                ", appId=" + appId +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", currentPosition=" + currentPosition +
                ", duration=" + duration +
                ", singer='" + singer + '\'' +
                '}';
    }
}
