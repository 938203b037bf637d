package com.hikvision.smarteyes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PicUtils {

    /**
     * JPEG bytes of bmp, or null when it cannot be encoded.
     */
    public static byte[] getBytesByBmp(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bmp == null || !bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Null for missing or undecodable data.
     */
    public static Bitmap getBmpByBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] getFileData(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
