/*
 * Parses face positions from JSON with Gson, then tags the result with dataType 8 so it can be
 * told apart from other smart info types.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import com.google.gson.Gson;
import com.hikvision.smarteyes.smartdev.smartboard.data.DspPositionInfo;

/**
 * @description: 人脸位置信息
 */
public class FacePositionInfo extends BaseSmartInfo {
    private int num;
    private DspPositionInfo[] positionInfos;

    public static FacePositionInfo createFormJsonStr(String jsonStr) {
        FacePositionInfo info = new Gson().fromJson(jsonStr, FacePositionInfo.class);
        // Needs non-empty JSON: Gson yields null for empty input, and this assignment would then
        // throw NullPointerException.
        info.dataType = 8;
        return info;
    }

    public int getNum() {
        return num;
    }

    public DspPositionInfo[] getPositionInfos() {
        return positionInfos;
    }
}
