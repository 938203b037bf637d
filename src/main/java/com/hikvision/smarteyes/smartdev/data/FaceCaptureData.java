/*
 * A write-only holder for a face picture and its size. The setters store the values as given and
 * do not check that width and height match the bitmap.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.graphics.Bitmap;

/**
 * One captured face picture.
 */
public class FaceCaptureData {
    private Bitmap bmpPic;
    private int width;
    private int height;

    public void setBmpPic(Bitmap bmpPic) {
        this.bmpPic = bmpPic;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
