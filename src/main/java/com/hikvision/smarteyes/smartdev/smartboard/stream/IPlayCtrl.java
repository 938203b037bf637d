package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * A player fed with stream packets; packet type 1 is the stream header.
 */
public interface IPlayCtrl {
    void init(SurfaceView surfaceView, TextureView textureView, SurfaceTexture surfaceTexture);

    void startPlay();

    void pause();

    void inputRawData(int type, byte[] bytes, int streamSize);

    void stop();

    void release();
}
