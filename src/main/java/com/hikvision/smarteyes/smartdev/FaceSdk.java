/*
 * Singleton facade that sends face detection, recognition, capture, preview and frame-input calls
 * to one of two backends. The backend is picked once by a capability query: 1 selects SoloFrMgr
 * and 2 selects HiBoardMgr. Face-library, configuration, parameter and upgrade calls go straight
 * to ClientConnection instead. init must run first, because it binds the remote service and sets
 * mContext, and most public methods check mContext and return 1015 or null until it is set.
 * Preview state is shared: the startPreview flag allows only one preview at a time. Backend 1
 * keeps mCamera and callback, backend 2 keeps preview and hikPlayer, and stopPreview tears down
 * whichever is in use. destroy undoes init and drops the singleton, so the next get() builds a
 * fresh instance that queries the capability again.
 */
package com.hikvision.smarteyes.smartdev;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.capability.InfoCapabilityApi;
import com.hikvision.dmb.display.InfoDisplayApi;
import com.hikvision.smarteyes.certface.Record;
import com.hikvision.smarteyes.facelib.FaceBuildBean;
import com.hikvision.smarteyes.facelib.FrameFolderFile;
import com.hikvision.smarteyes.facelib.PfdInfo;
import com.hikvision.smarteyes.smartdev.android.FrameData;
import com.hikvision.smarteyes.smartdev.android.SoloFrMgr;
import com.hikvision.smarteyes.smartdev.data.CertFaceResultData;
import com.hikvision.smarteyes.smartdev.data.DevUsbOutputEvent;
import com.hikvision.smarteyes.smartdev.data.FaceCaptureData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.FaceLocationData;
import com.hikvision.smarteyes.smartdev.data.FullCaptureData;
import com.hikvision.smarteyes.smartdev.data.GestureDetectConfig;
import com.hikvision.smarteyes.smartdev.data.MotionDetectConfig;
import com.hikvision.smarteyes.smartdev.data.ParamData;
import com.hikvision.smarteyes.smartdev.data.SdkConfig;
import com.hikvision.smarteyes.smartdev.data.SmartVersionInfo;
import com.hikvision.smarteyes.smartdev.smartboard.PreviewConfig;
import com.hikvision.smarteyes.smartdev.smartboard.data.GestureDetectResult;
import com.hikvision.smarteyes.smartdev.smartboard.data.MotionDetectResult;
import com.hikvision.smarteyes.smartdev.smartboard.manager.HiBoardMgr;
import com.hikvision.smarteyes.smartdev.smartboard.stream.FileFlowFetch;
import com.hikvision.smarteyes.smartdev.smartboard.stream.HikPlayer;
import com.hikvision.smarteyes.smartdev.smartboard.stream.HikPreview;
import com.hikvision.smarteyes.smartdev.smartboard.stream.IStreamDataCallBack;
import com.hikvision.smarteyes.smartdev.smartboard.stream.IpcBean;
import com.hikvision.smarteyes.smartdev.smartboard.stream.PreviewStatusListener;
import com.hikvision.smarteyes.smartdev.smartboard.stream.SdkFlowFetch;
import com.hikvision.smarteyes.utils.DebugSwitch;
import com.hikvision.smarteyes.utils.ExcelUtil;
import com.hikvision.smarteyes.utils.FileUtils;
import com.hikvision.smarteyes.utils.PicUtils;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.YuvUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * - init/destroy：初始化模块，应在app中第一次调用，或在app销毁时destroy
 * - setSmartDataMsgCb：结果数据监听回调
 * - startStreamTrans：MIPS平台，开启IPC码流
 * - stopStreamTrans：关闭IPC码流
 * - setRateLevel：帧率控制
 * - startPreview/stopPreview：开始/停止 预览
 * - startMotionDetect：开始检测运动目标
 * - stopMotionDetect：停止检测运动目标
 * - startGestureDetect：开始检测手势
 * - stopGestureDetect：停止检测手势
 * - startFaceRecog：开始1比N人脸识别比对
 * - startFaceCertCompare：开始1比1人证比对
 * - startFaceDetect：开始人脸检测
 * - stopFaceTask：停止人脸检测、识别或比对任务
 * - startFaceCapture：开始人脸抓拍
 * - getIDCardInfo：获取身份证读取后的结果
 * - setFrameBmp：设置待识别的原始图片(Bitmap)
 * - setFrameFolder：设置文件夹
 * - setDataSrc：设置数据源
 * - faceBuild：建模
 * - stopFaceBuild：停止建模
 * - getFaceBuildResult：获取建模结果
 * - getAllFaceUuid：获取人脸库中所有的ID
 * - isFaceExist：判断ID是否存在
 * - deleteFace：删除指定ID
 * - deleteAllFace：人脸库清空
 * - getIdentifyResultDatas：获取1:N人脸识别结果
 * - getCertFaceResultDatas：获取1:1人证比对结果
 * - getFaceCaptureDatas：获取人脸抓拍结果
 * - getFaceLocationDatas：获取人脸位置框信息
 * - getFullCaptureDatas：获取抓拍的全景图
 * - setFaceConfig：设置人脸识别或比对的规则
 * - getFaceConfig：获取人脸识别或比对的规则
 * - setPreviewDataCallBack：设置预览的数据回调
 * - setPreviewDataConfig：设置预览的数据配置，包括码流类型，解码类型及是否带结果回调
 * - getSdkVersion：获取SDK版本号信息
 * - getVersionInfo：获取当前版本信息
 * - checkHiversion：获取模块固件版本号
 * - fullCapture：触发一次全景抓拍
 */
public class FaceSdk {
    private static final String TAG = "FaceSdk";
    private static final int preWidth = 1280;
    private static final int preHeight = 720;
    /**
     * Lazily created by get() and set back to null by destroy(); both use the FaceSdk class lock.
     */
    private static FaceSdk instances;
    /**
     * Application context set by init; null means not initialised, and most methods test it before
     * doing anything.
     */
    private Context mContext = null;
    /**
     * Used only by backend 1; opened in initAndroidCamera and released in stopPreview.
     */
    private Camera mCamera = null;
    private Camera.PreviewCallback callback = null;
    /**
     * Cached result of getSupport; 0 means the capability has not been queried yet on this
     * instance.
     */
    private int capType = 0;
    private int[] support = null;
    private boolean isBuildModel = false;
    private HikPreview preview;
    private HikPlayer hikPlayer;
    /**
     * True while a preview is running or being started. It is volatile because destroy reads it
     * without taking the instance lock that the preview methods hold.
     */
    private volatile boolean startPreview = false;
    /**
     * Loop condition for the thread started by autoLightStart; autoLigthStop clears it and the
     * thread stops after its current sleep.
     */
    private boolean isAutoLight = false;
    /**
     * Stream callback remembered across previews, so that each new HikPlayer made by
     * initHiboardPreview or playFile gets it attached. stopPreview clears it.
     */
    private IStreamDataCallBack mStreamDataCallBack;
    /**
     * Stream type handed to SdkFlowFetch when a backend 2 preview starts; set through
     * setStreamType.
     */
    private int streamType = 1;
    private SdkConfig sdkConfig;

