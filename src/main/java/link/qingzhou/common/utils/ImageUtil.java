/*
 * Converts between Android bitmaps and the raw byte layouts NV21 and BGR24, and crops and scales
 * images. The NV21 and BGR paths first trim the bitmap so its width is a multiple of 4, and for
 * NV21 so its height is even, then read its pixels and repack them into the target layout. The
 * NV21 croppers copy luma rows and interleaved chroma rows straight out of a full frame, so their
 * rectangles must lie inside it. Several helpers write into the Rect they are given.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Low-bit masks: width & 3 is non-zero unless width is a multiple of 4, and height & 1 is
     * non-zero for odd heights.
     */
    private static final int VALUE_FOR_4_ALIGN = (4 - 1);
    private static final int VALUE_FOR_2_ALIGN = (2 - 1);

    /**
     * Trims the bitmap first so width and height fit the 2x2 chroma blocks of NV21, then reads its
     * ARGB pixels row by row and converts them.
     */
    public static byte[] bitmapToNv21(Bitmap bitmap) {
        Bitmap aligned = ImageUtil.alignBitmapForNv21(bitmap); //Convert bitmap to align format
        if (aligned != null) {
            bitmap = aligned;
        }
        int inputWidth = bitmap.getWidth();
        int inputHeight = bitmap.getHeight();
        if (bitmap != null && bitmap.getWidth() >= inputWidth
                && bitmap.getHeight() >= inputHeight) {

            // One int per pixel; getPixels with stride inputWidth packs rows with no gap.
            int[] argb = new int[inputWidth * inputHeight];

            bitmap.getPixels(
                    argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

            return ImageUtil.argbToNv21(argb, inputWidth, inputHeight);
        }

        return null;
    }

    /**
     * Converting bitmap argb[] to NV21 byte array
     */
    private static byte[] argbToNv21(int[] argb, int width, int height) {
        // NV21 is a full-size Y plane followed by one interleaved V,U byte pair per 2x2 block, so
        // chroma writing starts right after width*height luma bytes.
        int yIndex = 0;
        int uvIndex = width * height;

        int y, u, v;
        int r, g, b;
        int index = 0;

        // A 640x480 frame gives 307200 luma bytes plus 153600 chroma bytes, 460800 in total.
        byte[] data = new byte[width * height * 3 / 2];

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                r = (argb[index] & 0xff0000) >> 16;
                g = (argb[index] & 0xff00) >> 8;
                b = argb[index] & 0xff;

                // Integer BT.601 studio-range luma; pure white (255,255,255) gives (56100+128)>>8
                // = 219, plus 16 = 235.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                v = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                u = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                data[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Chroma is sampled from the top-left pixel of each 2x2 block; index%2 equals the
                // column parity because the width is even. The first byte of each pair uses the
                // red-weighted formula and the second the blue-weighted one, giving NV21's
                // V-then-U order.
                if (j % 2 == 0 && index % 2 == 0 && uvIndex < data.length - 2) {
                    data[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                    data[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                }
                index++;
            }
        }
        return data;

    }

    /**
     * Returns null unless the buffer length matches width*height*3/2 and the rectangle lies within
     * the frame. It widens the rectangle in place to a width that is a multiple of 4 and an even
     * height, so the caller's Rect is changed.
     */
    public static byte[] cropNV21(byte[] originNV21, int width, int height, Rect rectNew) {
        if (originNV21 == null || originNV21.length == 0 || width * height * 3 / 2 != originNV21.length) {
            return null;
        }
        if(rectNew == null || rectNew.left < 0 || rectNew.top < 0 || rectNew.right > width || rectNew.bottom > height){
            return null;
        }
        int left, top, right, bottom;
        Log.d(TAG, width + ", " + height + ", " + rectNew.toString() + ", nv: " + originNV21.length);

        // Example: width 10 needs shouldAdd 2. The right edge grows to 12 if it fits; otherwise
        // the left edge moves 2 left, and if neither fits the right edge shrinks by 2, leaving
        // width 8.
        if(rectNew.width() % 4 != 0){
            int shouldAdd = 4 - rectNew.width() % 4;
            if(rectNew.right + shouldAdd > width){
                if(rectNew.left - shouldAdd < 0){
                    rectNew.right = rectNew.right - (4 - shouldAdd);
                }else{
                    rectNew.left = rectNew.left - shouldAdd;
                }
            }else{
                rectNew.right = rectNew.right + shouldAdd;
            }
        }
        // An odd height grows by one row at the bottom, or at the top when the bottom is already
        // at the frame edge.
        if(rectNew.height() % 2 != 0){
            if(rectNew.bottom + 1 > height){
                rectNew.top = rectNew.top - 1;
            }else{
                rectNew.bottom = rectNew.bottom  + 1;
            }
        }
        Log.d(TAG, width + ", " + height + ", " + rectNew.toString() + ", nv: " + originNV21.length);

        left = rectNew.left;
        top = rectNew.top;
        right = rectNew.right;
        bottom = rectNew.bottom;

        int w = right - left;
        int h = bottom - top;
        int ow = width;
        int oh = height;
        // Output is a compact w*h luma plane followed by h/2 chroma rows of w bytes each.
        byte[] cropData = new byte[w * h * 3 / 2];
        // copy y
        for (int i = top, j = 0; i < bottom; i++, j++) {
            System.arraycopy(originNV21, i * ow + left, cropData, j * w, w);
        }
        // copy uv
        int offset = ow * oh;
        // Each chroma row serves two luma rows, so i steps by 2 and (i/2) picks the source chroma
        // row; left & ~1 starts on an even column so no V,U pair is split.
        for (int i = top, j = 0; i < bottom; i += 2, j++) {
            System.arraycopy(originNV21, offset + (i / 2) * ow + (left & ~1), cropData, w * h + j * w, w);
        }
        return cropData;
    }


    /**
     * Copies the given bounds without adjusting them, so callers must pass an even left and a
     * height and start that fit NV21's 2x2 chroma blocks. Output is (bottom-top)*w luma bytes
     * followed by one w-byte chroma row for each even source row in range.
     */
    public static byte[] cropNV21(byte[] originNV21, int originWidth, int originHeight, int left, int top, int right, int bottom) {
        int w = right - left;
        int uvDest = (bottom - top) * w;
        byte[] cropData = new byte[uvDest * 3 / 2];
        int ySrc = top * originWidth;
        // (top+1)/2 is the chroma row of the first even luma row at or after top; top 3 gives
        // chroma row 2, the one paired with luma row 4.
        int uvSrc = originHeight * originWidth + ((top + 1) / 2) * originWidth;
        int yDest = 0;
        // copy y of every row, uv of every even row
        for (; top < bottom; top++) {
            System.arraycopy(originNV21, ySrc + left, cropData, yDest, w);
            ySrc += originWidth;
            yDest += w;
            // Chroma is copied only on even luma rows, matching the first chroma row chosen above.
            if ((top & 1) == 0) {
                System.arraycopy(originNV21, uvSrc + (left & ~1), cropData, uvDest, w);
                uvSrc += originWidth;
                uvDest += w;
            }
        }
        return cropData;
    }

    /**
     * Checks frame length, an empty rectangle and the frame bounds, then delegates with the
     * rectangle unchanged, so alignment is left to the caller.
     */
    public static byte[] cropNV212(byte[] originNV21, int originWidth, int originHeight, Rect rect) {
        int iw = originWidth;
        int ih = originHeight;
        if (originNV21.length != iw * ih * 3/2) {
            return null;
        }
        if (rect == null || rect.isEmpty() || rect.left < 0 || rect.top < 0 || rect.right > originWidth || rect.bottom > originHeight) {
            return null;
        }

        return cropNV21(originNV21, originWidth, originHeight, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Raw copy of the pixel memory in the bitmap's own config order, with no conversion and no
     * width trimming.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteBuffer buffer = ByteBuffer.allocate(bm.getByteCount());
        bm.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Trims width to a multiple of 4, then drops alpha and reverses channel order, so an ARGB_8888
     * buffer laid out as R,G,B,A per pixel becomes three bytes B,G,R.
     */
    public static byte[] bitmapToBgr(Bitmap bitmap) {
        if (bitmap == null) return null;

        bitmap = ImageUtil.alignBitmapForBgr24(bitmap); //Convert bitmap to align format

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] temp = buffer.array(); //R G B A

        int len = temp.length / 4 * 3;
        byte[] bytes = new byte[len];
        for (int i = 0; i < temp.length / 4; i++) {
            bytes[i * 3] = temp[i * 4 + 2]; //B
            bytes[i * 3 + 1] = temp[i * 4 + 1]; //G
            bytes[i * 3 + 2] = temp[i * 4]; //R
        }

        return bytes;
    }

    /**
     * Same conversion, but also stores the trimmed size in alignSize, because the output width may
     * be smaller than the input bitmap's.
     */
    public static byte[] bitmapToBgr(Bitmap bitmap, Point alignSize) {
        if (bitmap == null) return null;

        bitmap = ImageUtil.alignBitmapForBgr24(bitmap); //Convert bitmap to align format
        alignSize.set(bitmap.getWidth(), bitmap.getHeight());
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] temp = buffer.array(); //R G B A

        int len = temp.length / 4 * 3;
        byte[] bytes = new byte[len];
        for (int i = 0; i < temp.length / 4; i++) {
            bytes[i * 3] = temp[i * 4 + 2]; //B
            bytes[i * 3 + 1] = temp[i * 4 + 1]; //G
            bytes[i * 3 + 2] = temp[i * 4]; //R
        }

        return bytes;
    }

    /**
     * Grows the rectangle by the fraction more of its size on every side, clamps it to the image
     * and trims its width down to a multiple of 4, changing faceRect in place. Example: left 50,
     * right 150, more 0.25 gives left 25, right 175, width 150, trimmed to 148 so right becomes
     * 173.
     */
    public static Bitmap imageCropBigger(Bitmap originImg, Rect faceRect, float more) {
        int fw = faceRect.width();
        int fh = faceRect.height();
        faceRect.left = (int) (faceRect.left - fw * more);
        faceRect.top = (int) (faceRect.top - fh * more);
        faceRect.right = (int) (faceRect.right + fw * more);
        faceRect.bottom = (int) (faceRect.bottom + fh * more);
        if (faceRect.left < 0) faceRect.left = 0;
        if (faceRect.top < 0) faceRect.top = 0;
        if (faceRect.right > originImg.getWidth()) faceRect.right = originImg.getWidth();
        if (faceRect.bottom > originImg.getHeight()) faceRect.bottom = originImg.getHeight();
        faceRect.right = faceRect.left + (faceRect.width() - faceRect.width() % 4);
        if (originImg == null || faceRect == null || faceRect.isEmpty()) {
            Log.d(TAG, "crop rect err: " + faceRect);
            return null;
        }
        return Bitmap.createBitmap(originImg, faceRect.left, faceRect.top,
                faceRect.width(), faceRect.height(), null, false);
    }

    /**
     * Clamps faceRect in place to the image bounds and returns null when nothing is left; the
     * bitmap is copied without a transform.
     */
    public static Bitmap imageCrop(Bitmap originImg, Rect faceRect) {
        if (faceRect.left < 0) faceRect.left = 0;
        if (faceRect.top < 0) faceRect.top = 0;
        if (faceRect.right > originImg.getWidth()) faceRect.right = originImg.getWidth();
        if (faceRect.bottom > originImg.getHeight()) faceRect.bottom = originImg.getHeight();
        if (originImg == null || faceRect == null || faceRect.isEmpty()) {
            Log.d(TAG, "crop rect err: " + faceRect);
            return null;
        }
        return Bitmap.createBitmap(originImg, faceRect.left, faceRect.top,
                faceRect.width(), faceRect.height(), null, false);
    }

    /**
     * Returns null both for missing arguments and when the content resolver cannot read the image.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context activity) {
        if (uri == null || activity == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First decodes only the bounds, then picks the larger ceil ratio as inSampleSize. A 4000x3000
     * file with limits 1000x1000 gives ratios 4 and 3, so it is decoded with sample size 4.
     */
    public static Bitmap decodeBitmap(String filePath, int limitSizeWidth, int limitSizeHeight) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int wBE = (int) Math.ceil((double) opts.outWidth / limitSizeWidth);
        int hBE = (int) Math.ceil((double) opts.outHeight / limitSizeHeight);
        if (wBE > 1 || hBE > 1) {
            if (wBE > hBE) {
                opts.inSampleSize = wBE;
            } else {
                opts.inSampleSize = hBE;
            }
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * Rotate bitmap by degree
     */
    public static Bitmap getRotateBitmap(Bitmap b, float degrees) {
        if (b == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees); //旋转angle度
        // Rotation about the origin creates a new bitmap whose size fits the rotated content, so
        // 90 degrees swaps width and height.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);//从新生成图片
        return b;
    }

    /**
     * Returns null for widths below 4. Otherwise it crops away the right columns past the last
     * multiple of 4, for example 641 to 640, and leaves the height unchanged.
     */
    public static Bitmap alignBitmapForBgr24(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < VALUE_FOR_4_ALIGN + 1) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean changed = false;

        if ((width & VALUE_FOR_4_ALIGN) != 0) {
            width &= ~VALUE_FOR_4_ALIGN;
            changed = true;
            Log.d(TAG, "extract-worker: resize bitmap");
        }

        if (changed) {
            bitmap = ImageUtil.imageCrop(bitmap, new Rect(0, 0, width, height));
        }

        return bitmap;
    }

    /**
     * Returns null below 4x2. Otherwise it crops to a multiple-of-4 width and an even height, so a
     * 641x481 bitmap becomes 640x480 before NV21 conversion.
     */
    public static Bitmap alignBitmapForNv21(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 2) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean changed = false;

        if ((width & VALUE_FOR_4_ALIGN) != 0) {
            width &= ~VALUE_FOR_4_ALIGN;
            changed = true;
        }

        if ((height & VALUE_FOR_2_ALIGN) != 0) {
            height--;
            changed = true;
        }

        if (changed) {
            bitmap = ImageUtil.imageCrop(bitmap, new Rect(0, 0, width, height));
        }

        return bitmap;
    }

}
