/*
 * Converts face images between Android Bitmaps and NV21, RGB and grayscale byte buffers, and
 * writes raw buffers or JPEG snapshots under a root directory. Most pixel work goes to
 * FacePassPicUtilNative through thin private wrappers, and the public methods chain them, for
 * example NV21 to packed int pixels to RGB bytes. The Bitmap-taking converters read the pixels and
 * then recycle the Bitmap, so callers must not use it afterwards. Both save methods check the root
 * directory, create one child directory level, and name files by the child directory's current
 * entry count.
 */
package megvii.facepasslib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FacePassPicUtil {
  private static final String DEBUG_TAG = "FacePassPicUtil";

  /**
   * Reads width*height ARGB pixels from the top-left corner; width and height must not exceed the
   * bitmap's size or getPixels throws. The bitmap is recycled before returning.
   */
  public static byte[] BitmapToNV21(Bitmap bitmap, int width, int height) {
    int[] argb = new int[width * height];
    bitmap.getPixels(argb, 0, width, 0, 0, width, height);
    byte[] nv21 = argbIntToNV21Byte(argb, width, height);
    bitmap.recycle();
    return nv21;
  }

  public static byte[] BitmapToRGB(Bitmap bitmap, int width, int height) {
    int[] argb = new int[width * height];
    bitmap.getPixels(argb, 0, width, 0, 0, width, height);
    byte[] bytes = rgbIntsToRGBBytes(argb);
    bitmap.recycle();
    return bytes;
  }

  public static byte[] BitmapToGray(Bitmap bitmap, int width, int height) {
    int[] argb = new int[width * height];
    bitmap.getPixels(argb, 0, width, 0, 0, width, height);
    byte[] bytes = argbIntToGrayByte(argb);
    bitmap.recycle();
    return bytes;
  }

  /**
   * NV21 stores a full-resolution luminance plane first, followed by interleaved chroma at quarter
   * resolution. Copying the first width*height bytes therefore yields the grayscale image: for
   * 640x480, that is 307200 of the 460800 input bytes.
   */
  public static byte[] NV21ByteToGrayByte(byte[] nv21, int width, int height) {
    byte[] gray = new byte[width * height];
    System.arraycopy(nv21, 0, gray, 0, width * height);
    return gray;
  }

  /**
   * Goes through an int-per-pixel array from native code, then packs it to bytes with the same
   * helper BitmapToRGB uses.
   */
  public static byte[] NV21ByteToRGBByte(byte[] nv21, int width, int height) {
    int[] rgb = NV21ByteToRGBInt(nv21, width, height);
    byte[] bytes = rgbIntsToRGBBytes(rgb);
    return bytes;
  }

  /**
   * Takes no dimensions, so the native side works from the array length alone.
   */
  public static byte[] RGBByteToGrayByte(byte[] bytes) {
    return FacePassPicUtilNative.rgbBytesToGrayByte(bytes);
  }

  public static byte[] RGBByteToNV21Byte(byte[] rgb, int width, int height) {
    int[] argb = rgbBytesToRGBInts(rgb);
    return argbIntToNV21Byte(argb, width, height);
  }

  /**
   * Writes data unchanged to rootDir/childDir. Returns false when rootDir is empty or not a
   * readable and writable directory, when the child directory cannot be made, or when any
   * exception occurs.
   */
  public static boolean saveByte(byte[] data, String rootDir, String childDir) {
    if (TextUtils.isEmpty(rootDir)) {
      Log.e(DEBUG_TAG,"save Image error: roorPathDir == null");
      return false;
    }
    File rootDirFile = new File(rootDir);

    if (!(rootDirFile.exists() && rootDirFile.isDirectory() && rootDirFile.canRead() && rootDirFile.canWrite())) {
      Log.e(DEBUG_TAG,"save Image error: roorPathDir not exist or not have permission");
      return false;
    }

    String fileDir = rootDir + "/" + childDir;
    File fileDirFile = new File(fileDir);

    // mkdir creates only the last path element, so childDir must name a single level directly
    // inside rootDir.
    if (!fileDirFile.exists()) {
      boolean mkdir = fileDirFile.mkdir();
      if (!mkdir) {
        return false;
      }
    }

    try {
      // The name counts the entries already in the directory, of any kind: with three present,
      // this becomes Face3.byte. listFiles returns null if the directory cannot be listed, and the
      // resulting exception is caught below.
      File file =
              new File(fileDirFile, "Face" + fileDirFile.listFiles().length + ".byte");
      if (!file.exists()) {
        if (file.createNewFile()) {
          FileOutputStream fOut = new FileOutputStream(file);
          try {
            fOut.write(data);
            fOut.flush();
          } finally {
            fOut.close();
          }
          Log.i(DEBUG_TAG, "File Name : " + file.getName());
        }
      }
      return true;
    } catch (Exception e) {
      Log.e(DEBUG_TAG, "save byte error");
      return false;
    }
  }

  /**
   * Renders the buffer as a Bitmap chosen by imageType, then saves it as a JPEG named from trackId
   * and the directory's entry count. For example, with two entries already present and trackId 7,
   * the name is trackId-7-image2.jpg.
   */
  public static boolean saveImage(byte[] imgData, int width, int height, int imageType, String rootDir,
                                  String childDir, long trackId) {
    if (TextUtils.isEmpty(rootDir)) {
      Log.e(DEBUG_TAG, "save Image error: roorPathDir == null");
      return false;
    }
    Bitmap bitmap = null;
    switch (imageType) {
      case FacePassImageType.NV21:
        bitmap = NV21ByteToBitmap(imgData, width, height);
        break;
      case FacePassImageType.RGB:
        bitmap = rgbByteToBitmap(imgData, width, height);
        break;
      case FacePassImageType.GRAY:
        bitmap = grayByteToBitmap(imgData, width, height);
        break;
      // An unrecognised imageType leaves bitmap null, and that is only acted on after the output
      // file has been created.
      default:
        break;
    }

    File rootDirFile = new File(rootDir);
    if (!(rootDirFile.exists() && rootDirFile.isDirectory() && rootDirFile.canRead() && rootDirFile
      .canWrite())) {
      Log.e(DEBUG_TAG, "save Image error: roorPathDir not exist or not have permission");
      return false;
    }

    String fileDir = rootDir + "/" + childDir;
    File fileDirFile = new File(fileDir);
    if (!fileDirFile.exists()) {
      boolean mkdir = fileDirFile.mkdir();
      if (!mkdir) {
        return false;
      }
    }

    try {
      File file = new File(fileDirFile,
          "trackId-" + String.valueOf(trackId) + "-image" + fileDirFile.listFiles().length + ".jpg");
      if (!file.exists()) {
        if (file.createNewFile()) {
          FileOutputStream fOut = new FileOutputStream(file);
          // With no bitmap, the just-created empty file is closed and deleted so no zero-byte
          // image remains, and false is returned.
          if (bitmap == null) {
            fOut.close();
            file.delete();
            Log.e(DEBUG_TAG, "save Image error");
            return false;
          }
          Log.i(DEBUG_TAG, "File Name : " + file.getName());
          try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
          } finally {
            fOut.close();
          }
        }
      }
      return true;
    } catch (Exception e) {
      Log.e(DEBUG_TAG, "save Image error");
      return false;
    }
  }

  /**
   * Encodes the NV21 frame to JPEG at quality 95 and decodes that back, so the Bitmap is a lossy
   * copy of the frame. A null strides argument lets YuvImage use its default row strides.
   */
  public static Bitmap NV21ByteToBitmap(byte[] nv21, int width, int height) {
    YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    Rect rect = new Rect(0, 0, width, height);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    yuvImage.compressToJpeg(rect, 95, outputStream);
    byte[] byteArray = outputStream.toByteArray();
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
  }

  /**
   * The int array from native code must hold at least width*height pixels for createBitmap to
   * accept it.
   */
  public static Bitmap rgbByteToBitmap(byte[] rgbBytes, int width, int height) {
    int[] rgbInts = rgbBytesToRGBInts(rgbBytes);
    return Bitmap.createBitmap(rgbInts, width, height, Bitmap.Config.ARGB_8888);
  }

  public static Bitmap grayByteToBitmap(byte[] grayByte, int width, int height) {
    int[] ints = grayByteToRGBInt(grayByte, width, height);
    return Bitmap.createBitmap(ints, width, height, Bitmap.Config.ARGB_8888);
  }

  private static byte[] rgbIntsToRGBBytes(int[] rgbInts) {
    return FacePassPicUtilNative.rgbIntsToRGBBytes(rgbInts);
  }

  private static int[] rgbBytesToRGBInts(byte[] rgbBytes) {
    return FacePassPicUtilNative.rgbBytesToRGBInts(rgbBytes);
  }

  private static byte[] argbIntToNV21Byte(int[] argb, int width, int height) {
    return FacePassPicUtilNative.argbIntToNV21Byte(argb, width, height);
  }

  private static int[] NV21ByteToRGBInt(byte[] nv21Bytes, int width, int height) {
    return FacePassPicUtilNative.NV21ByteToRGBInt(nv21Bytes, width, height);
  }

  private static int[] grayByteToRGBInt(byte[] grayByte, int width, int height) {
    return FacePassPicUtilNative.grayByteToRGBInt(grayByte, width, height);
  }

  private static byte[] argbIntToGrayByte(int[] argb) {
    return FacePassPicUtilNative.argbIntToGrayByte(argb);
  }
}
