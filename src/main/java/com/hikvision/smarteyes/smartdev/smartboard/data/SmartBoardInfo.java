/*
 * Decodes the board's version and serial number from a byte buffer that starts at a given offset.
 */
package com.hikvision.smarteyes.smartdev.smartboard.data;

import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * The board's identity: a 32-byte version and a 48-byte serial number.
 */
public class SmartBoardInfo {
    private String version;
    private String serialNo;

    public static SmartBoardInfo createFromBuf(byte[] buf, int offset) {
        SmartBoardInfo info = new SmartBoardInfo();
        // Needs 32 + 48 = 80 bytes from offset. A 100-byte buffer at offset 30 leaves only 70, so
        // both fields stay null instead of throwing.
        if (buf.length - offset >= BytesUtils.BYTE_SIZE_32 + BytesUtils.BYTE_SIZE_48) {
            info.version = BytesUtils.recvBufToString(buf, offset, BytesUtils.BYTE_SIZE_32);
            // The serial number starts right after the 32 version bytes, at offset+32.
            info.serialNo = BytesUtils.recvBufToString(buf, offset + BytesUtils.BYTE_SIZE_32, BytesUtils.BYTE_SIZE_48);
        }
        return info;
    }

    @Override
    public String toString() {
        return "SmartBoardInfo{version=" + version + ", serialNo=" + serialNo + '}';
    }
}
