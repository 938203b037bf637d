/*
 * Holds the outcome of adding a face: a result code, the face token, the face rectangle and any
 * quality measures. The four constructors fill different subsets of fields, and any field a
 * constructor does not set keeps the Java default, which is 0 or null. Callers therefore need to
 * know which constructor was used before reading pose, lmkoccsta or facePassQualityCheck.
 */
package mcv.facepass.types;

public class FacePassAddFaceResult {

    public int result;
    public byte[] faceToken;
    public FacePassRect facePassRect;
    public FacePassPose pose;
    public float blur;
    public float brightness;
    public float deviation;
    public float landmarkscore;
    public float edgefacecomp;
    public FacePassLmkOccStatus lmkoccsta;
    public FacePassQualityCheck facePassQualityCheck;
    public int facePassQualityState;

    /**
     * Sets only the token, result, rectangle and landmark score. pose, lmkoccsta and
     * facePassQualityCheck stay null.
     */
    public FacePassAddFaceResult(byte[] faceToken, int result, float landmarkscore, FacePassRect facePassRect) {
        this.result = result;
        this.faceToken = faceToken;
        this.facePassRect = facePassRect;
        this.landmarkscore = landmarkscore;
    }

    /**
     * Builds the rectangle from int coordinates. pose stays null and every score stays 0.
     */
    public FacePassAddFaceResult(byte[] faceToken, int result, int x, int y, int width, int height){
        this.result = result;
        this.faceToken = faceToken;
        this.facePassRect = new FacePassRect(x,y,width,height);
    }

    /**
     * The angles go to FacePassPose in the order yaw, roll, pitch, which is the order this
     * constructor receives them.
     */
    public FacePassAddFaceResult(byte[] faceToken, int result,
                                 int x, int y, int width, int height,
                                 float yaw, float roll, float pitch,
                                 float blur,
                                 float brightness, float deviation){
        this.result = result;
        this.faceToken = faceToken;
        this.facePassRect = new FacePassRect(x,y,width,height);
        this.pose = new FacePassPose(yaw, roll, pitch);
        this.blur = blur;
        this.brightness = brightness;
        this.deviation = deviation;
    }

    /**
     * This fullest form takes float coordinates and passes the angles as yaw, pitch, roll. It also
     * wraps the int qualityCheck in a FacePassQualityCheck, while qualityState stays a raw int.
     */
    public FacePassAddFaceResult(byte[] faceToken, int result,
                                 float x, float y, float width, float height,
                                 float yaw, float pitch, float roll,
                                 float blur,
                                 float brightness, float deviation,
                                 float landmarkscore, float edgefacecomp,
                                 int qualityCheck, int qualityState, FacePassLmkOccStatus lmkoccsta){
        this.result = result;
        this.faceToken = faceToken;
        this.facePassRect = new FacePassRect(x,y,width,height);
        this.pose = new FacePassPose(yaw, pitch, roll);
        this.blur = blur;
        this.brightness = brightness;
        this.deviation = deviation;
        this.landmarkscore = landmarkscore;
        this.edgefacecomp = edgefacecomp;
        this.lmkoccsta = lmkoccsta;
        this.facePassQualityCheck = new FacePassQualityCheck(qualityCheck);
        this.facePassQualityState = qualityState;
    }
}
