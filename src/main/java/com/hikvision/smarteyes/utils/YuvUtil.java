/*
 * Converts bitmaps to NV21 frames, rescales and mirrors NV21 frames, and mirrors bitmaps; YuvBean
 * carries a frame's bytes with its even width and height between these steps.
 */
package com.hikvision.smarteyes.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * NV21 helpers: a Y plane, then interleaved V/U at half size.
 */
public class YuvUtil {

    public static class YuvBean {
        public byte[] data;
        public int width;
        public int height;

        public YuvBean(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Converts bmp to NV21, dropping an odd last column or row.
     */
    public static YuvBean bitmapToNV21(Bitmap bmp) {
        // Clearing the low bit rounds down to even, so 641 becomes 640, because each chroma pair
        // covers a 2x2 pixel block.
        int w = bmp.getWidth() & ~1;
        int h = bmp.getHeight() & ~1;
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        // Y plane w*h plus a half-size chroma plane; 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Chroma writes start right after the Y plane.
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Integer BT.601 luma in the 16..235 range; white (255,255,255) gives (56100 +
                // 128) >> 8 = 219, plus 16 is 235.
                nv21[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Only the top-left pixel of each 2x2 block gives the block's chroma pair, with V
                // written before U as NV21 orders them.
                if (j % 2 == 0 && i % 2 == 0) {
                    nv21[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return new YuvBean(nv21, w, h);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /**
     * Scales an NV21 frame to width x height (even sizes), nearest pixel; mirror also flips it left
     * to right.
     */
    public static YuvBean compressYuv(YuvBean src, int width, int height, boolean mirror) {
        byte[] out = new byte[width * height * 3 / 2];
        for (int j = 0; j < height; j++) {
            // Nearest source row; scaling 480 rows to 240 maps row 100 to source row 200.
            int sy = j * src.height / height;
            for (int i = 0; i < width; i++) {
                // With mirror, output column i reads from column width-1-i, so the left edge
                // samples the source's right edge.
                int sx = (mirror ? width - 1 - i : i) * src.width / width;
                out[j * width + i] = src.data[sy * src.width + sx];
            }
        }
        int srcUv = src.width * src.height;
        int uv = width * height;
        for (int j = 0; j < height / 2; j++) {
            // Chroma row j of the output reads source chroma row j*srcH/h, which stays below
            // src.height/2.
            int sy = j * src.height / height;
            for (int i = 0; i < width / 2; i++) {
                // sx counts chroma pairs, so it is doubled below to reach the interleaved V byte,
                // with U at the next index.
                int sx = (mirror ? width / 2 - 1 - i : i) * src.width / width;
                int s = srcUv + sy * src.width + sx * 2;
                out[uv++] = src.data[s];
                out[uv++] = src.data[s + 1];
            }
        }
        return new YuvBean(out, width, height);
    }

    /**
     * A copy of bmp flipped left to right.
     */
    public static Bitmap mirrorConvert(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // A negative x scale flips the image, and createBitmap shifts the result back into the
        // bitmap's bounds.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
}
