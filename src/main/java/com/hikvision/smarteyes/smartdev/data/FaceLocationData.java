/*
 * Wraps the face rects of a frame; the getter returns the stored array itself, not a copy.
 */
package com.hikvision.smarteyes.smartdev.data;

/**
 * The face rects of one frame.
 */
public class FaceLocationData {
    private FaceRectF[] faceRectFS;

    public FaceRectF[] getFaceRectFS() {
        return faceRectFS;
    }

    public void setFaceRectFS(FaceRectF[] faceRectFS) {
        this.faceRectFS = faceRectFS;
    }
}
