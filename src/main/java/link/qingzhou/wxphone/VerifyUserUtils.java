/*
 * Shows a full-screen verification dialog with a live preview from camera "0" and streams the same
 * frames through an ImageReader. Each frame is converted from YUV_420_888 to NV21 and placed in a
 * queue that holds only the newest frame; a background ImageThread takes frames from it and passes
 * them to ArcFaceDetector. Detector callbacks and RFID card events from EventBus both report users
 * to the FacePreviewCallBack given to init. init must run before showVerifyUserDialog, because it
 * sets the context, the camera handler and the detector. Dismissing the dialog closes the camera
 * resources and starts a one-second cooldown before the dialog can be opened again.
 */
package link.qingzhou.wxphone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.face.FaceInfo;
import com.evvavo.detector.ArcFaceDetector;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyUserUtils implements ArcFaceDetector.OnFaceListChangeListener, VerifyUserInterface {
    private static final String TAG = "VerifyUserUtils";
    Context mContext;
    /**
     * Non-null from creation until dismissVerifyUserDialog clears it, so showVerifyUserDialog can
     * reuse an existing dialog instead of opening the camera again.
     */
    Dialog captureDialog;
    private CameraDevice mCameraDevice;
    ImageReader imageReader;
    private Handler cameraHandler;
    private HandlerThread cameraHandlerThread;
    /**
     * Holds ImageData frames; the image listener is the only producer and ImageThread the only
     * consumer.
     */
    LinkedBlockingDeque extractQueue = new LinkedBlockingDeque();
    private CameraCaptureSession mCameraCaptureSession;
    FacePreviewCallBack facePreviewCallback;
    private Surface mPreviewSurface;
    Handler captureHandler;
    ArcFaceDetector arcFaceDetector;

    /** 防抖：关闭弹窗后一定时间内不允许打开（毫秒） */
    private static final long DISMISS_COOLDOWN_MS = 1000L;
    /**
     * Starting at 0 means the first open is never in cooldown, since the current time minus 0 is
     * far above 1000 ms.
     */
    private long lastDismissTime = 0L;

    /**
     * The thread is only created here; init starts it.
     */
    public VerifyUserUtils() {
        this.cameraHandlerThread = new HandlerThread("cameraHandlerThread");
    }

    @Override
    public void init(Context context, FacePreviewCallBack facePreviewCallback) {
        this.mContext = context;
        this.facePreviewCallback = facePreviewCallback;
        EventBus.getDefault().register(this);

        initEngine();
        cameraHandlerThread.start();
        // Camera state callbacks, session callbacks and the close work posted by
        // dismissVerifyUserDialog all run on the main thread through this handler.
        cameraHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Builds the detector from the device config keys "extractMode" and "checkLive" and registers
     * this object as its listener. It then starts the consumer thread, which blocks on the empty
     * queue until the first frame arrives.
     */
    private void initEngine() {
        Log.d(TAG, "initEngine");
        arcFaceDetector = new ArcFaceDetector(mContext);
        ArcFaceDetector.Config faceConfig = new ArcFaceDetector.Config();
        faceConfig.extractMode = DeviceConfigV2.get().getInt("extractMode");
        faceConfig.checkLive = DeviceConfigV2.get().getBoolean("checkLive");
        faceConfig.justMax = false;
        faceConfig.detectFreq = 30;
        arcFaceDetector.init(faceConfig);
        arcFaceDetector.setOnFaceListChangeListener(this);
        new Thread(new ImageThread()).start();

    }

    /**
     * Produces NV21 output: the full Y plane (width*height bytes) followed by interleaved V,U
     * pairs at quarter resolution. For a 400x480 frame, ySize is 192000 and uvSize is 48000, so
     * the array holds 288000 bytes.
     */
    private static byte[] YUV_420_888toNV21_V2(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width * height;
        int uvSize = width * height / 4;
        byte[] nv21 = new byte[ySize + uvSize * 2];
        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer(); // Y
        ByteBuffer uBuffer = image.getPlanes()[1].getBuffer(); // U
        ByteBuffer vBuffer = image.getPlanes()[2].getBuffer(); // V
        int rowStride = image.getPlanes()[0].getRowStride();
        int i = 0;
        // Without row padding the whole Y plane is copied in a single bulk read.
        if (rowStride == width) { // 读取Y分量
            yBuffer.get(nv21, 0, ySize);
            i += ySize;
        } else {
            // 部分设备每行末尾存在填充（rowPadding），需逐行读取
            // src 初始化到 -rowStride 位置，循环中先加再读
            long src = -rowStride;
            // Row k is read from offset k*rowStride, and only width bytes are taken from it. With
            // rowStride 416 and width 400, row 1 starts at 416 and the 16 padding bytes are
            // skipped.
            while (i < ySize) {
                src += rowStride;
                yBuffer.position((int) src);
                yBuffer.get(nv21, i, width);
                i += width;
            }
        }
        // The V plane's row and pixel strides are used for both chroma planes, both in the check
        // below and in the per-sample loop.
        rowStride = image.getPlanes()[2].getRowStride();
        int pixelStride = image.getPlanes()[2].getPixelStride();
        // A pixel stride of 2 with matching first bytes hints that the U and V buffers are views
        // into one interleaved V,U,V,U block, with U one byte after V.
        if (pixelStride == 2 && rowStride == width
                && uBuffer.get(0) == vBuffer.get(1)
        ) {
            // 检查 U/V 缓冲区是否重叠（交错存储），是则直接整体复制
            byte b = vBuffer.get(1);
            try {
                // Flipping V's byte 1 and checking whether U's byte 0 changes with it proves that
                // the two buffers share memory. A read-only buffer throws here, and the catch then
                // falls through to the per-sample loop.
                vBuffer.put(1, (byte) ~b);
                if (uBuffer.get(0) == (byte) ~b) {
                    // The original byte is restored before copying, so neither the image nor the
                    // output keeps the flipped value.
                    vBuffer.put(1, b);
                    vBuffer.position(0);
                    uBuffer.position(0);
                    // With shared memory, one V byte followed by the remaining U buffer (U,V,U,V…)
                    // already forms the NV21 chroma order.
                    vBuffer.get(nv21, ySize, 1);
                    uBuffer.get(nv21, ySize + 1, uBuffer.remaining());
                    return nv21;
                }
                // 恢复 vBuffer 的原始数据
                vBuffer.put(1, b);
            } catch (ReadOnlyBufferException ex) {
            }
        }
        // General path: each chroma sample sits at row*rowStride + col*pixelStride and is written
        // V first, then U. With pixelStride 1 and rowStride 200, row 1, col 3 reads offset 203.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int u = row * rowStride + col * pixelStride;
                nv21[i++] = vBuffer.get(u);
                nv21[i++] = uBuffer.get(u);
            }
        }
        return nv21;
    }

    /**
     * Fills each destination pixel (xi, yi) from a source pixel chosen by degree, and the output
     * keeps the w×h size. For 180, (0,0) reads (w-1, h-1). For 90 and 270 the coordinates are
     * scaled by w/h and h/w rather than swapped. Each pixel also copies the V,U pair of its source
     * 2x2 block, so each chroma pair is written four times.
     */
    private byte[] flipNV21(byte[] input, int w, int h, int degree) {
        byte[] output = new byte[input.length];
        boolean reverseWH = degree == 90 || degree == 270;
        boolean reverseY = degree == 90 || degree == 180;
        boolean reverseX = degree == 270 || degree == 180;

        for (int xi = 0; xi < w; xi++) {
            for (int yi = 0; yi < h; yi++) {
                int inx, iny;
                if (reverseWH) {
                    inx =  w*yi/h;
                    iny = h*xi/w;
                } else {
                    inx = xi;
                    iny = yi;
                }
                if (reverseY) iny = h - iny - 1;
                if (reverseX) inx = w - inx - 1;
                output[w * yi + xi] = input[w * iny + inx];
                int srcUv = w * h + ((iny >> 1) * (w >> 1) + (inx >> 1)) * 2;
                int dstUv = w * h + ((yi >> 1) * (w >> 1) + (xi >> 1)) * 2;
                output[dstUv] = input[srcUv];
                output[dstUv+1] = input[srcUv + 1];
            }
        }
        return output;
    }

    private void initImageReader(int width, int height) {
        // Requests 400x480 YUV_420_888 frames and holds at most 2 images at a time.
        imageReader = ImageReader.newInstance(400, 480, ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    // acquireLatestImage drops older pending images and returns null when none is
                    // ready.
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    try {
                        byte[] nv21 = YUV_420_888toNV21_V2(image);
                        int w = image.getWidth();
                        int h = image.getHeight();
                        ImageData imageData = new ImageData();
                        imageData.setNv21(nv21);
                        imageData.setW(w);
                        imageData.setH(h);

                        // The queue has a single consumer, ImageThread. Only the newest frame is
                        // kept, so older waiting frames are dropped if detection is slower.
                        extractQueue.clear();
                        extractQueue.offer(imageData);
                    } finally {
                        // Closing returns the buffer to the reader; with only 2 slots, unclosed
                        // images would stop new frames from being delivered.
                        image.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, captureHandler);
    }

    /**
     * Stamps the frame with the current time. The list passed in is not read afterwards here;
     * results arrive through the listener methods registered in initEngine.
     */
    private void dealImage(ImageData imageData) {
        ArrayList<FaceInfo> faceInfoList = new ArrayList<>();
        arcFaceDetector.nvDetect(imageData.getNv21(), imageData.getW(), imageData.getH(), System.currentTimeMillis(), faceInfoList);
    }

    /**
     * Compresses the NV21 frame to a quality-100 JPEG under /sdcard/img, named by the current
     * milliseconds. The stream is closed in finally even if compression throws.
     */
    private void byteToImg(byte[] nv21, int h, int w) {
        System.out.println("byteToImg");
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, w, h, null);
        String fileName = "/sdcard/img/" + System.currentTimeMillis() + ".jpg";
        //临时文件输出流
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            //转换，把结果到输出流里面（文件输出流）
            yuvImage.compressToJpeg(new Rect(0, 0, w, h),
                    100, //压缩质量
                    fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();//关闭文件输出流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismissVerifyUserDialog() {
        // Does nothing when no dialog exists, so repeated calls are harmless.
        if (captureDialog != null) {
            Log.d(TAG, "dismissVerifyUserDialog: close");
            // The dialog may already be closed when this is reached from its own dismiss listener,
            // hence the isShowing check.
            if (captureDialog.isShowing()) {
                captureDialog.dismiss();
            }
            DeviceUtils.closeLed();
            // Posted to cameraHandler, so the device, reader and preview surface are closed on the
            // same thread that delivers camera callbacks, after any callbacks already queued
            // there.
            cameraHandler.post(() -> {
                if (mCameraDevice != null) {
                    mCameraDevice.close();
                }
                if (imageReader != null) {
                    imageReader.close();
                }
                if (mPreviewSurface != null) {
                    mPreviewSurface.release();
                }
            });
            lastDismissTime = System.currentTimeMillis();
            // Clearing the field makes the dismiss listener's identity check fail for this dialog,
            // so the dismiss started above does not run this cleanup a second time.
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
        // 防抖：关闭后短期内不允许再次打开
        if (System.currentTimeMillis() - lastDismissTime < DISMISS_COOLDOWN_MS) {
            Log.d(TAG, "showVerifyUserDialog: in cooldown, skip open");
            ToastUtils.show("操作频繁，请稍后重试");
            return;
        }
        // Reshows the existing dialog; camera and reader setup happen only when a new dialog is
        // built.
        if (captureDialog != null) {
            captureDialog.show();
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.verify_user_dialog, null, false);
        View optBtn = view.findViewById(R.id.opt_handle);
        // The close button stays hidden until the 3-second timer at the end of this method shows
        // it.
        optBtn.setVisibility(View.GONE);
        // 设置关闭按钮
        optBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissVerifyUserDialog();
            }
        });

        captureDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .setOnDismissListener(d -> {
                    // Covers dismissals that bypass the close button, such as the back key. The
                    // identity check runs cleanup only for the dialog that is still current.
                    if (captureDialog == d) {
                        dismissVerifyUserDialog();
                    }
                })
                .create();
        TextureView preview = view.findViewById(R.id.camera_preview);

        CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureAvailable: ");
                Log.d(TAG, "width: " + width);
                Log.d(TAG, "height: " + height);
                // The preview surface and reader are created only now, because the Surface wraps
                // this SurfaceTexture.
                mPreviewSurface = new Surface(surface);
                initImageReader(width, height);
                try {
                    cameraManager.openCamera("0", new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            Log.d(TAG, "onOpened: success");
                            mCameraDevice = camera;
                            try {
                                // The session is configured with both surfaces; any target added
                                // to a request later must be one of them.
                                mCameraDevice.createCaptureSession(
                                        Arrays.asList(mPreviewSurface, imageReader.getSurface()),
                                        new CameraCaptureSession.StateCallback() {
                                            @Override
                                            public void onConfigured(CameraCaptureSession session) {
                                                Log.d(TAG, "onConfigured: success");
                                                mCameraCaptureSession = session;
                                                try {
                                                    // 构造预览请求
                                                    CaptureRequest.Builder requestBuilder =
                                                            mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                                    // Targeting both surfaces sends each frame to the
                                                    // screen and to the ImageReader, which feeds
                                                    // detection.
                                                    requestBuilder.addTarget(mPreviewSurface);
                                                    requestBuilder.addTarget(imageReader.getSurface());
                                                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                                    // 开始预览
                                                    mCameraCaptureSession.setRepeatingRequest(requestBuilder.build(),
                                                            null, captureHandler);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onConfigureFailed(CameraCaptureSession session) {
                                                Log.d(TAG, "onConfigured: failed");
                                            }
                                        }, cameraHandler
                                );
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDisconnected(CameraDevice camera) {

                        }

                        @Override
                        public void onError(CameraDevice camera, int error) {

                        }
                    }, cameraHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("连接摄像头出现故障,请重试! ");
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // The window layout is set after show so the dialog fills the screen.
        captureDialog.show();

        captureDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 定时显示关闭按钮
        Handler handler = new Handler(Looper.getMainLooper());
        // After 3000 ms the close button is revealed, but only if the dialog is still current and
        // showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureDialog != null && captureDialog.isShowing()) {
                    optBtn.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
    }

    @Override
    public void onFaceIn(String faceData) {

    }


    @Override
    public void onUnknownFaceDetect(int uid) {
        // Relays the event to the callback without passing the uid on.
        if (facePreviewCallback != null) {
            facePreviewCallback.onUnknownFaceDetect();
        }
    }

    @Override
    public void onFaceDetect(int caught) {
        if (facePreviewCallback != null) {
            facePreviewCallback.onFaceDetect(caught);
        }
    }


    @Override
    public void onBackStateChange(String state) {

    }

    /**
     * Reports the recognized user id. Clearing the queue then drops any frame captured before the
     * match, so it is not detected again.
     */
    @Override
    public void onDetectUser(SimpleFaceInfo simpleFaceInfo) {
        Log.i(TAG, "onDetectUser: " + simpleFaceInfo);
        if (facePreviewCallback != null) {
            facePreviewCallback.onRecognizeUser(simpleFaceInfo.getUserId());
        }
        extractQueue.clear();
    }

    /**
     * Delivered on the main thread. The RFID code is looked up in the local user cache, and a code
     * with no cached user is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRfidCodeReaded eventRfidCodeReaded) {
        Log.i(TAG, "EventRfidCodeReaded");
        UserInfoCache userInfoCache = LocalCacheWorker.get().getUserInfo(eventRfidCodeReaded.getCode());
        if (userInfoCache != null) {
            facePreviewCallback.onRecognizeUser(userInfoCache.getId());
        }
    }

    @Override
    public void onRecognizeUser(SimpleFaceInfo simpleFaceInfo) {

    }

    @Override
    public void onFaceChanged(int faceTotal) {

    }

    @Override
    public void onFaceListChanged() {

    }

    /**
     * One converted frame: NV21 bytes of length w*h*3/2 plus the frame's dimensions.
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
     * Runs for the life of the process, detecting one frame at a time.
     */
    class ImageThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until the image listener offers a frame.
                    ImageData imageData = (ImageData) extractQueue.take();
                    if (imageData == null) {
                        Log.i(TAG, "没有图像");
                    }
                    dealImage(imageData);
                } catch (InterruptedException e) {
                    // An interrupt is rethrown unchecked, which ends the loop and the thread.
                    throw new RuntimeException(e);
                }
            }

        }
    }
}
