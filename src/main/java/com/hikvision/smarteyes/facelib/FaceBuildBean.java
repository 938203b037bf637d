package com.hikvision.smarteyes.facelib;

/**
 * One face to build into the device library from a picture; the service fills in errCode.
 */
public class FaceBuildBean {
    private String faceUuid;
    private String picPath;
    private int errCode;

    public String getFaceUuid() {
        return faceUuid;
    }

    public void setFaceUuid(String faceUuid) {
        this.faceUuid = faceUuid;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "FaceBuildBean{faceUuid=" + faceUuid + ", picPath=" + picPath + ", errCode=" + errCode + '}';
    }
}
