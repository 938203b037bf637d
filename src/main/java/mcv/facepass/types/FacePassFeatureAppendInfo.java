package mcv.facepass.types;

import android.graphics.Bitmap;

/**
 * The token and face image stored with an inserted feature.
 */
public class FacePassFeatureAppendInfo {
    public String faceToken;
    public Bitmap faceImage;
}
