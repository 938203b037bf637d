/*
 * Packs and unpacks ints, longs, floats and UTF-8 strings to and from byte arrays. Plain methods
 * use little-endian order, and the "2" and "htonl" variants use big-endian. The recvBuf* methods
 * copy a slice out of a received buffer and hand it to a matching byteArrayTo* decoder. The
 * *ToSendBuffer methods encode a value and copy part or all of it into a caller's buffer at an
 * offset. Hex dumps and a byte-sum checksum support tracing and framing.
 */
package com.hikvision.smarteyes.utils;

import java.io.UnsupportedEncodingException;

public class BytesUtils {
    /**
     * Byte-length constants for callers; no method in this class reads them.
     */
    public static final int BYTE_SIZE_1 = 1;
    public static final int BYTE_SIZE_2 = 2;
    public static final int BYTE_SIZE_32 = 32;
    public static final int BYTE_SIZE_4 = 4;
    public static final int BYTE_SIZE_48 = 48;
    public static final int BYTE_SIZE_64 = 64;
    public static final int BYTE_SIZE_256 = 256;
    /**
     * Charset name used by stringToByteArray; byteArraytoString names "UTF-8" on its own.
     */
    private static final String CharsetEncode = "utf-8";

    /*
     * 计算前 length 个字节的校验和
    */
    public static int CheckSum(byte[] cmdByte, int length) {
        // Masking each byte with 0xFF adds it as 0..255, not as a negative value. Example: {0xFF,
        // 0x01} with length 2 gives 255 + 1 = 256. The cast keeps only the low 32 bits of the sum,
        // and length must not exceed cmdByte.length.
        long accumulate = 0;
        for (int i = 0; i < length; i++) {
            accumulate += (cmdByte[i] & 0xFF);
        }
        return (int) accumulate;
    }

    /**
     * @desc 返回颠倒顺序后的字节数组副本
     * @param src 要被颠倒的字节数组，为 null 时返回空数组
    */
    public static byte[] htonlBytes(byte[] src) {
        if(src == null) {
            return new byte[0];
        }
        int length = src.length;
        byte[] rc = new byte[length];
        // Example: {1, 2, 3} becomes {3, 2, 1}. Applied to an intToByteArray result, this switches
        // it from little-endian to big-endian order.
        for (int i = 0; i < length; ++i) {
            rc[i] = src[length - 1 - i];
        }
        return rc;
    }



