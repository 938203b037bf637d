package link.qingzhou.facepass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import link.qingzhou.common.dto.SimpleFaceInfo;

/**
 * The surface a camera shows its preview on.
 */
public class CameraPreview extends SurfaceView {

    /**
     * What the face preview reports: a recognised user, or a face that matches nobody.
     */
    public interface FacePreviewCallback {
        void onRecognizeUser(SimpleFaceInfo simpleFaceInfo);

        void onUnknownFaceDetect(int faceId);

        /** Recognition gave up on a face (the face dialog implements it). */
        default void onRecognizeFail() {
        }
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
