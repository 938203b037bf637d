package com.hikvision.smarteyes.certface;

import android.graphics.Bitmap;

/**
 * An ID card read: the card's fields come as JSON, the card picture separately.
 */
public class Record {
    private Bitmap cardBitmap;
    private byte[] cardImgData;

    public void setCardBitmap(Bitmap cardBitmap) {
        this.cardBitmap = cardBitmap;
    }

    public void setCardImgData(byte[] cardImgData) {
        this.cardImgData = cardImgData;
    }
}
