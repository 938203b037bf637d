package com.hikvision.smarteyes.smartdev.smartboard.data;

/**
 * Header of a captured picture: the picture's byte count.
 */
public class FaceCaptureHeader {
    private int dataLen;

    public int getDataLen() {
        return dataLen;
    }
}
