/*
 * Builds identify candidates from a binary buffer. The face id becomes a decimal string, and
 * thirdUuid stays null on this path.
 */
package com.hikvision.smarteyes.smartdev.smartboard.data;

import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * One identify candidate. In binary form it takes 12 bytes: face id, similarity, 4 reserved.
 */
public class FaceIdentifyInfo {
    private String faceUuid;
    private String thirdUuid;
    private float sim;

    /**
     * Reads a 4-byte int at offset and a 4-byte float at offset+4, and checks no length. So
     * offset+8 must fit in dataBuf, and the second candidate starts at offset+12.
     */
    public static FaceIdentifyInfo createFormBuf(byte[] dataBuf, int offset) {
        FaceIdentifyInfo info = new FaceIdentifyInfo();
        info.faceUuid = String.valueOf(BytesUtils.recvBufToInt2(dataBuf, offset, 4));
        info.sim = BytesUtils.recvBufToFloat(dataBuf, offset + 4, 4);
        return info;
    }

    public String getFaceUuid() {
        return faceUuid;
    }

    public String getThirdUuid() {
        return thirdUuid;
    }

    public float getSim() {
        return sim;
    }

    @Override
    public String toString() {
        return "FaceIdentifyInfo{faceUuid=" + faceUuid + ", thirdUuid=" + thirdUuid + ", sim=" + sim + '}';
    }
}
