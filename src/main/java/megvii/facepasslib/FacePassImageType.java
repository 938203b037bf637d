/*
 * Integer codes naming three pixel layouts: NV21, grayscale and RGB.
 */
package megvii.facepasslib;

public class FacePassImageType {
  public static final int NV21 = 0;
  public static final int GRAY = 1;
  public static final int RGB = 2;
}
