package com.hikvision.smarteyes.smartdev.data;

import android.graphics.Bitmap;

import com.hikvision.smarteyes.certface.Record;

/**
 * Result of a 1:1 compare of a face with the ID card read.
 */
public class CertFaceResultData {
    private float sim;
    private int errCode;
    private Record mRecord;
    private Bitmap capBitmap;

    public void setSim(float sim) {
        this.sim = sim;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setmRecord(Record mRecord) {
        this.mRecord = mRecord;
    }

    public void setCapBitmap(Bitmap capBitmap) {
        this.capBitmap = capBitmap;
    }
}
