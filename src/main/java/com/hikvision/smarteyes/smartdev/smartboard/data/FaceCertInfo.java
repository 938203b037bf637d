package com.hikvision.smarteyes.smartdev.smartboard.data;

/**
 * The face side of a face/ID card compare: similarity and the captured picture.
 */
public class FaceCertInfo {
    private float sim;
    private byte[] picData;

    public float getSim() {
        return sim;
    }

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }
}
