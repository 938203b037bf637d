/*
 * Runs a full-screen face-verification dialog and turns its results into FacePreviewCallBack
 * calls. init must come first: it keeps the context and callback, registers with EventBus and
 * prepares the handlers that showVerifyUserDialog and dismissVerifyUserDialog use. Showing the
 * dialog starts the FacePassSDK preview on the RGB and IR camera views with this object as the SDK
 * callback, so detection and recognition events arrive in the callback methods at the end and are
 * forwarded by user id. While the dialog is up, an RFID card that matches a cached user is
 * reported the same way as a face match. The private YUV helpers convert, rotate and save camera
 * frames.
 */
package link.qingzhou.wxphone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evvavo.detector.ArcFaceDetector;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.concurrent.LinkedBlockingDeque;

import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.facepass.CameraPreview;
import link.qingzhou.facepass.FacePassSDK;
import link.qingzhou.facepass.FaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸识别验证用户工具类
 */
public class HQVerifyUserUtils implements ArcFaceDetector.OnFaceListChangeListener, VerifyUserInterface, CameraPreview.FacePreviewCallback {

    private final static String TAG = HQVerifyUserUtils.class.getSimpleName();

    /**
     * Non-null from showVerifyUserDialog until the dialog is dismissed, and used as the "already
     * open" guard.
     */
    Dialog captureDialog;

    // 硬件糊脸检测回调
    CameraPreview.FacePreviewCallback facePassCallBack;
    // 人脸搜索结果回调
    FacePreviewCallBack facePreviewCallback;
    Context mContext;
    ImageReader imageReader;
    private CameraCaptureSession mCameraCaptureSession;
    private CameraDevice mCameraDevice;
    private Surface mPreviewSurface;
    /**
     * Started in init; cameraHandler is built on the main looper, so work posted to it runs on the
     * main thread rather than on this thread.
     */
    private HandlerThread cameraHandlerThread = new HandlerThread("cameraHandlerThread");
    private Handler cameraHandler;
    Handler captureHandler;

    /**
     * Call once per instance: a second call would register with EventBus twice and start the same
     * HandlerThread again, and both throw.
     */
    @Override
    public void init(Context context, FacePreviewCallBack callBack) {
        mContext = context;
        facePreviewCallback = callBack;
        EventBus.getDefault().register(this);
        initEngine();
        cameraHandlerThread.start();
        cameraHandler = new Handler(Looper.getMainLooper());
        // This reference is what startPreview receives, so SDK detection events come back into the
        // callback methods below.
        facePassCallBack = this;
    }

    private void initEngine() {
        Log.d(TAG, "initFacePassEngine");
    }

    /**
     * Holder for one NV21 frame together with its width and height.
     */
    class ImageData {
        byte[] nv21;
        int w;
        int h;

        public byte[] getNv21() {
            return nv21;
        }

        public void setNv21(byte[] nv21) {
            this.nv21 = nv21;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }


    /**
     * Untyped deque that onDetectUser empties after each detected user.
     */
    LinkedBlockingDeque extractQueue = new LinkedBlockingDeque();