    /**
     * A null string is encoded as empty, and an encoding failure also yields an empty array, so
     * the result is never null.
     */
    public static byte[] stringToByteArray(String str){
        byte[] data = null;
        try {
            if(str == null){
                str = "";
            }
            data = str.getBytes(CharsetEncode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(data == null) {
            return new byte[0];
        }else {
            return data;
        }
    }


    /**
     * Little-endian, with b[0] as the low byte: {0x34, 0x12} gives 0x1234 = 4660. Valid input
     * gives 0..65535, so -1 marks a wrong length.
     */
    public static int byteArrayToShort(byte[] b) {
        if (b.length != 2) {
            return -1;
        }

        return (b[1] & 0xff) << 8 | (b[0] & 0xff) << 0;
    }

    /**
     * Little-endian: {0x78, 0x56, 0x34, 0x12} gives 0x12345678. Any length other than 4 returns
     * -1.
     */
    public static int byteArrayToInt(byte[] b) {
        if (b.length != 4) {
            return -1;
        }

        return (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff) << 0;
    }


    /**
     * Big-endian counterpart of byteArrayToInt: {0x78, 0x56, 0x34, 0x12} gives 0x78563412.
     */
    public static int byteArrayToInt2(byte[] b) {
        if (b.length != 4) {
            return -1;
        }

        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff) << 0;
    }

    public static long byteArrayToLong(byte[] b) {
        if (b.length != 8) {
            return -1;
        }

        // The long mask 0xffl makes each shift run in 64-bit arithmetic; an int operand would have
        // its shift count taken modulo 32.
        return (b[7] & 0xffl) << 56 | (b[6] & 0xffl) << 48 | (b[5] & 0xffl) << 40
                | (b[4] & 0xffl) << 32 | (b[3] & 0xffl) << 24 | (b[2] & 0xffl) << 16
                | (b[1] & 0xffl) << 8 | (b[0] & 0xffl) << 0;
    }

    public static String byteArraytoString(byte[] buffer, int length) {
        // 去掉结尾的 \0
        int index = 0;
        // Stops at the first zero byte, the end of buffer or length, whichever comes first.
        // Example: {'a', 'b', 0, 'c'} with length 4 gives "ab".
        while (index < buffer.length && index < length && buffer[index] != 0) {
            ++index;
        }

        byte[] temp = new byte[index];
        System.arraycopy(buffer, 0, temp, 0, index);
        String str = null;
        try {
            str = new String(temp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if the UTF-8 charset is reported unsupported.
        return str;
    }


    /**
     * Each byte becomes two lowercase hex digits followed by a space: {0x0A, (byte) 0xFF} gives
     * "0a ff ". A null or empty input returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    public static String bytesToHexString(byte[] src, int index, int length) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        // Covers up to length bytes from index and stops at the end of the array. Each byte is
        // preceded by a space and is not zero-padded, so {0x0A, 0xFF} gives " a ff".
        for (int i = index; (i < src.length) && (i < index + length); i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            stringBuilder.append(" ");
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static int recvBufToInt(byte[] buffer, int offset, int size) {
        byte[] data = new byte[size];
        // Throws IndexOutOfBoundsException if offset + size runs past buffer. A size other than 4
        // makes the decoder return -1.
        System.arraycopy(buffer, offset, data, 0, size);
        return byteArrayToInt(data);
    }

    public static int recvBufToInt2(byte[] buffer, int offset, int size) {
        byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        return byteArrayToInt2(data);
    }

    public static int recvBufToShort(byte[] buffer, int offset, int size) {
        byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        // The decoder needs size 2 and returns -1 for any other size.
        return byteArrayToShort(data);
    }

    public static long recvBufToLong(byte[] buffer, int offset, int size) {
        byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        return byteArrayToLong(data);
    }

    public static float recvBufToFloat(byte[] buffer, int offset, int size) {
        int ret = recvBufToInt(buffer, offset, size);
        // Reinterprets the little-endian bits as an IEEE 754 float: bytes 00 00 80 3F give 1.0f. A
        // wrong size yields the bits of -1, which is a NaN.
        return Float.intBitsToFloat(ret);
    }

    public static float recvBufToFloat2(byte[] buffer, int offset, int size) {
        int ret = recvBufToInt2(buffer, offset, size);
        return Float.intBitsToFloat(ret);
    }

    public static String recvBufToString(byte[] buffer, int offset, int size) {
        byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        // The whole slice is decoded, then cut at its first zero byte.
        return byteArraytoString(data, size);
    }

    public static void intToSendBuffer(byte[] sendBuffer, int value, int offset, int size) {
        byte[] intBufferTmp = intToByteArray(value);
        // Writes only the first size bytes of the little-endian encoding: 0x12345678 with size 2
        // writes 78 56. A size above 4 throws.
        System.arraycopy(intBufferTmp, 0, sendBuffer, offset, size);
    }

    public static void floatToSendBuffer(byte[] sendBuffer, float fValue, int offset, int size) {
        int v = Float.floatToIntBits(fValue);
        byte[] floatBufferTmp = intToByteArray(v);
        System.arraycopy(floatBufferTmp, 0, sendBuffer, offset, size);
    }

    public static void stringToSendBuffer(byte[] sendBuffer, String str, int offset) {
        if(str == null) {
            return;
        }
        byte[] tmpBuffer = stringToByteArray(str);
        // Copies every UTF-8 byte with no length cap and no terminator. A null string leaves
        // sendBuffer untouched.
        System.arraycopy(tmpBuffer, 0, sendBuffer, offset, tmpBuffer.length);
    }

    public static void longToSendBuffer(byte[] sendBuffer, long value, int offset, int size) {
        byte[] longBufferTmp = longToByteArray(value);
        System.arraycopy(longBufferTmp, 0, sendBuffer, offset, size);
    }

    public static void htonlIntToSendBuffer(byte[] sendBuffer, int value, int offset, int size) {
        byte[] intBufferTmp = htonlIntToByteArray(value);
        // Big-endian, so size 2 writes the high bytes: 0x12345678 gives 12 34.
        System.arraycopy(intBufferTmp, 0, sendBuffer, offset, size);
    }

    public static byte[] htonlIntToByteArray(int value) {
        byte[] b = new byte[4];
        // Most significant byte first; the result equals htonlBytes(intToByteArray(value)).
        b[0] = (byte) ((value >> 24) & 0xff);
        b[1] = (byte) ((value >> 16) & 0xff);
        b[2] = (byte) ((value >> 8) & 0xff);
        b[3] = (byte) (value & 0xff);
        return b;
    }

    public static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        // Least significant byte first. Each shift is masked, so the sign extension from >> does
        // not leak into a byte.
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        return b;
    }

    public static byte[] longToByteArray(long value) {
        byte[] b = new byte[8];
        // Same little-endian layout as intToByteArray, extended to eight bytes.
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        b[4] = (byte) ((value >> 32) & 0xFF);
        b[5] = (byte) ((value >> 40) & 0xFF);
        b[6] = (byte) ((value >> 48) & 0xFF);
        b[7] = (byte) ((value >> 56) & 0xFF);
        return b;
    }

    public static int oneByteToInt(byte b) {
        // Gives the unsigned value: (byte) -1 gives 255.
        return b & 0xff;
    }

}
