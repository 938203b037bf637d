/*
 * Holds five facial landmark points for one face as Android PointF values, plus the record index,
 * face id and timestamp. An object is built from JSON through Gson or from a fixed 52-byte binary
 * record, and the binary parser tags it with data type 9. The binary path always allocates fresh
 * points, while JSON leaves a point null when its key is missing.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import android.graphics.PointF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * @description: 人脸关键点信息
 */
public class FaceKeyPointInfo extends BaseSmartInfo {
    private static final int MAX_FACE_VCA_RECT_NUM = 100;

    private int dataIdx;
    private int faceId;
    /**
     * Read from a 4-byte integer in the binary record; no getter or setter exposes it.
     */
    private long timeStamp;
    private PointF leftEye;//左眼
    private PointF rightEye;//右眼
    private PointF noseTip;//鼻尖
    private PointF leftMouth;//左嘴角
    private PointF rightMouth;//右嘴角


    @Override
    public String toString() {
        return "FaceKeyPointInfo{"
            + super.toString()
            + "dataIdx=" + dataIdx
            + ", faceId=" + faceId
            + ", timeStamp=" + timeStamp
            + ", leftEye=" + leftEye
            + ", rightEye=" + rightEye
            + ", noseTip=" + noseTip
            + ", leftMouth=" + leftMouth
            + ", rightMouth=" + rightMouth
            + '}';
    }

    /**
     * Each point in the JSON must be an object with x and y keys, matching PointF's fields, for
     * Gson to fill it.
     */
    public static FaceKeyPointInfo createFormJsonStr(String jsonStr) {

        Gson gson = new Gson();
        //创建Gson对象
        FaceKeyPointInfo faceKeyPointInfo = gson
            .fromJson(jsonStr, new TypeToken<FaceKeyPointInfo>() {
            }.getType());
        return faceKeyPointInfo;
    }

    /**
     * Layout from offset: three 4-byte integers (12 bytes), then ten 4-byte floats as x,y pairs
     * for the left eye, right eye, nose tip, left mouth corner and right mouth corner, 52 bytes in
     * total. With offset 0, noseTip.x is read at byte 28 and rightMouth.y at byte 48.
     */
    public static FaceKeyPointInfo createFormBuf(byte[] dataBuf, int offset) {
        FaceKeyPointInfo instance = new FaceKeyPointInfo();
        instance.dataType = 9;
        instance.dataIdx = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.faceId = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.timeStamp = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;

        // The points must exist before their x and y fields are assigned below. Without these
        // allocations, the first assignment throws NullPointerException.
        instance.leftEye = new PointF();
        instance.rightEye = new PointF();
        instance.noseTip = new PointF();
        instance.leftMouth = new PointF();
        instance.rightMouth = new PointF();

        instance.leftEye.x = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.leftEye.y = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;

        instance.rightEye.x = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.rightEye.y = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.noseTip.x = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.noseTip.y = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.leftMouth.x = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.leftMouth.y = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        instance.rightMouth.x = BytesUtils.recvBufToFloat(dataBuf, offset, 4);
        offset += 4;
        // The last read does not advance offset, since the local is discarded on return.
        instance.rightMouth.y = BytesUtils.recvBufToFloat(dataBuf, offset, 4);

        return instance;
    }

    public int getDataIdx() {
        return dataIdx;
    }

    public void setDataIdx(int dataIdx) {
        this.dataIdx = dataIdx;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public PointF getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(PointF leftEye) {
        this.leftEye = leftEye;
    }

    public PointF getRightEye() {
        return rightEye;
    }

    public void setRightEye(PointF rightEye) {
        this.rightEye = rightEye;
    }

    public PointF getNoseTip() {
        return noseTip;
    }

    public void setNoseTip(PointF noseTip) {
        this.noseTip = noseTip;
    }

    public PointF getLeftMouth() {
        return leftMouth;
    }

    public void setLeftMouth(PointF leftMouth) {
        this.leftMouth = leftMouth;
    }

    public PointF getRightMouth() {
        return rightMouth;
    }

    public void setRightMouth(PointF rightMouth) {
        this.rightMouth = rightMouth;
    }
}
