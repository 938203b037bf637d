package com.hikvision.smarteyes.smartdev.smartboard.data;

import com.hikvision.smarteyes.smartdev.data.FaceRectF;

/**
 * One face position reported by the board; the rect is in fractions of the frame.
 */
public class DspPositionInfo {
    private int faceId;
    private FaceRectF rectF;
    private float faceTemperature;
    private float distance;
    private int fakeStatus;

    public int getFaceId() {
        return faceId;
    }

    public FaceRectF getRectF() {
        return rectF;
    }

    public float getFaceTemperature() {
        return faceTemperature;
    }

    public float getDistance() {
        return distance;
    }

    public int getFakeStatus() {
        return fakeStatus;
    }
}
