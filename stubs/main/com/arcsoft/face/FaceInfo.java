// Stand-in for ArcSoft's detected face: its box and track id
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private Rect rect = new Rect();
    private int faceId;

    public Rect getRect() {
        return rect;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    @Override
    public String toString() {
        return "FaceInfo{" + rect + ", faceId=" + faceId + "}";
    }
}
