/*
 * Hosts the phone build's fullscreen web page and connects it to native features: face
 * verification, RFID cards, a camera capture dialog and the phone listener service. Web requests
 * arrive through onCallJava, and native results go back to the page through callJs. EventBus
 * events from the face SDK, the card reader, network changes and dialog requests drive the same
 * paths, and a user recognised by face or by card is announced as an EventCallUser post. The
 * verify dialog is handled by a VerifyUserInterface created in initView. A main-thread handler
 * closes that dialog after NO_OPT_TIMEOUT and passes WMPF setup to a single-thread executor. The
 * capture dialog's listeners share the camera, session and ImageReader fields.
 */
package link.qingzhou.wxphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.FaceLocationData;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import link.qingzhou.arclib.FaceEngineUtil;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventCallUser;
import link.qingzhou.common.eventbus.EventCloseDialog;
import link.qingzhou.common.eventbus.EventFaceChanged;
import link.qingzhou.common.eventbus.EventNetworkStateChanged;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.eventbus.EventShowDialog;
import link.qingzhou.common.eventbus.EventVerifyUser;
import link.qingzhou.common.eventbus.EventVerifyUserInit;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.web.QzVersion;
import link.qingzhou.common.web.WebActivity;
import link.qingzhou.facepass.FacePassSDK;
import link.qingzhou.wxphone.service.PhoneListenerService;
import link.qingzhou.wxphone.utils.Api;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PadActivity extends WebActivity implements FacePreviewCallBack {
    private static final String TAG = "PadActivity";
    private static final String TAG_WEB = "web-main";
    // 人脸核验框无操作自动关闭的时间（毫秒）
    private static final int NO_OPT_TIMEOUT = 10000;
    /**
     * Handler message codes: showVerifyCard sends MSG_HIDE_VERIFY delayed, and onCreate sends
     * MSG_INIT_WMPF once.
     */
    private static final int MSG_HIDE_VERIFY = 0;
    private static final int MSG_INIT_WMPF = 1;

    /**
     * Set only when the capture session is configured, and reset to null when a capture dialog is
     * built or dismissed; capListener ignores clicks while it is null.
     */
    private CameraCaptureSession mCameraCaptureSession;
    /**
     * Camera opened for the capture dialog; it is closed on dialog dismiss and after a still
     * capture completes.
     */
    private CameraDevice mCameraDevice;
    TextView workInfo;

    // 是否不显示人脸核验框，默认false
    boolean notShowVerifyCardMan = false;
    Button test_button;

    /**
     * Every show, dismiss and visibility check in this class goes through this object, so initView
     * must set it before any of them run.
     */
    VerifyUserInterface verifyUserUtils;

    /**
     * Created with the activity on the main thread, so it handles messages there: MSG_HIDE_VERIFY
     * closes the verify dialog and MSG_INIT_WMPF moves initWMPF onto the executor thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_VERIFY:
                    showVerifyCard(false);
                    break;
                case MSG_INIT_WMPF:
                {
                    executor.submit(() -> {
                        initWMPF();
                    });
                }
            }
        }
    };
    /**
     * One worker thread, so submitted WMPF tasks run one at a time in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the status text each time the activity becomes visible.
        refreshWorkInfo();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fullscreen);
        webView = findViewById(R.id.webview);
        workInfo = findViewById(R.id.work_info);
        test_button = findViewById(R.id.test_button);
        test_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showCaptureView();
            }
        });

        // The activity is passed below as the FacePreviewCallBack, so the verifier's results come
        // back to onRecognizeUser and onUnknownFaceDetect.
        verifyUserUtils = new HQVerifyUserUtils();
        Log.d(TAG, "init verifyUserUtils");
        verifyUserUtils.init(this, this);



        DeviceInfoUtil.setActivity(this);
        DeviceInfoUtil.forceTop(true);
    }

    /**
     * Network changes can alter the ip shown in the status text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNetworkStateChanged message) {
        refreshWorkInfo();
    }

    /**
     * Face set changes alter the user and face counts shown in the status text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFaceChanged message) {
        refreshWorkInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageVerifyUserInitEvent(EventVerifyUserInit message) {
        Log.d(TAG, "EventVerifyUserInit");
        FaceEngineUtil.initCode();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected QzVersion getVersion() {
        // Fixed build fields are combined with the installed version name and the package name,
        // both read at run time.
        QzVersion version = new QzVersion();
        version.setBranch("wx_phone_2.0.0_wmpf");
        version.setBuildTime("2026-04-07 11:10:00");
        version.setCommitId("ab47816c");
        version.setVersion(PackageUtil.getVersionName(getBaseContext()));
        version.setPackageName(getPackageName());
        return version;
    }

    @Override
    protected void noOperationClear() {
        // The dialog is dismissed only when it is showing, and notShowVerifyCardMan is then reset
        // to its default of false.
        if (isVerifyCardShown()) {
            verifyUserUtils.dismissVerifyUserDialog();
        }
        notShowVerifyCardMan = false;
    }

    private boolean isVerifyCardShown() {
        return verifyUserUtils.isDialogShowing();
    }

    private void showVerifyCard(final boolean show) {
        Log.i(TAG, "showVerifyCard: " + show);
        // runOnUiThread lets any thread call this method; when called on the UI thread, the work
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    // The pending hide is cancelled first so that each show restarts the
                    // countdown: a show at 0 s and another at 6 s closes the dialog at 16 s, not
                    // at 10 s.
                    handler.removeMessages(MSG_HIDE_VERIFY);
                    long currentTimeMillis = System.currentTimeMillis();
                    verifyUserUtils.showVerifyUserDialog(getWindowManager());

                    // Logs how many milliseconds showing the dialog took.
                    Log.d(TAG, "run time:" + (System.currentTimeMillis() - currentTimeMillis));
                    handler.sendEmptyMessageDelayed(MSG_HIDE_VERIFY, NO_OPT_TIMEOUT);
                } else {
                    verifyUserUtils.dismissVerifyUserDialog();
                }
            }
        });
    }

    @Override
    public boolean onCallJava(String type, String params) {
        if ("verifyUser".equals(type)) {
            showVerifyCard(true);
            return true;
        } else if ("capture".equals(type)) {
            showCaptureView();
            return true;
        }
        return false;
    }


    @Override
    public void openSettings(View view) {
        Log.d(TAG, "openSettings");
        startActivity(new Intent(this, Settings.class));
    }

    /**
     * Builds one status line from the ip, device id, app version, cached user count (u), cached
     * face count (f), faces that have a version (c), faces in the FacePass group (b) and the SDK
     * version (fv). For example, 3 users and 5 faces, 4 of them with a version, give "u: 3 f: 5 c:
     * 4".
     */
    private void refreshWorkInfo() {
        Log.d(TAG, "刷新水印信息");
        String ip = DeviceUtils.getActiveIpAddress(this);
        int deviceId = ConfigUtil.getDeviceId();
        String ver = PackageUtil.getVersionName(this);

        List<FaceFeatureCache> localFaceCache = LocalCacheWorker.get().getLocalFaceCache();
        // builtFaceCount counts only face entries with a non-null ver, so builtFaceCount is never larger than faceCount.
        List<FaceFeatureCache> cachedLocalFaceCache = localFaceCache.stream().filter(e -> e.getVer() != null).collect(Collectors.toList());
        String userCount = String.valueOf(LocalCacheWorker.get().getLocalUserInfo().size());
        String faceCount = String.valueOf(localFaceCache.size());
        String builtFaceCount = String.valueOf(cachedLocalFaceCache.size());

        FacePassSDK facePassSDK = FacePassSDK.get();
        int groupFaceCount = facePassSDK.groupFaceNum();
        String faceSdkVersion = facePassSDK.getVersion();
        String info = "ip: " + ip + " id: " + deviceId + " ver: " + ver + " u: " + userCount + " f: " +faceCount+" c: " + builtFaceCount + " b: " + groupFaceCount + " fv: " + faceSdkVersion;
        // setText needs the UI thread; all callers here (onStart and the two MAIN subscribers) run
        // on it.
        workInfo.setText(info);
    }

    @Override
    public void onFaceDetect(int faceCount) {

    }

    @Override
    public void onRecognizeUser(long userId) {
        Log.d(TAG, "onRecognizeUser： " + userId);

        handler.post(() -> {
            verifyUserUtils.dismissVerifyUserDialog();
        });

        // 调用用户
        EventBus.getDefault().post(new EventCallUser(userId));
    }

    @Override
    public void onUnknownFaceDetect() {
        verifyUserUtils.dismissVerifyUserDialog();
        callJs("unknowUser", "");
    }

    @Override
    public void onRecognizeUser(SimpleFaceInfo simpleFaceInfo) {

    }

    /**
     * Takes one JPEG still into imageReader through the live session, and clicks before the
     * session is configured do nothing. The picture itself reaches imageReader's listener; this
     * callback only closes the camera and dismisses the dialog.
     */
    private View.OnClickListener capListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCameraCaptureSession != null) {
                try {
                    // 创建请求
                    CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    // 设置拍摄完成的方法给imageReader
                    captureBuilder.addTarget(imageReader.getSurface());
                    mCameraCaptureSession.capture(captureBuilder.build(),
                            new CameraCaptureSession.CaptureCallback() {
                                @Override
                                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                    super.onCaptureCompleted(session, request, result);
                                    mCameraDevice.close();
                                    captureDialog.dismiss();
                                }
                            },
                            null);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Surface mPreviewSurface;
    private AlertDialog captureDialog;
    /**
     * Pixel size of the JPEG ImageReader, 480 x 320.
     */
    private int captureWidth = 480;
    private int captureHeight = 320;

    /**
     * Replaced each time the capture dialog opens, and the previous reader is closed first.
     */
    ImageReader imageReader;

    /**
     * Builds a new dialog on each call. The session is reset and a fresh ImageReader is created.
     * The camera opens only once the preview TextureView has a surface, and then a session feeding
     * both the preview and the reader starts a repeating preview. Taking the picture is left to
     * capListener.
     */
    public void showCaptureView() {
        View capView = LayoutInflater.from(this).inflate(R.layout.capture_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        captureDialog = builder.setView(capView).create();
        mCameraCaptureSession = null;
        // Dismissing releases the camera and disables capListener, so the next dialog can open
        // camera "0" again.
        captureDialog.setOnDismissListener(dialog -> {
            mCameraCaptureSession = null;
            if (mCameraDevice != null) {
                mCameraDevice.close();
            }
        });

        ImageButton capBtn = capView.findViewById(R.id.capture_button);
        capBtn.setOnClickListener(capListener);


        // Frees the old reader's buffers before it is replaced.
        if (imageReader != null) {
            imageReader.close();
        }
        //创建ImageReader，最大图片数为2
        imageReader = ImageReader.newInstance(captureWidth, captureHeight, ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage drops any older queued frame; the reader holds at most 2
                // frames.
                Image image = reader.acquireLatestImage();
                // Saving runs on a new thread so that file I/O stays off the listener's thread. On
                // success, the file is read back as Base64, and the path and Base64 are sent as
                // JSON to the page's captureResult.
                new Thread(new ImageSaver(image, new ImageSaverCallback() {
                    @Override
                    public void onSuccess(File imageFile) {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("filePath", imageFile.getAbsolutePath());
                        paramJson.put("base64", getFileBase64(imageFile));
                        callJs("captureResult", JSON.toJSONString(paramJson));
                    }

                    @Override
                    public void onFail(String msg) {
                        showMessage("照片保存失败");
                    }
                })).start();

            }
        }, null);
        TextureView capPreviewView = capView.findViewById(R.id.cap_preview_view);
        capPreviewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Wraps the TextureView's texture so the camera can render the preview into it.
                mPreviewSurface = new Surface(surface);
                CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    // 打开本机摄像头
                    mCameraManager.openCamera("0", new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            mCameraDevice = camera;
                            try {
                                // The session is configured with exactly these two surfaces, and
                                // every request sent through it may target only them.
                                mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                                    @Override
                                    public void onConfigured(CameraCaptureSession session) {
                                        // Storing the session here is what lets capListener start
                                        // taking pictures.
                                        mCameraCaptureSession = session;
                                        try {
                                            // 创建预览请求 设置请求的参数TEMPLATE_PREVIEW是预览
                                            CaptureRequest.Builder previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                            previewRequestBuilder.addTarget(mPreviewSurface);
                                            // 设置要捕获的内容，这里就是设置的预览图像数据
                                            mCameraCaptureSession.setRepeatingRequest(previewRequestBuilder.build(),
                                                    null, null);
                                        } catch (CameraAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onConfigureFailed(CameraCaptureSession session) {

                                    }
                                }, null);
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
                    }, null);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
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
        captureDialog.show();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // Sizes the window to three quarters of the screen in each direction after show(); for
        // example, 1080 x 1920 gives 810 x 1440.
        captureDialog.getWindow().setLayout(((int)(d.widthPixels * 3 / 4.0f)),((int)(d.heightPixels * 3 / 4.0f)));
    }
    /**
     * Streams the file through a Base64OutputStream in 10 KB chunks, so only the encoded text is
     * built up in memory. Base64.DEFAULT puts line breaks in the output. An empty string is
     * returned if the file cannot be opened or read.
     */
    public String getFileBase64(File f) {
        try (InputStream in = new FileInputStream(f.getAbsolutePath())) {
            //文件过大是需要分段读取
            byte[] buf = new byte[10 * 1024];
            int len;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Base64OutputStream stream = new Base64OutputStream(baos, Base64.DEFAULT);
            while ((len = in.read(buf)) != -1) {
                stream.write(buf, 0, len);
            }
            // Closing flushes the final padded Base64 block into baos before it is read.
            stream.close();
            return baos.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies one JPEG image to DCIM/myPicture.jpg on external storage, replacing that file on each
     * run, and reports the file to the callback on the saver thread. The image and the stream are
     * closed in finally.
     */
    public static class ImageSaver implements Runnable {
        ImageSaverCallback callback;

        public ImageSaver(Image image, ImageSaverCallback callback) {
            mImage = image;
            this.callback = callback;
        }

        private Image mImage;
        private File mImageFile;

        @Override
        public void run() {
            // A JPEG Image has one plane that holds the whole compressed file, so its remaining
            // bytes are the complete picture.
            ByteBuffer byteBuffer = mImage.getPlanes()[0].getBuffer();
            int length = byteBuffer.remaining();
            byte[] jpeg = new byte[length];
            byteBuffer.get(jpeg);
            mImageFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/myPicture.jpg");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(mImageFile);
                fileOutputStream.write(jpeg, 0, length);
                callback.onSuccess(mImageFile);
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure while opening or writing the file reports the exception message
                // instead of a file.
                callback.onFail(e.getMessage());
            } finally {
                // Clearing the field does not affect the callback, which already holds the File it
                // was given.
                mImageFile = null;
                mImage.close();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * ImageSaver calls at most one of these per run, on its own thread.
     */
    public interface ImageSaverCallback {
        void onSuccess(File imageFile);

        void onFail(String msg);
    }


    /**
     * Runs on a background thread. Each result with a non-empty faceId is parsed as an integer,
     * looked up in the local face cache (an id not in it is skipped), and passed to onRecognizeUser.
     * Several results lead to several calls.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SmartDataEvent event) {
        Log.i(TAG, "SmartDataEvent: " + event.getDataType());

        //进行人脸识别相关处理
        if (event.getDataType() == 1) { //人脸框事件
            onFaceDetect(1);
        } else if (event.getDataType() == 0) { //人脸识别结果事件
            FaceIdentifyData[] faceIdentifyDatas = FaceSdk.get().getIdentifyResultDatas();
            for (FaceIdentifyData data : faceIdentifyDatas) {
                Log.d(TAG, "FaceIdentifyData: " + data.getFaceId());

                if (data.getFaceId() != null && data.getFaceId().length() > 0) {
                    Integer faceId = Integer.valueOf(data.getFaceId());
                    FaceFeatureCache userFace = LocalCacheWorker.get().getUserFaceById(faceId);
                    if (userFace == null) continue;
                    onRecognizeUser(userFace.getUserId());
                }


            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(FaceLocationData event) {
        Log.i(TAG, "FaceLocationData: " + event.getFaceRectFS());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "PadActivity onCreate");
        super.onCreate(savedInstanceState);
        // The message is handled only after onCreate returns, and initWMPF then runs on the
        // executor thread, off the main thread.
        handler.sendEmptyMessage(MSG_INIT_WMPF);
        // Started on every onCreate; starting a service that is already running only sends it
        // another start command.
        startPhoneListen();
    }

    /**
     * Called on the executor thread through MSG_INIT_WMPF.
     */
    public void initWMPF() {
        Api.INSTANCE.init(getApplication());
    }

    /**
     * Registers the VoIP device only once: the "wmpf" preference becomes 1 after a registration
     * returns 0, and while it is 0, each call retries on a new thread.
     */
    private void reRegister() {
        new Thread(() -> {
            int success = SharedPreferencesUtils.get(getApplication()).getInt("wmpf", 0);
            if (success == 0) {
                Log.d(TAG, "onCreate: 重新进行注册");
                int res2 = Api.INSTANCE.registerVoipDeviceWMPF();
                if (res2 == 0) {
                    // 注册成功
                    SharedPreferencesUtils.get(getApplication()).edit().putInt("wmpf", 1).apply();
                }
            }
        }).start();
    }

    private void startPhoneListen() {
        Log.d(TAG, "准备开启电话监听");
        Intent intent = new Intent(getBaseContext(), PhoneListenerService.class);
        getBaseContext().startService(intent);
    }

    /**
     * The View argument is unused; this only opens ActiveActivity.
     */
    public void active(View btn) {
        startActivity(new Intent(this, ActiveActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventVerifyUser eventVerifyUser) {
        Log.i(TAG, "EventVerifyUser, 拉起人脸核验");
        callJs("verifyUser", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageShowDialogEvent(EventShowDialog eventShowDialog) {
        Log.i(TAG, "EventShowDialog, 拉起人脸核验");
        showVerifyCard(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCloseDialogEvent(EventCloseDialog eventCloseDialog) {
        Log.i(TAG, "EventCloseDialog, 关闭人脸核验");
        showVerifyCard(false);
    }


    /**
     * RFID卡核验
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRfidCodeReaded event) {
        Log.i(TAG, "EventRfidCodeReaded");
        // A card is acted on only when its code maps to a cached user, and it then posts the same
        // EventCallUser as a recognised face.
        UserInfoCache userInfo = LocalCacheWorker.get().getUserInfo(event.getCode());
        // While the face dialog shows, the dialog answers the card (HQVerifyUserUtils).
        if (userInfo != null && !isVerifyCardShown()) {
            Log.i(TAG, "EventVerifyUser:" + userInfo.getId());
            EventBus.getDefault().post(new EventCallUser(userInfo.getId()));
        }

    }

}