    /**
     * Output is NV21: width*height Y bytes followed by interleaved V,U pairs at quarter
     * resolution; for 640x480 that is 307200 + 2*76800 = 460800 bytes.
     */
    private static byte[] YUV_420_888toNV21_V2(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width * height;
        int uvSize = width * height / 4;
        byte[] nv21 = new byte[ySize + uvSize * 2];
        ByteBuffer y = image.getPlanes()[0].getBuffer(); // Y
        ByteBuffer u = image.getPlanes()[1].getBuffer(); // U
        ByteBuffer v = image.getPlanes()[2].getBuffer(); // V
        int rowStride = image.getPlanes()[0].getRowStride();
        int pos = 0;
        // When rows carry no padding, the whole Y plane is copied at once; otherwise each row is
        // copied separately, skipping the stride padding (rowStride 704, width 640: copy 640 bytes
        // from 0, 704, 1408, ...).
        if (rowStride == width) { // likely
            y.get(nv21, 0, ySize);
            pos += ySize;
        } else {
            // Starting one stride before zero lets the first loop step land on offset 0.
            int yBufferPos = -rowStride; // not an actual position
            for (; pos < ySize; pos += width) {
                yBufferPos += rowStride;
                y.position(yBufferPos);
                y.get(nv21, pos, width);
            }
        }
        // Chroma strides are read from the V plane and also applied to U.
        rowStride = image.getPlanes()[2].getRowStride();
        int pixelStride = image.getPlanes()[2].getPixelStride();
        // pixelStride 2 with unpadded rows means the chroma is interleaved; if the two buffers
        // share memory, U[0] is the same byte as V[1], which is probed by writing to one and
        // reading the other.
        if (pixelStride == 2 && rowStride == width && u.get(0) == v.get(1)) {
            // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
            byte savePixel = v.get(1);
            // XOR with 0xFF yields a value always different from the saved byte, so a match can
            // only come from aliasing.
            byte test = (byte) (savePixel ^ 0xFF);
            try {
                v.put(1, test);
                if (u.get(0) == test) { // 测试
                    v.put(1, savePixel);  // 还原
                    v.position(0);
                    u.position(0);
                    // With aliasing, V holds V0 U0 V1 U1... and U holds U0 V1 U1..., so V0
                    // followed by all of U gives the NV21 VU order in two bulk copies.
                    v.get(nv21, ySize, 1);
                    u.get(nv21, ySize + 1, u.remaining());
                    return nv21; // shortcut
                }
            } catch (ReadOnlyBufferException ex) {
                // unfortunately, we cannot check if vBuffer and uBuffer overlap
            }
            // Undoes the probe write when the planes did not overlap.
            v.put(1, savePixel);
        }
        // unfortunately, the check failed. We must save U and V pixel by pixel
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // Offset of the chroma sample for this 2x2 block; with pixelStride 2 and rowStride
                // 640, row 1 col 3 gives 3*2 + 640 = 646. V is written before U to match NV21.
                int vuPos = col * pixelStride + row * rowStride;
                nv21[pos++] = v.get(vuPos);
                nv21[pos++] = u.get(vuPos);
            }
        }
        return nv21;
    }

    /**
     * Output keeps the input width and height; each output pixel pulls from a mapped source pixel.
     * degree 90 is transpose plus vertical flip, 180 both flips, 270 transpose plus horizontal
     * flip, and any other value copies unchanged.
     */
    private byte[] flipNV21(byte[] nv21, int width, int height, int degree) {
        byte[] flippedNv21 = new byte[nv21.length];

        boolean flip_x = (degree == 180 || degree == 270);
        boolean flip_y = (degree == 90 || degree == 180);
        boolean transpose = (degree == 90 || degree == 270);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int newX = x;
                int newY = y;

                if (transpose) {
                    // Transposing scales coordinates instead of swapping dimensions: at 640x480,
                    // degree 90, x=100,y=40 gives newX=53, newY=75, then the flip makes newY=404.
                    newX = y * width / height;
                    newY = x * height / width;
                }

                if (flip_y) {
                    newY = height - newY - 1;
                }

                if (flip_x) {
                    newX = width - newX - 1;
                }

                flippedNv21[y * width + x] = nv21[newY * width + newX];

                int uvStart = width * height;
                int uvWidth = width >> 1;
                // Every 2x2 block shares one VU pair, so each chroma slot is written once for each
                // of its four pixels and the last write stands.
                int uvIndex = uvStart + ((newY >> 1) * uvWidth + (newX >> 1)) * 2;
                int newUVIndex = uvStart + (uvWidth * (y >> 1) + (x >> 1)) * 2;

                flippedNv21[newUVIndex] = nv21[uvIndex];
                flippedNv21[newUVIndex + 1] = nv21[uvIndex + 1];
            }
        }

        return flippedNv21;
    }

    /**
     * Height comes before width here. Writes a quality-100 JPEG named by the current millisecond
     * into /sdcard/img/; if that folder cannot be opened, the exception is printed and nothing is
     * saved.
     */
    private void byteToImg(byte[] nv21, int height, int width) {
        System.out.println("byteToImg");
        YuvImage img = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        String storgePath = "/sdcard/img/";
        String fileName = System.currentTimeMillis() + ".jpg";
        String cameraPath = storgePath + fileName;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cameraPath);
            img.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Acts only while the dialog is showing. dismiss() also triggers the dismiss listener, which
     * closes the camera and clears the field, so closeCamera is requested both there and by the
     * posted task.
     */
    @Override
    public void dismissVerifyUserDialog() {
        if (captureDialog != null && captureDialog.isShowing()) {
            Log.d(TAG, "dismissVerifyUserDialog: close");
            DeviceUtils.closeLed();
            cameraHandler.post(() -> FacePassSDK.get().closeCamera());

            captureDialog.dismiss();
            captureDialog = null;
            Log.d(TAG, "dismissVerifyUserDialog: close success");
        }
    }

    @Override
    public boolean isDialogShowing() {
        return captureDialog != null && captureDialog.isShowing();
    }

    @Override
    public void showVerifyUserDialog(WindowManager windowManager) {
        Log.d(TAG, "showVerifyUserDialog");
        // Returns while a dialog is held: from here until it is dismissed.
        if (captureDialog != null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.hq_verify_user_dialog, null, false);
        view.findViewById(R.id.hq_opt_handle).setOnClickListener(v -> dismissVerifyUserDialog());

        captureDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        captureDialog.setOnShowListener(dialog -> {
            Log.d(TAG, "open camera");
            CameraPreview irPreview = view.findViewById(R.id.hq_ir_camera_preview);
            CameraPreview rgbPreview = view.findViewById(R.id.hq_camera_preview);
            FaceView faceView = view.findViewById(R.id.faceview);
            FacePassSDK.get().startPreview(rgbPreview, irPreview, windowManager, mContext, faceView, facePassCallBack);
            Log.d(TAG, "open camera success!");
        });
        captureDialog.setOnDismissListener(dialog -> {
            FacePassSDK.get().closeCamera();
            // Also when Back closes it: otherwise the held dialog would keep it from opening again.
            captureDialog = null;
        });
        captureDialog.show();
        // Sized to fill the screen after show(), once the dialog's window holds its content.
        captureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    // -------- 检测结果回调 START ---------

    @Override
    public void onFaceListChanged() {

    }

    @Override
    public void onUnknownFaceDetect(int faceId) {
        if (facePreviewCallback != null) {
            facePreviewCallback.onUnknownFaceDetect();
        }
    }


    @Override
    public void onFaceDetect(int faceCount) {
        if (facePreviewCallback != null) {
            facePreviewCallback.onFaceDetect(faceCount);
        }
    }

    /**
     * These SDK events are received and ignored.
     */
    @Override
    public void onBackStateChange(String event) {

    }

    @Override
    public void onFaceIn(String event) {

    }

    @Override
    public void onFaceChanged(int faceId) {

    }

    @Override
    public void onRecognizeFail() {

    }

    @Override
    public void onDetectUser(SimpleFaceInfo simpleFaceInfo) {
        Log.i(TAG, "onDetectUser: " + simpleFaceInfo);
        if (facePreviewCallback != null) {
            facePreviewCallback.onRecognizeUser(simpleFaceInfo.getUserId());
        }
        extractQueue.clear();
    }

    @Override
    public void onRecognizeUser(SimpleFaceInfo user) {
        Log.i(TAG, "onRecognizeUser: " + user);
        if (facePreviewCallback != null) {
            facePreviewCallback.onRecognizeUser(user.getUserId());
        }
    }


    /**
     * Delivered on the main thread, and only after init has registered this object with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRfidCodeReaded event) {
        Log.i(TAG, "EventRfidCodeReaded");
        // An unknown card code is ignored. A known one is reported exactly like a face match, while
        // the dialog shows (else PadActivity answers the card).
        UserInfoCache userInfo = LocalCacheWorker.get().getUserInfo(event.getCode());
        if (userInfo != null && isDialogShowing()) {

            // Relies on init having set facePreviewCallback.
            facePreviewCallback.onRecognizeUser(userInfo.getId());
        }
    }

    // -------- 检测结果回调 END---------

}
