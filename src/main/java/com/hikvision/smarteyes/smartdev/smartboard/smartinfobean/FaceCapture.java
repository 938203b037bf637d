/*
 * Represents a captured face picture with its metadata and decodes the picture into an Android
 * Bitmap. It is built either from JSON plus a file descriptor carrying the image bytes, or from a
 * binary record. In the binary record, four header integers and a start marker come before the
 * encoded image, and an end marker fills the last four bytes of the buffer. Neither path computes
 * sim or temperature, which stay at -1 unless JSON supplies them. The binary path tags the object
 * with data type 3.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.smartdev.smartboard.data.FaceCaptureHeader;
import com.hikvision.smarteyes.utils.BytesUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @description: 人脸抓图信息DataIdx 数据索引
 */
public class FaceCapture extends BaseSmartInfo {
    private FaceCaptureHeader faceCaptureHeader;
    private Bitmap facePic;

    private String faceUuid;
    private String thirdUuid;

    //dwDataLen:数据包长度
    private int dataLen;
    private int dataIdx;
    private int width;
    private int height;
    private int faceId;
    /**
     * -1 means no value. Neither parser sets this or temperature, so only JSON or the setters
     * change them.
     */
    private float sim = -1;
    private float temperature = -1;//体温值

    @Override
    public String toString() {
        return "FaceCapture{"
            + "faceCaptureHeader=" + faceCaptureHeader
            + ", facePic=" + facePic
            + ", faceUuid='" + faceUuid + '\''
            + ", thirdUuid='" + thirdUuid + '\''
            + ", dataLen=" + dataLen
            + ", dataIdx=" + dataIdx
            + ", width=" + width
            + ", height=" + height
            + ", faceId=" + faceId
            + ", sim=" + sim
            + ", temperature=" + temperature
            + '}';
    }

    /**
     * Parses the JSON first, because dataLen, width and height from it size and describe the
     * picture read from the descriptor. When a descriptor is given, the finally block closes both
     * the stream and the descriptor, so the caller must not reuse it afterwards. A null descriptor
     * skips picture loading entirely.
     */
    public static FaceCapture createFormJsonStr(String jsonStr,
        ParcelFileDescriptor picParcelFileDescriptor) {
        Gson gson = new Gson();
        //创建Gson对象
        FaceCapture result = gson
            .fromJson(jsonStr, new TypeToken<FaceCapture>() {
            }.getType());
        //pic
        if (picParcelFileDescriptor != null) {
            FileInputStream fileInputStream =
                new FileInputStream(picParcelFileDescriptor.getFileDescriptor());
            try {
                // Allocates exactly dataLen bytes, and the loop keeps reading because one read may
                // return fewer bytes than asked. If the stream ends early and read returns -1, the
                // rest of the array stays zero and is still passed to the decoder.
                byte[] PicData = new byte[result.dataLen];
                int readLen = 0;
                while (readLen < result.dataLen) {
                    int n = fileInputStream.read(PicData, readLen, result.dataLen - readLen);
                    if (n < 0) {
                        break;
                    }
                    readLen += n;
                }
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.outWidth = result.width;
                option.outHeight = result.height;
                // decodeByteArray returns null when the bytes are not a decodable image, in which
                // case facePic ends up null.
                Bitmap bmp =
                    BitmapFactory.decodeByteArray(PicData, 0, PicData.length, option);
                result.facePic = bmp;

            } catch (IOException e) {
                // An I/O error is logged, and the result built from JSON is still returned without
                // a picture.
                e.printStackTrace();
                Log.e(TAG, "setPicParcelFileDescriptor erro :" + e.getMessage());
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    picParcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return result;

    }

    /**
     * Layout from offset: dataLen, dataIdx, width, height and a start marker as 4-byte integers
     * (20 bytes), then the encoded image, then a 4-byte end marker in the buffer's final bytes.
     * The image length comes from the buffer size, not from dataLen. For a 1000-byte buffer and
     * offset 8, the image spans bytes 28 to 995, a length of 968 (1000 - 4 - 28).
     */
    public static FaceCapture createFormBuf(byte[] dataBuf, int offset) {

        FaceCapture instance = new FaceCapture();
        instance.dataType = 3;
        instance.dataLen = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.dataIdx = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.width = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.height = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;

        int PIC_START =
            BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.outWidth = instance.width;
        option.outHeight = instance.height;
        int len = dataBuf.length - 4 - offset;

        // Decoding happens before the markers are checked, so a malformed record still yields an
        // instance, possibly with a null picture.
        instance.facePic = BitmapFactory.decodeByteArray(dataBuf, offset, len, option);

        // Moves to the buffer end so the end marker is read from the last four bytes, wherever the
        // image stopped.
        offset = dataBuf.length;
        int PIC_END =
            BytesUtils.recvBufToInt2(dataBuf, offset - 4, 4);
        // picture start / end markers
        if ((PIC_START != 0xFF02FE01 || PIC_END != 0xFF04FE03)) {

            // A marker mismatch is only logged, and the instance is returned either way.
            Log.i(TAG, "FaceCapture data error,pic start or end error.PIC_START = "
                + Integer.toHexString(PIC_START));
            Log.i(TAG, "FaceCapture data error,pic start or end error.PIC_END = " + Integer
                .toHexString(PIC_END));
        }

        return instance;
    }

    public FaceCaptureHeader getFaceCaptureHeader() {
        return faceCaptureHeader;
    }

    public void setFaceCaptureHeader(FaceCaptureHeader faceCaptureHeader) {
        this.faceCaptureHeader = faceCaptureHeader;
    }

    public Bitmap getFacePic() {
        return facePic;
    }

    public void setFacePic(Bitmap facePic) {

        this.facePic = facePic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public int getDataIdx() {
        return dataIdx;
    }

    public void setDataIdx(int dataIdx) {
        this.dataIdx = dataIdx;
    }

    public String getFaceUuid() {
        return faceUuid;
    }

    public void setFaceUuid(String faceUuid) {
        this.faceUuid = faceUuid;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getThirdUuid() {
        return thirdUuid;
    }

    public void setThirdUuid(String thirdUuid) {
        this.thirdUuid = thirdUuid;
    }

    public float getSim() {
        return sim;
    }

    public void setSim(float sim) {
        this.sim = sim;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
