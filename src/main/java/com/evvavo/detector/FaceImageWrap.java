/*
 * Bundles a face bitmap with its detection info, 3D angle, tag, liveness value and timestamp.
 * recycle frees the bitmap once and drops the reference.
 */
package com.evvavo.detector;

import android.graphics.Bitmap;

import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceInfo;

public class FaceImageWrap {
    public Bitmap faceImage;
    public FaceInfo face;
    public Face3DAngle face3DAngle;

    public String tag;

    public int liveness;
    public long ts ;

    public void recycle() {
        if(faceImage != null && !faceImage.isRecycled()) {
            faceImage.recycle();
            faceImage = null;
        }
    }
}
