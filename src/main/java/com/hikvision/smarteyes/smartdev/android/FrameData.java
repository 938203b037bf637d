/*
 * Holds one frame's pixel bytes together with their width and height, a face sequence number and a
 * data type. It is a plain bean whose setters take values as given and check nothing.
 */
package com.hikvision.smarteyes.smartdev.android;

/**
 * One frame for the service: the pixels travel in shared memory, the rest as JSON.
 */
public class FrameData {
    private byte[] yuvData;
    private int dataWidth;
    private int dataHeight;
    private int faceSeq;
    private int dataType;

    public byte[] getYuvData() {
        return yuvData;
    }

    /**
     * Keeps the caller's array reference, not a copy, so later writes to that array show through
     * getYuvData.
     */
    public void setYuvData(byte[] yuvData) {
        this.yuvData = yuvData;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public void setDataWidth(int dataWidth) {
        this.dataWidth = dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public void setDataHeight(int dataHeight) {
        this.dataHeight = dataHeight;
    }

    public int getFaceSeq() {
        return faceSeq;
    }

    public void setFaceSeq(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
