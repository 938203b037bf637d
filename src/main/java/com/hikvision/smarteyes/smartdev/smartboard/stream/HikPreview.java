/*
 * Connects a flow source to a play controller. doPreview initialises both and starts the source
 * asynchronously, and each chunk the source delivers through onData passes straight to the
 * controller. Both must be set through the setters first, or every method does nothing; release
 * clears them, so they must be set again before another preview.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

import com.hikvision.smarteyes.utils.log.DFLog;

/**
 * Hik视频流预览
 */

public class HikPreview implements OnFlowData {
    private static final String TAG = "HikPreview";
    private IFlowFetch mFlowFetch;
    private IPlayCtrl mPlayCtrl;

    private boolean isInited() {
        return mFlowFetch != null && mPlayCtrl != null;
    }

    public void setFlowFetch(IFlowFetch flowFetch) {
        this.mFlowFetch = flowFetch;
    }

    public void setPlayCtrl(IPlayCtrl playCtrl) {
        this.mPlayCtrl = playCtrl;
    }

    /**
     * 开启预览
     */
    public void doPreview(SurfaceView surfaceView, TextureView textureView, SurfaceTexture surfaceTexture) {
        if (!isInited()) {
            DFLog.e(TAG, "doPreview: failed not init");
            return;
        }

        // The controller is ready before fetching starts, and fetching starts only when
        // preparation succeeds; a preparation error leaves the preview idle.
        mFlowFetch.init();
        mPlayCtrl.init(surfaceView, textureView, surfaceTexture);
        mFlowFetch.prepareAsync(new OnPrepearListener() {
            @Override
            public void onSuccess() {
                mFlowFetch.startFetch(HikPreview.this);
            }

            @Override
            public void onErr(int errCode, String msg) {

            }
        });
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (!isInited()) {
            return;
        }

        mFlowFetch.stopFetch();
        mPlayCtrl.stop();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (!isInited()) {
            return;
        }

        mFlowFetch.release();
        mPlayCtrl.release();
        mFlowFetch = null;
        mPlayCtrl = null;
    }

    @Override
    public void onData(int type, byte[] bytes, int streamSize) {
        if (!isInited()) {
            return;
        }
        // Arguments pass through unchanged; HikPlayer treats type 1 as a stream header.
        mPlayCtrl.inputRawData(type, bytes, streamSize);
    }

    @Override
    public void onResult(boolean success) {

    }
}
