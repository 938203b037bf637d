/*
 * Keeps the three rotation angles as given to the constructor, with no range check.
 */
package mcv.facepass.types;

/**
 * Head pose angles in degrees.
 */
public class FacePassPose {
    public float yaw;
    public float pitch;
    public float roll;

    public FacePassPose(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
