/*
 * Builds a comparison result from a JSON string plus an optional descriptor that streams the
 * pictures behind it. Gson fills the scalar fields and the nested Record and FaceCertInfo. When a
 * descriptor is given and the lengths are valid, its bytes are split into a card picture first and
 * a captured picture second. The card picture is decoded to a Bitmap and stored with its raw bytes
 * on the record. The captured bytes go raw onto the FaceCertInfo.
 */
package com.hikvision.smarteyes.smartdev.smartboard.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.certface.Record;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.FileInputStream;
import java.io.IOException;

public class FaceCertCompareResult {
    private static final String TAG = "FaceCertCompareResult";

    private int errCode;
    /**
     * Has no accessor here. It is set by Gson and read only by toString.
     */
    private float sim;
    /**
     * Byte counts of the two pictures in the descriptor stream, card first. They decide how the
     * read buffer is split.
     */
    private int cardPicLen;
    private int capPicLen;

    private Record record;
    private FaceCertInfo faceCertInfo;


    public static FaceCertCompareResult createFormJsonStr(String json, ParcelFileDescriptor pfd) {
        FaceCertCompareResult faceCertCompareResult;
        // The anonymous TypeToken subclass captures the type. Gson sets the private fields by
        // reflection, so JSON keys must match the field names.
        faceCertCompareResult = new Gson().fromJson(json, new TypeToken<FaceCertCompareResult>(){}.getType());
        Log.i(TAG, "createFormJsonStr: result = " + faceCertCompareResult);
        if (pfd != null) {
            // Summed as a long so two large ints cannot wrap: 2,000,000,000 plus 500,000,000 gives
            // 2,500,000,000, which is above Integer.MAX_VALUE, so the pictures are skipped.
            long picTotalLen = (long) faceCertCompareResult.cardPicLen + faceCertCompareResult.capPicLen;
            if (faceCertCompareResult.cardPicLen >= 0 && faceCertCompareResult.capPicLen >= 0
                    && picTotalLen > 0 && picTotalLen <= Integer.MAX_VALUE) {
                FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
                try {
                    byte[] picData = new byte[faceCertCompareResult.cardPicLen+faceCertCompareResult.capPicLen];
                    // the descriptor may be a pipe, so keep reading until all picture bytes are in
                    int readTotal = 0;
                    while (readTotal < picData.length) {
                        int n = fis.read(picData, readTotal, picData.length - readTotal);
                        // At end of stream the loop stops, and any unread bytes of picData stay
                        // zero.
                        if (n < 0) {
                            break;
                        }
                        readTotal += n;
                    }
                    // Cursor into picData. With cardPicLen 3000 and capPicLen 5000, the card is
                    // bytes 0 to 2999 and the capture is bytes 3000 to 7999.
                    int offset = 0;

                    if (faceCertCompareResult.cardPicLen > 0) {
                        byte[] cardPicData = new byte[faceCertCompareResult.cardPicLen];
                        System.arraycopy(picData, 0, cardPicData, 0, faceCertCompareResult.cardPicLen);
                        offset += faceCertCompareResult.cardPicLen;
                        Log.i(TAG, "createFormJsonStr: cardPicData len = " + cardPicData.length);

                        // decodeByteArray returns null for undecodable data, and that null is
                        // stored as the card bitmap.
                        Bitmap cardBitmap = BitmapFactory.decodeByteArray(cardPicData, 0, cardPicData.length);

                        if (faceCertCompareResult.record != null) {
                            faceCertCompareResult.record.setCardBitmap(cardBitmap);
                            faceCertCompareResult.record.setCardImgData(cardPicData);
                        }
                    }

                    if (faceCertCompareResult.capPicLen > 0) {
                        byte[] capPicData = new byte[faceCertCompareResult.capPicLen];
                        System.arraycopy(picData, offset, capPicData, 0, faceCertCompareResult.capPicLen);

                        // Without a FaceCertInfo the copied capture bytes are dropped, as the card
                        // bytes are without a Record.
                        if (faceCertCompareResult.faceCertInfo != null) {
                            faceCertCompareResult.faceCertInfo.setPicData(capPicData);
                        }
                    }

                    Log.i(TAG, "createFormJsonStr: decodeBitmap succ.result = " + faceCertCompareResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    DFLog.e(TAG, ("setPicParcelFileDescriptor erro :" + e.getMessage()));
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return faceCertCompareResult;
    }
    public FaceCertCompareResult() {}


    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getCardPicLen() {
        return cardPicLen;
    }

    public void setCardPicLen(int cardPicLen) {
        this.cardPicLen = cardPicLen;
    }

    public int getCapPicLen() {
        return capPicLen;
    }

    public void setCapPicLen(int capPicLen) {
        this.capPicLen = capPicLen;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public FaceCertInfo getFaceCertInfo() {
        return faceCertInfo;
    }

    public void setFaceCertInfo(FaceCertInfo faceCertInfo) {
        this.faceCertInfo = faceCertInfo;
    }

    @Override
    public String toString() {
        return "FaceCertCompareResult{" +
                "errCode=" + errCode +
                ", sim=" + sim +
                ", cardPicLen=" + cardPicLen +
                ", capPicLen=" + capPicLen +
                ", record=" + record +
                ", faceCertInfo=" + faceCertInfo +
                '}';
    }
}
