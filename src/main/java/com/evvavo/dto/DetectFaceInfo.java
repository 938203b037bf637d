/*
 * Extends the face detection result with the captured bitmap, a timestamp and a feature byte
 * array. recycle releases the bitmap and clears the feature array, but it leaves the bitmap
 * reference set, so getBitmap still returns the recycled object.
 */
package com.evvavo.dto;

import android.graphics.Bitmap;

import com.arcsoft.face.FaceInfo;

public class DetectFaceInfo extends FaceInfo {

    private Bitmap bitmap;
    private long ts;
    private byte[] faceFeature;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return ts;
    }

    public void setFaceFeature(byte[] faceFeature) {
        this.faceFeature = faceFeature;
    }

    public byte[] getFaceFeature() {
        return faceFeature;
    }

    public void recycle() {
        if(bitmap != null) {
            bitmap.recycle();
        }
        faceFeature = null;
    }
}