    /**
     * Synchronized on the class so that two threads can't each create an instance; destroy clears
     * the field under the same lock.
     */
    public static synchronized FaceSdk get() {
        if (instances == null) {
            instances = new FaceSdk();
        }
        return instances;
    }
    /**
     * Returns 1000 for a null context and 1001 when no installed service answers the service
     * action. A second call after success returns 0 without binding again. A failed bind is only
     * logged: startDev still runs and 0 is still returned.
     */
    public int init(Context context) {
        if (context == null) {
            return 1000;
        }
        Intent serVice = new Intent("com.hikvision.smarteyes.SMARTFACE_SERVICE");
        PackageManager packageManager = context.getPackageManager();
        // Checks that the remote face service is installed before anything is bound or started.
        List<ResolveInfo> reslist = packageManager.queryIntentServices(serVice, PackageManager.MATCH_ALL);
        if (reslist == null || reslist.isEmpty()) {
            return 1001;
        }
        DFLog.init();
        if (mContext != null) {
            DFLog.i(TAG, "FaceSdk: init already.");
            return 0;
        }
        DFLog.e(TAG, "FaceSdk: init .");
        // Keeps the application-wide context, which lives longer than the caller's activity; from
        // here on, mContext being non-null marks the SDK as initialised.
        mContext = context.getApplicationContext();
        int ret = ClientConnection.getInstance().bindRemoteService(mContext);
        if (ret != 0) {
            DFLog.i(TAG, "startDev:bindRemoteService failed err = " + ret);
        }
        startDev();
        DFLog.i(TAG, "FaceSdk: init done.");
        return 0;
    }

    /**
     * Works out the backend type once and caches it in capType. An Android face capability above 0
     * wins over a Hisi one; with neither, it falls back to 1, so the result is 1 or 2. Examples:
     * Hisi "1" and Android "0" give 2; both "1" give 1; both queries throwing gives 1. Exceptions
     * from the capability API are swallowed and count as unsupported.
     */
    private int getSupport() {
        if (capType != 0) {
            return capType;
        }
        String hisface = null;
        int hisSupport = 0;
        try {
            hisface = InfoCapabilityApi.isSupportHisiFace();
        } catch (Exception e) {
        }
        // The literal text "null" is treated the same as a missing value.
        if (hisface != null && !hisface.equals("null") && parseCapability(hisface) > 0) {
            hisSupport = 2;
        }
        String androidface = null;
        try {
            androidface = InfoCapabilityApi.isSupportAndroidFace();
        } catch (Exception e) {
        }
        if (androidface != null && !androidface.equals("null") && parseCapability(androidface) > 0) {
            hisSupport = 1;
        }
        if (hisSupport == 0) {
            DFLog.i(TAG, "getSupport: get failed,init default.");
            hisSupport = 1;
        }
        capType = hisSupport;
        return hisSupport;
    }

    /**
     * Any non-numeric text gives 0, which getSupport reads as unsupported.
     */
    private static int parseCapability(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Loops until the capability query succeeds: an exception from getSupport retries at once,
     * while an exception from the
     * manager init ends the loop and still returns 0. Because getSupport falls back to 1, the
     * first successful query always ends the loop.
     */
    private int startDev() {
        boolean isStart = false;
        while (!isStart) {
            int devType;
            try {
                devType = getSupport();
            } catch (Exception e) {
                // capability query failed, try again
                e.printStackTrace();
                continue;
            }
            try {
                // Both getSupport calls here return the value cached in capType on the line above.
                if (devType > 0) {
                    if (getSupport() == 1) {
                        SoloFrMgr.getInstance().init(mContext);
                    } else if (getSupport() == 2) {
                        HiBoardMgr.getInstances(mContext);
                    }
                    isStart = true;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Forwards the listener to whichever backend is active; returns 1015 before init.
     */
    public int setSmartDataMsgCb(ISmartDataMsg listener) {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() == 1) {
            SoloFrMgr.getInstance().setSmartDataMsg(listener);
        } else if (getSupport() == 2) {
            HiBoardMgr.getInstances(mContext).setSmartDataMsg(listener);
        }
        return 0;
    }

    public int setBuildModelMsgCb(IBuildModelMsg listener) {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() == 1) {
            SoloFrMgr.getInstance().setBuildModelMsg(listener);
        } else if (getSupport() == 2) {
            HiBoardMgr.getInstances(mContext).setBuildModelMsg(listener);
        }
        return 0;
    }

    /**
     * Returns null before init, otherwise whatever the active backend returns.
     */
    public Record[] getIDCardInfo() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getIDCardInfo();
        } else if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getIDCardInfo();
        }
        return null;
    }

    /**
     * Unlike faceBuild, this checks for an empty list before checking init, so both problems at
     * once give 1000.
     */
    private int addCloudFaceUuid(List<String> uuidList) {
        if (uuidList == null || uuidList.isEmpty()) {
            return 1000;
        }
        if (mContext == null) {
            return 1015;
        }
        int ret = ClientConnection.getInstance().addCloudFaceList(uuidList);

        DFLog.i(TAG, "addCloudFaceUuid: ret = " + ret);
        return ret;
    }

    /**
     * Checks init before the list, then passes the whole list to the remote service in one call
     * and returns its code unchanged. Each entry is logged only after the call.
     */
    public int faceBuild(List<FaceBuildBean> list) {
        if (mContext == null) {
            return 1015;
        }
        if (list == null || list.isEmpty()) {
            return 1000;
        }
        int ret = ClientConnection.getInstance().remoteFaceBuildModel(list);
        for (int i = 0; i < list.size(); i++) {
            DFLog.i(TAG, "faceBuild: list " + list.get(i));
        }
        DFLog.i(TAG, "faceBuild: ret = " + ret);
        return ret;
    }

    public int stopFaceBuild() {
        if (mContext == null) {
            return 1015;
        }
        int ret = ClientConnection.getInstance().stopFaceBuild();

        DFLog.i(TAG, "faceBuild: ret = " + ret);
        return ret;
    }

