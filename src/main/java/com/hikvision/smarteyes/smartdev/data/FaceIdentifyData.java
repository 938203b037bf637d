/*
 * Holds one identify result in mutable fields: the matched ids, the similarity, the face's
 * sequence number, the temperature, the capture picture and the attributes. Only faceId and sim
 * can be read back here.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.graphics.Bitmap;

import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

/**
 * One 1:N identify result. A stranger has sim -1 and no faceId.
 */
public class FaceIdentifyData {
    private String faceId;
    private String thirdUuid;
    /**
     * This is the only value, besides a null faceId, that separates a match from a stranger.
     */
    private float sim;
    private int faceSeq;
    private float faceTemperature;
    private Bitmap capBitmap;
    private FaceAttributes faceAttributes;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setThirdUuid(String thirdUuid) {
        this.thirdUuid = thirdUuid;
    }

    public float getSim() {
        return sim;
    }

    public void setSim(float sim) {
        this.sim = sim;
    }

    public void setFaceSeq(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    public void setFaceTemperature(float faceTemperature) {
        this.faceTemperature = faceTemperature;
    }

    /**
     * Stores the caller's bitmap reference, not a copy.
     */
    public void setCapBitmap(Bitmap capBitmap) {
        this.capBitmap = capBitmap;
    }

    public void setFaceAttributes(FaceAttributes faceAttributes) {
        this.faceAttributes = faceAttributes;
    }
}
