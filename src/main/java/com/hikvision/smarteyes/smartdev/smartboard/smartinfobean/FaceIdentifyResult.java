/*
 * Collects up to 30 face identification entries, decoded with FaceIdentifyInfo, together with a
 * count and a timestamp. An object comes from JSON or from a binary record tagged with data type
 * 1. In the binary path, num is bounded by both the array size and the bytes actually present, not
 * by the declared count alone.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.smartdev.smartboard.data.FaceIdentifyInfo;
import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * @description: 人脸识别结果
 */
public class FaceIdentifyResult extends BaseSmartInfo {

    private static final int MAX_FACE_IDENTIFT_NUM = 30;

    /**
     * Number of filled leading slots in infos, and toString reads only indexes below it.
     */
    private int num;
    private FaceIdentifyInfo[] infos;
    private long timeStamp;
    /**
     * createFormBuf leaves this at 0; only JSON or setFaceId fills it.
     */
    private int faceId;

    public FaceIdentifyResult() {

    }

    @Override
    public String toString() {
        StringBuilder infosStr = new StringBuilder(1024);
        for (int index = 0; index < num; index++) {
            infosStr.append(infos[index]);
        }
        return "FaceIdentifyResult" + "["
            + "(" + super.toString() + ")"
            + "num = " + num
            + "," + "infos = " + infosStr.toString()
            + "," + "]";
    }

    public static FaceIdentifyResult createFormJsonStr(String jsonStr) {

        Gson gson = new Gson();
        //创建Gson对象
        FaceIdentifyResult faceIdentifyResult = gson
            .fromJson(jsonStr, new TypeToken<FaceIdentifyResult>() {
            }.getType());
        return faceIdentifyResult;
    }

    public static FaceIdentifyResult createFormBuf(byte[] dataBuf, int offset) {

        FaceIdentifyResult instance = new FaceIdentifyResult();
        instance.dataType = 1;
        int num = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.timeStamp = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        // each identify info occupies 12 bytes
        int available = Math.max(0, (dataBuf.length - offset) / 12);
        // Clamps the declared count to the range 0 to 30 and to what the buffer holds. For
        // example, a declared 50 with 100 bytes left gives available 8 and num 8, and a declared
        // -3 gives 0.
        instance.num = Math.max(0, Math.min(num, Math.min(MAX_FACE_IDENTIFT_NUM, available)));
        // Always allocates 30 slots, and entries at num and beyond stay null.
        instance.infos = new FaceIdentifyInfo[MAX_FACE_IDENTIFT_NUM];
        for (int index = 0; index < instance.num; index++) {
            instance.infos[index] = FaceIdentifyInfo.createFormBuf(dataBuf, offset);
            // each identify info occupies 12 bytes
            offset += 12;
        }
        return instance;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public FaceIdentifyInfo[] getInfos() {
        return infos;
    }

    public void setInfos(FaceIdentifyInfo[] infos) {
        this.infos = infos;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }
}