    /**
     * Returns whatever the remote service returns, or null before init.
     */
    public List<FaceBuildBean> getFaceBuildResult() {
        if (mContext == null) {
            return null;
        }
        return ClientConnection.getInstance().GetFaceBuildResult();
    }

    /**
     * Gives the ids stored in the remote face library; faceLibExport relies on this list to decide
     * what to export.
     */
    public List<String> getAllFaceUuid() {
        if (mContext == null) {
            return null;
        }
        return ClientConnection.getInstance().GetAllCloudFace();
    }

    public int isFaceExist(String uuid) {
        if (mContext == null) {
            return 1015;
        }
        int ret = ClientConnection.getInstance().isFaceExist(uuid);

        DFLog.i(TAG, "isFaceExist: ret = " + ret);
        return ret;
    }

    public int deleteFace(String uuid) {
        if (mContext == null) {
            return 1015;
        }
        int ret = ClientConnection.getInstance().DelCloudFaceData(uuid);

        DFLog.i(TAG, "deleteFace: ret = " + ret);
        return ret;
    }

    public int deleteAllFace() {
        if (mContext == null) {
            return 1015;
        }
        int ret = ClientConnection.getInstance().DelAllFaceData();

        DFLog.i(TAG, "deleteAllFace: ret = " + ret);
        return ret;
    }

    /**
     * Fetches the stored record with type 2 and decodes its picture bytes with BitmapFactory.
     * Returns null for an empty uuid, for a record without picture data, or when the bytes can't
     * be decoded.
     */
    public Bitmap getFacePic(String uuid) {
        if (mContext == null) {
            return null;
        }
        if (uuid == null || uuid.isEmpty()) {
            Log.i(TAG, "getFacePic: faceUuid is empty.");
            return null;
        }
        PfdInfo pfdInfo = ClientConnection.getInstance().GetCloudFaceData(uuid, 2);
        Bitmap pic = null;
        if (pfdInfo != null && pfdInfo.getPicData() != null) {
            byte[] picData = pfdInfo.getPicData();
            pic = BitmapFactory.decodeByteArray(picData, 0, picData.length);
        }
        Log.i(TAG, "getCloudFaceLib: pfdFaceInfo = " + pfdInfo);
        return pic;
    }

    /**
     * Same lookup as getFacePic, but returns the raw picture bytes without decoding them.
     */
    public byte[] getFaceJpgData(String uuid) {
        if (mContext == null) {
            return null;
        }
        if (uuid == null || uuid.isEmpty()) {
            Log.i(TAG, "getFacePic: faceUuid is empty.");
            return null;
        }
        PfdInfo pfdInfo = ClientConnection.getInstance().GetCloudFaceData(uuid, 2);
        if (pfdInfo != null && pfdInfo.getPicData() != null) {
            return pfdInfo.getPicData();
        }
        Log.i(TAG, "getCloudFaceLib: pfdFaceInfo = " + pfdInfo);
        return null;
    }

    /**
     * Motion detection exists only on backend 2, so backend 1 gets 1025. This group returns 1000
     * rather than 1015 before init. A null config is replaced by a default-constructed
     * MotionDetectConfig.
     */
    public synchronized int startMotionDetect(MotionDetectConfig param) {
        if (mContext == null) {
            return 1000;
        }
        if (getSupport() == 1) {
            return 1025;
        }
        if (param == null) {
            param = new MotionDetectConfig();
        }
        return HiBoardMgr.getInstances(mContext).startMotionDetect(param);
    }

    /**
     * Follows the same rules as startMotionDetect: 1000 before init and 1025 on backend 1.
     */
    public synchronized int stopMotionDetect() {
        if (mContext == null) {
            return 1000;
        }
        if (getSupport() == 1) {
            return 1025;
        }
        return HiBoardMgr.getInstances(mContext).stopMotionDetect();
    }

    /**
     * Same contract as startMotionDetect, with a default-constructed GestureDetectConfig standing
     * in for null.
     */
    public synchronized int startGestureDetect(GestureDetectConfig param) {
        if (mContext == null) {
            return 1000;
        }
        if (getSupport() == 1) {
            return 1025;
        }
        if (param == null) {
            param = new GestureDetectConfig();
        }
        return HiBoardMgr.getInstances(mContext).startGestureDetect(param);
    }

    /**
     * Follows the same rules as startGestureDetect.
     */
    public synchronized int stopGestureDetect() {
        if (mContext == null) {
            return 1000;
        }
        if (getSupport() == 1) {
            return 1025;
        }
        return HiBoardMgr.getInstances(mContext).stopGestureDetect();
    }

    /**
     * Plays a recorded stream file through HikPreview with a FileFlowFetch source and the stored
     * stream callback. It has no init or backend check and neither reads nor sets the startPreview
     * flag. It replaces the preview and hikPlayer fields, which stopPreview later releases on
     * backend 2.
     */
    public int playFile(String filePath, SurfaceView surfaceView) {
        DFLog.i(TAG, "playFile " + filePath);

        preview = new HikPreview();
        FileFlowFetch flowFetch = new FileFlowFetch();
        flowFetch.setFilePath(filePath);
        hikPlayer = new HikPlayer();
        hikPlayer.setStreamDataCallBack(mStreamDataCallBack);

        preview.setFlowFetch(flowFetch);
        preview.setPlayCtrl(hikPlayer);
        preview.doPreview(surfaceView, null, null);
        return 0;
    }

    /**
     * Stops playback but keeps the preview and player objects; they are released only by
     * stopPreview on backend 2.
     */
    public int stopPlayFile() {
        if (preview != null) {
            preview.stopPreview();
        }
        return 0;
    }

    /**
     * Same lookup as getFacePic but asks for record type 4 and returns the whole PfdInfo.
     */
    private PfdInfo getFaceData(String uuid) {
        if (mContext == null) {
            return null;
        }
        PfdInfo pfdFaceInfo = ClientConnection.getInstance().GetCloudFaceData(uuid, 4);

        Log.i(TAG, "getCloudFaceLib: pfdFaceInfo = " + pfdFaceInfo);
        return pfdFaceInfo;
    }

    /**
     * Goes to HiBoardMgr without checking which backend is active.
     */
    public MotionDetectResult[] getMotionDetectResult() {
        if (mContext == null) {
            return null;
        }
        return HiBoardMgr.getInstances(mContext).getDetectResults();
    }

