/*
 * Holds a per-face boolean verdict with its record index, face id and timestamp. An object is
 * built from JSON through Gson or from a fixed 16-byte binary record, and the binary parser tags
 * it with data type 5.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * @description: 人脸防假信息
 */
public class FaceDefendFake extends BaseSmartInfo {
    private int dataIdx;
    private int faceId;
    private boolean bTrue;
    private long timeStamp;

    public FaceDefendFake() {

    }

    /**
     * Prints the base description first; timeStamp is left out of the output.
     */
    @Override
    public String toString() {
        return "FaceDefendFake" + "["
            + "(" + super.toString() + ")"
            + "dataIdx = " + dataIdx
            + "," + "faceId = " + faceId
            + "," + "bTrue = " + bTrue
            + "," + "]";
    }

    public static FaceDefendFake createFormJsonStr(String jsonStr) {

        Gson gson = new Gson();
        //创建Gson对象
        FaceDefendFake faceDefendFake = gson
            .fromJson(jsonStr, new TypeToken<FaceDefendFake>() {
            }.getType());
        return faceDefendFake;
    }

    /**
     * Reads four 4-byte integers from offset: dataIdx, faceId, the verdict and timeStamp, 16 bytes
     * in all. Offset is not advanced after the last read.
     */
    public static FaceDefendFake createFormBuf(byte[] dataBuf, int offset) {
        FaceDefendFake instance = new FaceDefendFake();
        instance.dataType = 5;
        instance.dataIdx = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.faceId = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        int bTrue = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        // Only the exact value 1 gives true, so 0, 2 and -1 all give false.
        instance.bTrue = bTrue == 1;
        offset += 4;
        instance.timeStamp = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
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

    public boolean isbTrue() {
        return bTrue;
    }

    public void setbTrue(boolean bTrue) {
        this.bTrue = bTrue;
    }
}
