/*
 * Validates and holds one raw image buffer with its size, rotation and type. The constructor
 * throws FacePassException before storing anything when a check fails. So an instance starts with
 * a non-null buffer, a positive width and height, and a listed rotation and type.
 */
package mcv.facepass.types;

import mcv.facepass.FacePassException;

/**
 * 图像信息
 */
public class FacePassImage {
    /**
     * Linear search of ROTATIONS; for example 90 matches and returns true, while 45 matches
     * nothing and returns false.
     */
    private boolean checkRotation(int rotation) {
        boolean result = false;
        for (int i = 0; i < FacePassImage.ROTATIONS.length; i++) {
            if (FacePassImage.ROTATIONS[i] == rotation) {
                result = true;
                break;
            }
        }
        return result;
    }
    private boolean checkType(int type) {
        boolean result = false;
        for (int i = 0; i < FacePassImage.TYPES.length; i++) {
            if (FacePassImage.TYPES[i] == type) {
                result = true;
                break;
            }
        }
        return result;
    }


    public byte[] image;
    public int width;
    public int height;
    /**
     * These arrays are the whole list of accepted rotation and type values; adding a value here is
     * enough for the constructor to accept it.
     */
    private static final int[] ROTATIONS = new int[]{0, 90, 180, 270};
    private static final int[] TYPES = new int[]{0, 1, 2};
    public int facePassImageRotation;
    public int facePassImageType;

    /**
     * 构造函数
     *
     * @param image              图像数据
     * @param width              图像的宽度
     * @param height             图像的高度
     * @param facePassImageRotation 图像的旋转方向
     * @param facePassImageType     图像的类型
     */
    public FacePassImage(byte[] image, int width, int height, int facePassImageRotation, int facePassImageType) throws FacePassException {
        // Checks run in this order, and an input wrong on several counts reports only the first; a
        // null buffer with rotation 45 gives "invalid image params".
        if (width <= 0 || height <= 0 || image == null)
            throw new FacePassException("invalid image params");

        if (!checkRotation(facePassImageRotation))
            throw new FacePassException("invalid facePassImageRotation");

        if (!checkType(facePassImageType))
            throw new FacePassException("invalid facePassImageType");

        // The caller's array itself is kept, not a copy, so later writes to it change this image.
        this.image = image;
        this.width = width;
        this.height = height;
        this.facePassImageRotation = facePassImageRotation;
        this.facePassImageType = facePassImageType;
    }
}