    /**
     * Like getMotionDetectResult, this is read from HiBoardMgr whatever the backend type.
     */
    public GestureDetectResult.DetectResultBean[] getGestureDetectResults() {
        if (mContext == null) {
            return null;
        }
        return HiBoardMgr.getInstances(mContext).getGestureDetectResults();
    }

    /**
     * Returns 1015 before init and 1000 for a capture type outside the range the existing check
     * allows; otherwise it returns the backend's code.
     */
    public int startFaceCapture(int captureType) {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() == 0) {
            return 1009;
        }
        // Only capture types 1 and 2 are accepted.
        if (captureType < 1 || captureType > 2) {
            return 1000;
        }
        // Reads the current capture results and throws them away before the new capture starts.
        getFaceCaptureDatas();

        // 1206 is returned only if the backend type matches neither 1 nor 2.
        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().startCapture(captureType);
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).startFaceCapture(captureType);
        }

        DFLog.i(TAG, "startFaceCapture: ret = " + ret);
        return ret;
    }

    /**
     * Synchronized like the other task switches; it reads and discards the pending face-location
     * results before stopping the backend task.
     */
    public synchronized int stopFaceTask() {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() == 0) {
            return 1009;
        }
        getFaceLocationDatas();

        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().stopTask();
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).stopFaceTask();
        }

        DFLog.i(TAG, "stopFaceTask: ret = " + ret);
        return ret;
    }

    /**
     * Reads and discards the pending face-location results first, as stopFaceTask does, then
     * starts detection on the active backend.
     */
    public int startFaceDetect() {
        if (mContext == null) {
            return 1015;
        }
        getFaceLocationDatas();

        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().startFaceDetect();
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).startFaceDetect();
        }

        DFLog.i(TAG, "startFaceDetect: ret = " + ret);
        return ret;
    }

    /**
     * Resets the DebugSwitch singleton before each recognition run, then starts 1:N recognition on
     * the active backend.
     */
    public synchronized int startFaceRecog() {
        if (mContext == null) {
            return 1015;
        }
        DebugSwitch.getInstance().reset();

        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().startFaceRecog();
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).startFaceRecog();
        }

        DFLog.i(TAG, "startFaceRecog: ret = " + ret);
        return ret;
    }

    /**
     * Starts 1:1 ID-card-to-face comparison; the two backends expose this under different method
     * names.
     */
    public int startFaceCertCompare() {
        if (mContext == null) {
            return 1015;
        }
        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().startCertFaceCompare();
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).startCertFace();
        }

        DFLog.i(TAG, "startFaceRecog: ret = " + ret);
        return ret;
    }

    /**
     * Starts ID-card reading on the active backend; its result is read later through
     * getIDCardInfo.
     */
    public int startCertRead() {
        if (mContext == null) {
            return 1015;
        }
        int ret = 1206;
        if (getSupport() == 1) {
            ret = SoloFrMgr.getInstance().startCertRead();
        } else if (getSupport() == 2) {
            ret = HiBoardMgr.getInstances(mContext).startCertRead();
        }

        DFLog.i(TAG, "startFaceRecog: ret = " + ret);
        return ret;
    }

    ////////////////////////////////////////人脸库导入导出////////////////////////////////////////////
    public int faceLibImport(String emmcPath) {
        DFLog.i(TAG, "faceLibImport enter." + "folder = " + emmcPath);
        if (mContext == null) {
            return 1015;
        }
        if (emmcPath == null || emmcPath.isEmpty()) {
            return 1000;
        }
        File excelFile = new File(emmcPath + File.separator + "smartFaceLib", "faceInfo.xls");

        List<ContentValues> usbList = ExcelUtil.getExcelData(excelFile);
        if (usbList == null || usbList.isEmpty()) {
            DFLog.i(TAG, "faceLibImport usbList is empty.");
            return 1135;
        }
        String picPath = emmcPath + File.separator + "smartFaceLib" + File.separator + "facePic";
        List<FaceBuildBean> buildBeanList = new ArrayList<>();
        for (int i = 0; i < usbList.size(); i++) {
            ContentValues contentValues = usbList.get(i);
            String faceUuid = contentValues.getAsString("faceUuid");
            String facePicPath = contentValues.getAsString("facePicPath");
            // A row missing either column is skipped rather than failing the whole import.
            if (faceUuid == null || facePicPath == null) {
                continue;
            }
            FaceBuildBean buildBean = new FaceBuildBean();
            buildBean.setFaceUuid(faceUuid);
            buildBean.setPicPath(picPath + File.separator + facePicPath);
            buildBeanList.add(buildBean);
        }

        if (buildBeanList.isEmpty()) {
            DFLog.i(TAG, "faceLibImport buildBeanList is empty.");
            return 1135;
        }

        int ret = faceBuild(buildBeanList);

        DFLog.i(TAG, "faceLibImport: faceBuild ret = " + ret);
        return ret;
    }

    /**
     * Refuses with 1123 if a smartFaceLib directory already exists and with 1124 if the library
     * holds no faces. It creates the folders on the calling thread, queues the writing on
     * ThreadPoolUtil and returns 1 right away. Progress and errors arrive later as
     * DevUsbOutputEvent posts on the default EventBus.
     */
    public int faceLibExport(String emmcPath) {
        DFLog.i(TAG, "faceLibExport enter.");
        if (mContext == null) {
            return 1015;
        }
        if (emmcPath == null || emmcPath.isEmpty()) {
            return 1000;
        }
        File faceLibFile = new File(emmcPath, "smartFaceLib");
        if (faceLibFile.exists() && faceLibFile.isDirectory()) {
            return 1123;
        }
        // The id list is fetched before the worker starts, so faces added during the export are
        // not written.
        final List<String> faceId = getAllFaceUuid();
        if (faceId == null || faceId.isEmpty()) {
            //说明没有要导出的人脸库
            return 1124;
        }
        faceLibFile.mkdirs();
        final String picfolder = emmcPath + File.separator + "smartFaceLib" + File.separator + "facePic";
        File picFile = new File(picfolder);
        picFile.mkdirs();

        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                String[] keys = {"faceUuid", "facePicPath"};
                // The spreadsheet is written before any picture; a non-zero result is posted as
                // the event's error code and the export stops.
                int ret = ExcelUtil.writeExcelData(emmcPath + File.separator + "smartFaceLib", "faceInfo.xls", keys, faceId);
                DFLog.i(TAG, "faceLibExport: writeExcelData ret = " + ret);
                if (ret != 0) {
                    //Excel创建失败
                    DevUsbOutputEvent event = new DevUsbOutputEvent();
                    event.setErrCode(ret);
                    EventBus.getDefault().post(event);
                    return;
                }

                // saveRet is set only when picture data exists, so a face without data reuses the
                // previous face's save result.
                int saveRet = 0;
                int progress = 0;
                for (int i = 0; i < faceId.size(); i++) {
                    byte[] picData = getFaceJpgPic(faceId.get(i));
                    if (picData != null) {
                        saveRet = FileUtils.saveByteFile(picfolder + File.separator + faceId.get(i) + ".jpg", picData);
                    }
                    DevUsbOutputEvent event = new DevUsbOutputEvent();
                    // Progress is taken before each file, using integer division. Example: with 4
                    // faces the events carry 0, 25, 50 and 75, and the final event after the loop
                    // carries 100.
                    progress = i * 100 / faceId.size();
                    if (progress >= 100) {
                        progress = 99;
                    }
                    // A failed save posts error 1125 and stops; pictures already written stay on
                    // disk.
                    if (saveRet != 0) {
                        event.setErrCode(1125);
                        EventBus.getDefault().post(event);
                        return;
                    } else {
                        event.setProcess(progress);
                        EventBus.getDefault().post(event);
                    }
                }
                DevUsbOutputEvent event = new DevUsbOutputEvent();
                event.setProcess(100);
                EventBus.getDefault().post(event);
            }
        });
        return 1;
    }

    /**
     * Builds the same folder layout as faceLibExport and writes faceInfo.xls with the two column
     * keys and a null id list. This runs on the calling thread, and the write result is returned
     * directly. It also refuses with 1123 when smartFaceLib already exists.
     */
    public int faceLibExportTempLate(String emmcPath) {
        DFLog.i(TAG, "faceLibExportTempLate enter.");
        if (mContext == null) {
            return 1015;
        }
        if (emmcPath == null || emmcPath.isEmpty()) {
            return 1000;
        }
        File faceLibFile = new File(emmcPath, "smartFaceLib");
        if (faceLibFile.exists() && faceLibFile.isDirectory()) {
            return 1123;
        }
        faceLibFile.mkdirs();
        String picfolder = emmcPath + File.separator + "smartFaceLib" + File.separator + "facePic";
        File picFile = new File(picfolder);
        picFile.mkdirs();
        String[] keys = {"faceUuid", "facePicPath"};
        int ret = ExcelUtil.writeExcelData(emmcPath + File.separator + "smartFaceLib", "faceInfo.xls", keys, null);

        DFLog.i(TAG, "faceLibImport: faceBuild ret = " + ret);
        return ret;
    }

    /**
     * Returns 1:N recognition results from the active backend, or null before init.
     */
    public FaceIdentifyData[] getIdentifyResultDatas() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getFaceIdentifyData();
        } else if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getFaceIdentifyData();
        }
        return null;
    }

    /**
     * Returns 1:1 comparison results from the active backend, or null before init.
     */
    public CertFaceResultData[] getCertFaceResultDatas() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getCertFaceResultDatas();
        } else if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getCertFaceResultDatas();
        }
        return null;
    }

    /**
     * startFaceCapture calls this itself before each capture and discards what it returns.
     */
    public FaceCaptureData[] getFaceCaptureDatas() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getFaceCaptureData();
        } else if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getFaceCaptureData();
        }
        return null;
    }

    /**
     * startFaceDetect and stopFaceTask call this and discard its result, so a caller may get back
     * fewer results than were produced.
     */
    public FaceLocationData[] getFaceLocationDatas() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getFaceLocationData();
        } else if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getFaceLocationData();
        }
        return null;
    }

    /**
     * Returns panoramic captures triggered by fullCapture, or null before init.
     */
    public FullCaptureData[] getFullCaptureDatas() {
        if (mContext == null) {
            return null;
        }
        if (getSupport() == 2) {
            return HiBoardMgr.getInstances(mContext).getFullCaptureData();
        } else if (getSupport() == 1) {
            return SoloFrMgr.getInstance().getFullCaptureData();
        }
        return null;
    }

    /**
     * 设置人脸参数
     */
    public synchronized int setFaceConfig(FaceConfig param) {
        if (mContext == null) {
            return 1015;
        }
        if (param == null) {
            return 1000;
        }

        int ret = ClientConnection.getInstance().setFaceConfig(param);

        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    /**
     * When the remote service returns nothing, it builds a default: eye distance 0, face score
     * 0.5, similarity 0.8, decode type 1, liveness threshold 0, selection type 3 and no detect
     * rectangle. The backlight thread in autoLightStart polls this on every cycle.
     */
    public FaceConfig getFaceConfig() {
        if (mContext == null) {
            DFLog.i(TAG, "getFaceConfig mContext is null");
            return null;
        }
        FaceConfig faceConfig = ClientConnection.getInstance().getFaceConfig();
        if (faceConfig == null) {
            faceConfig = new FaceConfig();
            faceConfig.setEyeDistance(0);
            faceConfig.setFaceScore(0.5f);
            faceConfig.setFaceSim(0.8f);
            faceConfig.setnDecType(1);
            faceConfig.setLiveThreshold(0.0f);
            faceConfig.setnFaceSelectType(3);
            faceConfig.setDetectRect(null);
        }
        return faceConfig;
    }

    /**
     * Asks the remote service directly, without an init check.
     */
    public SmartVersionInfo getSdkVersion() {
        return ClientConnection.getInstance().getSmartVersion();
    }

    public synchronized int startPreview(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return 1000;
        }
        // Only one preview may run at a time, whatever the target type. The flag is set before the
        // backend starts the preview, and a failed start or stopPreview clears it.
        if (startPreview) {
            DFLog.e(TAG, "startPreview failed,aleardy in preview!");
            return 1204;
        }
        startPreview = true;
        DFLog.i(TAG, "startPrevie.surfaceView");
        int ret = 1206;
        if (getSupport() == 1) {
            // Backend 1 opens a local Android camera; backend 2 pulls the stream through
            // HiBoardMgr's login session.
            ret = initAndroidCamera(surfaceView, null, null);
        } else if (getSupport() == 2) {
            ret = initHiboardPreview(surfaceView, null, null);
        }
        if (ret != 0) {
            startPreview = false;
        }
        return ret;
    }

    /**
     * Same contract as the SurfaceView overload, but the preview renders into the view's
     * SurfaceTexture.
     */
    public synchronized int startPreview(TextureView textureView) {
        if (textureView == null) {
            return 1000;
        }
        if (startPreview) {
            DFLog.e(TAG, "startPreview failed,aleardy in preview!");
            return 1204;
        }
        startPreview = true;
        DFLog.i(TAG, "startPrevie.textureView");
        int ret = 1206;
        if (getSupport() == 1) {
            ret = initAndroidCamera(null, textureView, null);
        } else if (getSupport() == 2) {
            ret = initHiboardPreview(null, textureView, null);
        }
        if (ret != 0) {
            startPreview = false;
        }
        return ret;
    }

    /**
     * Backend 2 only, and only while no preview is running (1204 otherwise), because the config
     * must be set before a preview starts. Accepted ranges are stream type 0–1, encoder 0–1,
     * result type 0–1 and quality 0–2. Example: quality 3 returns 1000 and nothing is forwarded.
     */
    public synchronized int setPreviewDataConfig(PreviewConfig previewConfig) {
        if (getSupport() == 1) {
            return 1206;
        }
        if (getSupport() == 2) {
            if (previewConfig == null) {
                return 1000;
            }
            if (startPreview) {
                DFLog.e(TAG, "setPreviewDataConfig failed,aleardy in preview!");
                return 1204;
            }
            if (previewConfig.getStreamType() < 0 || previewConfig.getStreamType() > 1) {
                return 1000;
            }
            if (previewConfig.getEncoderType() < 0 || previewConfig.getEncoderType() > 1) {
                return 1000;
            }
            if (previewConfig.getResultType() < 0 || previewConfig.getResultType() > 1) {
                return 1000;
            }
            if (previewConfig.getStreamQuality() < 0 || previewConfig.getStreamQuality() > 2) {
                return 1000;
            }
            return HiBoardMgr.getInstances(mContext).setPreviewDataConfig(previewConfig);
        }
        return 1206;
    }

    /**
     * Stores the callback for future previews and also attaches it to a running player.
     * stopPreview clears the stored callback, so it has to be set again after each stop.
     */
    public synchronized int setPreviewDataCallBack(IStreamDataCallBack callBack) {
        if (getSupport() == 1) {
            return 1206;
        }
        if (getSupport() == 2) {
            mStreamDataCallBack = callBack;
            if (hikPlayer != null) {
                hikPlayer.setStreamDataCallBack(callBack);
            }
            return 0;
        }
        return 1206;
    }

    /**
     * Third overload with the same single-preview contract, used when the caller owns the
     * SurfaceTexture.
     */
    public synchronized int startPreview(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return 1000;
        }
        if (startPreview) {
            DFLog.e(TAG, "startPreview failed,aleardy in preview!");
            return 1204;
        }
        startPreview = true;
        DFLog.i(TAG, "startPrevie.textureView");
        int ret = 1206;
        if (getSupport() == 1) {
            ret = initAndroidCamera(null, null, surfaceTexture);
        } else if (getSupport() == 2) {
            ret = initHiboardPreview(null, null, surfaceTexture);
        }
        if (ret != 0) {
            startPreview = false;
        }
        return ret;
    }

    /**
     * Frame-rate control exists only on backend 1; backend 2 gets 1206.
     */
    public int setRateLevel(int level) {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() != 1) {
            return 1206;
        }
        return SoloFrMgr.getInstance().setRateLevel(level);
    }
    /**
     * The flag is cleared first, so a new start is allowed even if teardown finds nothing. On
     * backend 1 the frame callback is detached before the camera is stopped and released, so
     * SoloFrMgr gets no further frames. On backend 2 the stored stream callback and the player
     * listeners are cleared before the preview is released.
     */
    public synchronized int stopPreview() {
        startPreview = false;
        if (getSupport() == 1) {
            DFLog.i(TAG, "stopPreview.stop camera.");
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                callback = null;
                mCamera = null;
            }
        } else if (getSupport() == 2) {
            DFLog.i(TAG, "stopPreview.stop preview.");
            if (preview != null) {
                mStreamDataCallBack = null;
                hikPlayer.setPreviewStatusListener(null);
                hikPlayer.setStreamDataCallBack(null);
                preview.stopPreview();
                preview.release();
                preview = null;
                hikPlayer = null;
            }
        } else {
            DFLog.i(TAG, "stopPreview.stop error..");
            return 1206;
        }
        return 0;
    }

    /**
     * snapCount is passed to the backend unchecked.
     */
    public int fullCapture(int snapCount) {
        if (mContext == null) {
            return 1015;
        }

        int ret;
        if (getSupport() == 1) {
            DFLog.i(TAG, "fullCapture.android");
            ret = SoloFrMgr.getInstance().fullCapture(snapCount);
        } else if (getSupport() == 2) {
            DFLog.i(TAG, "fullCapture.hiboard.");
            ret = HiBoardMgr.getInstances(mContext).fullCapture(snapCount);
        } else {
            DFLog.i(TAG, "fullCapture.not support.");
            return 1206;
        }
        return ret;
    }

    /**
     * Stops any running preview, shuts down the backend, unbinds the service and then drops the
     * singleton. There is no init check, so a call before init still reaches the backend and
     * ClientConnection.
     */
    public int destroy() {
        DFLog.i(TAG, "destroy: enter.");
        if (startPreview) {
            stopPreview();
        }
        if (getSupport() == 1) {
            SoloFrMgr.getInstance().destroy();
        } else if (getSupport() == 2) {
            HiBoardMgr.getInstances(mContext).destroy();
        }
        ClientConnection.getInstance().unBindRemoteService(mContext);

        DFLog.i(TAG, "destroy done.");
        support = null;
        mContext = null;
        // Clearing the singleton means the next get() makes a new object whose capType is 0, so
        // the capability is queried again.
        synchronized (FaceSdk.class) {
            instances = null;
            return 0;
        }
    }

    /**
     * Feeds one still image as a frame. Width is taken as rowBytes / 4, which is the pixel width
     * for 4-byte pixels. Example: a 1280-wide ARGB_8888 bitmap has 5120 row bytes, which gives
     * 1280. Either side above 1920 is rejected with 1000.
     */
    public int setFrameBmp(Bitmap bitmap, int orientation) {
        if (mContext == null) {
            return 1015;
        }
        if (bitmap == null) {
            return 1000;
        }
        int bitmapW = bitmap.getRowBytes() / 4;
        int bitmapH = bitmap.getHeight();
        if (bitmapW > 1920 || bitmapH > 1920) {
            DFLog.e("bitmap size too large!");
            return 1000;
        } else {
            if (getSupport() == 1) {
                // Backend 1 gets NV21 data; the converter reports its own width and height, which
                // are passed on with the orientation.
                YuvUtil.YuvBean yuvBean = YuvUtil.bitmapToNV21(bitmap);
                SoloFrMgr.getInstance().resetNvUtil();
                SoloFrMgr.getInstance().setFrameData(yuvBean.data, yuvBean.width, yuvBean.height, orientation);
            } else if (getSupport() == 2) {
                // Backend 2 gets the bitmap bytes through the remote service, and the orientation
                // is carried in the faceSeq field.
                byte[] yuvData = PicUtils.getBytesByBmp(bitmap);
                FrameData frameData = new FrameData();
                frameData.setDataType(1);
                frameData.setYuvData(yuvData);
                frameData.setDataWidth(bitmap.getWidth());
                frameData.setDataHeight(bitmap.getHeight());
                frameData.setFaceSeq(orientation);

                int ret = ClientConnection.getInstance().setFrameData(frameData);
                DFLog.i(TAG, "setFrameJpg:setFrameData: ret = " + ret);
                if (ret != 0) {
                    return ret;
                }
            }
            return 0;
        }
    }

    /**
     * Only folder file type 0 is accepted; any other type, or an empty folder path, returns 1000.
     */
    public int setFrameFolder(FrameFolderFile folderFile) {
        if (mContext == null) {
            return 1015;
        }
        if (folderFile == null || TextUtils.isEmpty(folderFile.getFolderPath())) {
            return 1000;
        } else {
            if (folderFile.getFileType() == 0) {
                if (getSupport() == 1) {
                    return SoloFrMgr.getInstance().setFrameFolder(folderFile);
                } else if (getSupport() == 2) {
                    return HiBoardMgr.getInstances(mContext).setFrameFolder(folderFile);
                } else {
                    DFLog.e(TAG, "DEV_TYPE error,unsupported now! " + getSupport());
                    return 1000;
                }
            } else {
                DFLog.e(TAG, "FolderFileType error,unsupported now! " + folderFile.getFileType());
                return 1000;
            }
        }
    }

    /**
     * Sends a type 1 parameter carrying the data source to the remote service. On backend 2 it
     * then logs out of HiBoardMgr whatever the result, so a later backend 2 preview needs a new
     * login or it returns 1205.
     */
    public synchronized int setDataSrc(int dataSrc) {
        if (mContext == null) {
            return 1015;
        }

        ParamData param = new ParamData();
        param.setParamType(1);
        param.setDataSrcParam(dataSrc);

        int ret = ClientConnection.getInstance().setParam(param);

        if (getSupport() == 2) {
            HiBoardMgr.getInstances(mContext).loginOut();
        }
        DFLog.i(TAG, "setDataSrc end." + "ret = " + ret);
        return ret;
    }

    /**
     * Needs a non-null address, user name and password and a port of 0 or more. Backend 1 gets
     * 1009. The IPC is stored in HiBoardMgr even when the remote call fails.
     */
    public synchronized int startStreamTrans(IpcBean ipcBean) {
        if (mContext == null) {
            return 1015;
        }
        if (ipcBean == null || ipcBean.getIpAddress() == null || ipcBean.getPassWord() == null || ipcBean.getUserName() == null || ipcBean.getPortNo() < 0) {
            return 1000;
        }
        if (getSupport() == 1) {
            return 1009;
        }
        ParamData param = new ParamData();
        param.setParamType(2);
        param.setIpcBean(ipcBean);
        // The IPC parameter is sent with the face picture switch turned on.
        param.setFacePicSwitch(true);
        int ret = ClientConnection.getInstance().setParam(param);
        HiBoardMgr.getInstances(mContext).setIpcBean(ipcBean);

        DFLog.i(TAG, "startStreamTrans end." + "ret = " + ret);
        return ret;
    }

    /**
     * Clears the stored IPC and logs out locally before sending a type 2 parameter without an IPC
     * to the remote service.
     */
    public synchronized int stopStreamTrans() {
        if (mContext == null) {
            return 1015;
        }
        if (getSupport() == 1) {
            return 1009;
        }

        ParamData param = new ParamData();
        param.setParamType(2);
        HiBoardMgr.getInstances(mContext).setIpcBean(null);
        HiBoardMgr.getInstances(mContext).loginOut();

        int ret = ClientConnection.getInstance().setParam(param);
        DFLog.i(TAG, "stopStreamTrans end." + "ret = " + ret);
        return ret;
    }

    /**
     * Asks the remote service for the module firmware version, without an init check.
     */
    public String checkHiversion() {
        return ClientConnection.getInstance().checkHiversion();
    }

    /**
     * Used by the export worker; returns null when the record or its picture data is missing.
     */
    private byte[] getFaceJpgPic(String uuid) {
        if (mContext == null) {
            return null;
        }
        PfdInfo pfdFaceInfo = ClientConnection.getInstance().GetCloudFaceData(uuid, 2);
        Log.i(TAG, "getCloudFaceLib: pfdFaceInfo = " + pfdFaceInfo);
        return pfdFaceInfo != null ? pfdFaceInfo.getPicData() : null;
    }

    /**
     * 切换相机的方向
     *
     * @param orientation 取值0或1
     * @return 超出范围时返回-1
     */
    public int switchCameraDirection(int orientation) {
        // The direction change goes to HiBoardMgr without checking which backend is active.
        if (orientation > 1 || orientation < 0) {
            return -1;
        }
        return HiBoardMgr.getInstances(mContext).switchCameraDirection(orientation);
    }

    /**
     * 获取相机的方向
     */
    public int getCameraDirection() {
        // Read from HiBoardMgr whatever the backend type.
        return HiBoardMgr.getInstances(mContext).getCameraDirection();
    }

    /**
     * 自动背光调节开启
     */
    private void autoLightStart() {
        // The thread saves the auto-backlight config and backlight value once at start and
        // restores them when the loop ends.
        isAutoLight = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("light-thread");
                AutoBackLightConfig autoBackLight = InfoDisplayApi.getAutoBackLight();
                int backlightValue = InfoDisplayApi.getBacklightValue();
                boolean black = false;
                while (isAutoLight) {
                    try {
                        FaceConfig faceConfig = getFaceConfig();
                        if (faceConfig != null && faceConfig.isSmartLight()) {
                            int ret = InfoDisplayApi.getLtr303LuxValue();
                            Log.i(TAG, "run: getLtr303LuxValue  = " + ret);
                            // Uses two thresholds so the screen does not flicker: below 5 lux it
                            // turns auto backlight off and sets the backlight to 100, and it
                            // restores only above 8 lux. Example: 3 switches to dark mode, 6 keeps
                            // it, 9 restores. Negative readings are ignored.
                            if (ret < 5 && ret >= 0) {
                                InfoDisplayApi.updateAutoBackLight(new AutoBackLightConfig(false, 2));
                                InfoDisplayApi.setBacklightValue(100);
                                black = true;
                            } else if (black && ret > 8) {
                                InfoDisplayApi.setBacklightValue(backlightValue);
                                InfoDisplayApi.updateAutoBackLight(autoBackLight);
                                black = false;
                            }
                        } else {
                            // If smart light is turned off while dark mode is active, the saved
                            // settings are restored right away.
                            if (black) {
                                InfoDisplayApi.setBacklightValue(backlightValue);
                                InfoDisplayApi.updateAutoBackLight(autoBackLight);
                                black = false;
                            }
                        }
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                InfoDisplayApi.setBacklightValue(backlightValue);
                InfoDisplayApi.updateAutoBackLight(autoBackLight);
            }
        }).start();
    }

    /**
     * 自动背光调节停止
     */
    private void autoLigthStop() {
        isAutoLight = false;
    }

    /**
     * Returns 1005 with no camera and 1007 if one is already open. With one camera it opens camera
     * 0; with several it opens the first front-facing one, or returns 1006 when none faces front.
     */
    private int initAndroidCamera(SurfaceView surfaceView, TextureView textureView, SurfaceTexture surfaceTexture) {
        int camNum = Camera.getNumberOfCameras();
        Log.i(TAG, "initializeCamera: camNum = " + camNum);
        if (camNum == 0) {
            return 1005;
        }
        if (mCamera != null) {
            return 1007;
        }
        if (camNum == 1) {
            mCamera = Camera.open(0);
        } else {
            for (int camId = 0; camId < camNum; camId++) {
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camId, camInfo);
                Log.i(TAG, "initializeCamera: camInfo " + camId + " = " + camInfo.facing);
                //获取前置摄像头
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Log.i(TAG, "initializeCamera: camId =  " + camId);
                    mCamera = Camera.open(camId);
                    break;
                }
            }
        }

        if (mCamera == null) {
            return 1006;
        }
        // Frames go to SoloFrMgr only when the SDK has a context.
        if (mContext != null) {
            callback = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // 相机订阅
                    SoloFrMgr.getInstance().setFrameData(data, 1920, 1080);
                }
            };
            mCamera.setPreviewCallback(callback);
        }
        Camera.Parameters parameters = mCamera.getParameters();

        parameters.setPreviewFormat(ImageFormat.NV21);
        // The preview size must match the fixed 1920 by 1080 that the frame callback passes to
        // SoloFrMgr; changing one without the other would break frame decoding.
        parameters.setPreviewSize(1920, 1080);

        mCamera.setParameters(parameters);

        // Callers pass exactly one target; if more were set, the last call made would win. An
        // IOException is only logged, and the preview still starts and 0 is returned.
        try {
            if (surfaceView != null) {
                mCamera.setPreviewDisplay(surfaceView.getHolder());
            }
            if (textureView != null) {
                mCamera.setPreviewTexture(textureView.getSurfaceTexture());
            }
            if (surfaceTexture != null) {
                mCamera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        DFLog.i(TAG, "initAndroidCamera: startPreview done.");
        return 0;
    }

    /**
     * Releases any leftover preview first, then requires a HiBoardMgr login id of 0 or more (1205
     * otherwise). It builds a new player and an SDK stream source using the stored stream type.
     */
    private int initHiboardPreview(SurfaceView surfaceView, TextureView textureView, SurfaceTexture surfaceTexture) {
        if (preview != null) {
            preview.stopPreview();
            preview.release();
            DFLog.i(TAG, "preview not stop.");
        }
        int loginId = HiBoardMgr.getInstances(mContext).getLoginId();
        if (loginId < 0) {
            DFLog.i(TAG, "startPreview failed,not login!");
            return 1205;
        }
        preview = new HikPreview();
        SdkFlowFetch flowFetch = new SdkFlowFetch();
        hikPlayer = new HikPlayer();
        if (mStreamDataCallBack != null) {
            hikPlayer.setStreamDataCallBack(mStreamDataCallBack);
        }
        // If the preview fails, it restarts on a pool thread with the same target. The callback is
        // saved before stopPreview clears it and set again afterwards, and there is a short pause
        // before startPreview runs again.
        hikPlayer.setPreviewStatusListener(new PreviewStatusListener() {
            @Override
            public void onPreviewFailed() {
                ThreadPoolUtil.getInstance().exe(new Runnable() {
                    @Override
                    public void run() {
                        IStreamDataCallBack dataCallBack = mStreamDataCallBack;
                        stopPreview();
                        setPreviewDataCallBack(dataCallBack);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (surfaceView != null) {
                            startPreview(surfaceView);
                        }
                        if (textureView != null) {
                            startPreview(textureView);
                        }
                        if (surfaceTexture != null) {
                            startPreview(surfaceTexture);
                        }
                    }
                });
            }
        });
        flowFetch.setLoginId(loginId);
        flowFetch.setStreamType(streamType);
        preview.setFlowFetch(flowFetch);
        preview.setPlayCtrl(hikPlayer);
        preview.doPreview(surfaceView, textureView, surfaceTexture);
        return 0;
    }

    /**
     * Stores the type for the next backend 2 preview and applies the default MJPEG preview config.
     * The config call's result is ignored, so on backend 1 or during a preview it fails without
     * any sign.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
        setPreviewDataConfig(PreviewConfig.generateDefaultMJpegConfig());
    }

    /**
     * Returns a fixed version string and writes a fixed build tag to the log.
     */
    public String getVersionInfo() {
        DFLog.i(TAG, "649a5ccf 210518 V1.0.0");
        return "V1.0.0 210518 release";
    }

    /**
     * An empty or null URL returns 1000; otherwise the remote service stores it. There is no init
     * check.
     */
    public int persistEzOtaUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1000;
        } else {
            return ClientConnection.getInstance().persistEzOtaUrl(url);
        }
    }

    /**
     * Returns 2000 before init, unlike the 1015 used elsewhere.
     */
    public int triggleSystemUpgrade() {
        if (mContext == null) {
            return 2000;
        } else {
            return ClientConnection.getInstance().triggleSystemUpgrade();
        }
    }

    /**
     * Asks the remote service directly, without an init check.
     */
    public boolean isSystemUpgrading() {
        return ClientConnection.getInstance().isSystemUpgrading();
    }

    /**
     * Null before init and after destroy.
     */
    public Context getContext() {
        return mContext;
    }

}
