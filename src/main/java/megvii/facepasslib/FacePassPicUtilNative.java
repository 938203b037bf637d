/*
 * Declares the native pixel conversions that FacePassPicUtil forwards to. The static block loads
 * the picutil library when the class is first initialized, so a missing library fails on first
 * use.
 */
package megvii.facepasslib;

public class FacePassPicUtilNative {

  static {
    System.loadLibrary("picutil");
  }

  public static native byte[] rgbIntsToRGBBytes(int[] rgbInts);

  public static native int[] rgbBytesToRGBInts(byte[] rgbBytes);

  public static native byte[] rgbBytesToGrayByte(byte[] rgbBytes);

  public static native byte[] argbIntToNV21Byte(int[] argb, int width, int height);

  public static native int[] NV21ByteToRGBInt(byte[] nv21Bytes, int width, int height);

  public static native int[] grayByteToRGBInt(byte[] grayByte, int width, int height);

  public static native byte[] argbIntToGrayByte(int[] argb);
}
