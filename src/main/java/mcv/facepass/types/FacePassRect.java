/*
 * Keeps four box edges as given; width is right minus left and height is bottom minus top,
 * unchecked.
 */
package mcv.facepass.types;

/**
 * A face box in image pixels.
 */
public class FacePassRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FacePassRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
