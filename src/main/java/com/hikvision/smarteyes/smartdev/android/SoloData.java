package com.hikvision.smarteyes.smartdev.android;

import com.hikvision.smarteyes.smartdev.data.FaceRectF;

import java.util.List;

/**
 * JSON payload of a service result on the Android path. Picture commands carry the picture size
 * in mode and rectId or status.
 */
public class SoloData {
    private int status;
    private int rectId;
    private int mode;
    private String faceId;
    private String thirdUuid;
    private float sim;
    private List<FaceRectF> list;

    public int getStatus() {
        return status;
    }

    public int getRectId() {
        return rectId;
    }

    public int getMode() {
        return mode;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getThirdUuid() {
        return thirdUuid;
    }

    public float getSim() {
        return sim;
    }

    public List<FaceRectF> getList() {
        return list;
    }
}
