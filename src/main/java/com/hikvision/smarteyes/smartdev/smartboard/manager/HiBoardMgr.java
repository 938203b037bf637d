/*
 * Connects the app to a face-analysis board. A listener registered on the ClientConnection
 * singleton receives (cmd, json, fd) messages and passes each to a pool thread. processSmartData
 * parses the message and hands it to a send* method, which appends a result to a bounded per-type
 * buffer and then notifies through ISmartDataMsg or, when none is set, an EventBus SmartDataEvent.
 * Consumers drain each buffer with the matching get* method, which copies and clears it under the
 * same lock. Maps keyed by face id or UUID are filled by location, attribute and identify messages
 * and read later to enrich identify results. Board info, config, upgrade, reboot and download use
 * an HCNetSDK login that getLoginId opens lazily and caches.
 */
package com.hikvision.smarteyes.smartdev.smartboard.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.smarteyes.certface.Record;
import com.hikvision.smarteyes.common.SmartConsts;
import com.hikvision.smarteyes.facelib.FrameFolderFile;
import com.hikvision.smarteyes.smartdev.ClientConnection;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.IBuildModelMsg;
import com.hikvision.smarteyes.smartdev.ISmartDataMsg;
import com.hikvision.smarteyes.smartdev.android.FrameData;
import com.hikvision.smarteyes.smartdev.android.SoloData;
import com.hikvision.smarteyes.smartdev.data.BuildModelEvent;
import com.hikvision.smarteyes.smartdev.data.CertFaceResultData;
import com.hikvision.smarteyes.smartdev.data.FaceCaptureData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.FaceLocationData;
import com.hikvision.smarteyes.smartdev.data.FaceRectF;
import com.hikvision.smarteyes.smartdev.data.FullCaptureData;
import com.hikvision.smarteyes.smartdev.data.GestureDetectConfig;
import com.hikvision.smarteyes.smartdev.data.MotionDetectConfig;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.hikvision.smarteyes.smartdev.data.TaskParam;
import com.hikvision.smarteyes.smartdev.smartboard.PreviewConfig;
import com.hikvision.smarteyes.smartdev.smartboard.data.DspPositionInfo;
import com.hikvision.smarteyes.smartdev.smartboard.data.FaceCertCompareResult;
import com.hikvision.smarteyes.smartdev.smartboard.data.FaceIdentifyInfo;
import com.hikvision.smarteyes.smartdev.smartboard.data.GestureDetectResult;
import com.hikvision.smarteyes.smartdev.smartboard.data.HiConfig;
import com.hikvision.smarteyes.smartdev.smartboard.data.MotionDetectResult;
import com.hikvision.smarteyes.smartdev.smartboard.data.SmartBoardInfo;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceCapture;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceDefendFake;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceIdentifyResult;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FacePositionInfo;
import com.hikvision.smarteyes.smartdev.smartboard.stream.IpcBean;
import com.hikvision.smarteyes.smartdev.smartboard.upgrade.GeneralUpgradeImpl;
import com.hikvision.smarteyes.smartdev.smartboard.upgrade.IUpgradeProgress;
import com.hikvision.smarteyes.smartdev.smartboard.upgrade.UpgradeExecute;
import com.hikvision.smarteyes.utils.BytesUtils;
import com.hikvision.smarteyes.utils.DebugSwitch;
import com.hikvision.smarteyes.utils.HCNetUtils;
import com.hikvision.smarteyes.utils.PicUtils;
import com.hikvision.smarteyes.utils.SdkEventUtil;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton obtained through getInstances. Building it registers the data listener, and destroy
 * drops the static reference so the next getInstances builds and registers a fresh instance.
 */
public class HiBoardMgr {
    private static final String TAG = "HiBoardMgr";
    /**
     * Read and written only inside the class-level lock, taken by getInstances (a static
     * synchronized method) and by destroy.
     */
    private static HiBoardMgr instances;
    private ISmartDataMsg smartDataMsg;
    private IBuildModelMsg buildModelMsg;
    private ClientConnection.FaceDataResultListener faceDataResultListener;
    /**
     * Set true when startUpgrade launches an upgrade and false in its onResult callback; while
     * true, further startUpgrade calls return 1003.
     */
    private boolean isUpgrade = false;
    /**
     * Face rectangles keyed by String.valueOf(faceId), written by sendFaceLocationInfo and read
     * for temperatures by the identify and capture paths; cleared entirely once it holds more than
     * 10000 entries.
     */
    private Map<String, FaceRectF> faceRectMap = Collections.synchronizedMap(new HashMap<String, FaceRectF>());
    /**
     * Attributes keyed by String.valueOf(faceId); before each put in processSmartData the whole
     * map is cleared if it already has more than 100 entries.
     */
    private Map<String, FaceAttributes> faceAttributesMap = Collections.synchronizedMap(new HashMap<String, FaceAttributes>());
    /**
     * Identify infos keyed by face UUID, used by sendCaptureResult to replace a capture's
     * similarity with the recognised one.
     */
    private Map<String, FaceIdentifyInfo> faceIdentifyMap = Collections.synchronizedMap(new HashMap<String, FaceIdentifyInfo>());
    /**
     * Face UUID mapped to the second (epoch seconds) it was last reported, used to debounce
     * repeats; a plain HashMap touched only inside identifyLock.
     */
    private HashMap<String, Integer> recogIntervalMap = new HashMap<>();
    private Context mContext;
    private IpcBean ipcBean;
    /**
     * Full-scene captures, capped at 5 and guarded by captureLock together with captureDatas.
     */
    private List<FullCaptureData> fullCaptureDatas = new ArrayList<>();
    /**
     * identifyLock guards faceIdentifyData and recogIntervalMap, captureLock guards captureDatas
     * and fullCaptureDatas, and locationLock guards faceLocationDatas; the remaining lists
     * synchronize on themselves.
     */
    private final Object identifyLock = new Object();
    private final Object captureLock = new Object();
    private final Object locationLock = new Object();
    /**
     * Holds at most the newest cert-face result; each add drops the older entry.
     */
    private List<CertFaceResultData> certFaceResultDatas = new ArrayList<>();
    private List<Record> idCardInfoDatas = new ArrayList<>();
    private List<FaceIdentifyData> faceIdentifyData = new ArrayList<>();
    private List<FaceLocationData> faceLocationDatas = new ArrayList<>();
    private List<FaceCaptureData> captureDatas = new ArrayList<>();
    private List<MotionDetectResult> mDetectResults = new ArrayList<>();
    private List<GestureDetectResult.DetectResultBean> mGestureDetectResults = new ArrayList<>();

    /**
     * Negative means not logged in; getLoginId logs in on demand and loginOut resets this to -1.
     */
    private int loginId = -1;

    //回调函数
    ExceptionCallBack mExceptionCallBack = new ExceptionCallBack() {
        // Only logs the SDK exception; the connection state and loginId are left unchanged.
        public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
            DFLog.i(TAG, "HCNetSDK Exception iType="+iType+" iUserID="+iUserID+" iHandle="+iHandle);
        }
    };

    public void setSmartDataMsg(ISmartDataMsg smartDataMsg) {
        this.smartDataMsg = smartDataMsg;
    }

    public void setIpcBean(IpcBean bean) {
        this.ipcBean = bean;
    }

    public void setBuildModelMsg(IBuildModelMsg buildModelMsg) {
        this.buildModelMsg = buildModelMsg;
    }

    /**
     * Drain pattern used by every get* method: copy into an array, clear, return. Each result is
     * handed out once, and a call with nothing new returns an empty array.
     */
    public CertFaceResultData[] getCertFaceResultDatas() {
        synchronized (certFaceResultDatas) {
            CertFaceResultData[] datas = new CertFaceResultData[0];
            CertFaceResultData[] retDatas = certFaceResultDatas.toArray(datas);
            certFaceResultDatas.clear();
            return retDatas;
        }
    }

    public Record[] getIDCardInfo() {
        synchronized (idCardInfoDatas) {
            Record[] recordArray = {};
            Record[] records = idCardInfoDatas.toArray(recordArray);
            idCardInfoDatas.clear();
            return records;
        }
    }

    /**
     * Uses identifyLock because both sendIdentifyResult and sendCaptureResult append to
     * faceIdentifyData under it.
     */
    public FaceIdentifyData[] getFaceIdentifyData() {
        synchronized (identifyLock) {
            FaceIdentifyData[] datas = new FaceIdentifyData[faceIdentifyData.size()];
            FaceIdentifyData[] retDatas = faceIdentifyData.toArray(datas);
            faceIdentifyData.clear();
            return retDatas;
        }
    }

    public FaceLocationData[] getFaceLocationData() {
        synchronized (locationLock) {
            FaceLocationData[] datas = new FaceLocationData[faceLocationDatas.size()];
            FaceLocationData[] retDatas = faceLocationDatas.toArray(datas);
            faceLocationDatas.clear();
            return retDatas;
        }
    }

    public FaceCaptureData[] getFaceCaptureData() {
        synchronized (captureLock) {
            FaceCaptureData[] datas = new FaceCaptureData[captureDatas.size()];
            FaceCaptureData[] retDatas = captureDatas.toArray(datas);
            captureDatas.clear();
            return retDatas;
        }
    }

    public MotionDetectResult[] getDetectResults() {
        synchronized (mDetectResults) {
            MotionDetectResult[] results = new MotionDetectResult[mDetectResults.size()];
            MotionDetectResult[] retResults = mDetectResults.toArray(results);
            mDetectResults.clear();
            return retResults;
        }
    }

    public GestureDetectResult.DetectResultBean[] getGestureDetectResults() {
        synchronized (mGestureDetectResults) {
            GestureDetectResult.DetectResultBean[] results = new GestureDetectResult.DetectResultBean[mGestureDetectResults.size()];
            GestureDetectResult.DetectResultBean[] retResults = mGestureDetectResults.toArray(results);
            mGestureDetectResults.clear();
            return retResults;
        }
    }

    /**
     * Logs in only while loginId is negative, so a failed (negative) login is retried on the next
     * call. Without an ipcBean a fixed default endpoint is used. Synchronized on the instance, so
     * it cannot interleave with loginOut.
     */
    public synchronized int getLoginId() {
        if (loginId < 0) {
            if (ipcBean == null) {
                loginId = HCNetUtils.login("203.0.113.1", 8008, "admin", "<PASSWORD>");
            } else {
                loginId = HCNetUtils.login(ipcBean.getIpAddress(), ipcBean.getPortNo(), ipcBean.getUserName(), ipcBean.getPassWord());
            }
            HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(mExceptionCallBack);
        }

        DFLog.i(TAG, "getLoginId " + loginId);
        return loginId;
    }

    /**
     * Always returns 0, whether or not a session was open.
     */
    public synchronized int loginOut() {
        DFLog.i(TAG, "loginOut " + loginId);
        if (loginId >= 0) {
            HCNetUtils.logout(loginId);
            loginId = -1;
        }
        return 0;
    }

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * instance and ignore their argument.
     */
    public static synchronized HiBoardMgr getInstances(Context context) {
        if (instances == null) {
            instances = new HiBoardMgr(context);
        }
        return instances;
    }

    private HiBoardMgr(Context context) {
        mContext = context;
        start();
    }

    protected void clearKeyMap() {
        faceRectMap.clear();
        faceAttributesMap.clear();
        faceIdentifyMap.clear();
    }

    /**
     * The listener is created once. Each message is processed on a ThreadPoolUtil thread rather
     * than on the thread that delivers the callback.
     */
    private void start() {
        if (faceDataResultListener == null) {
            faceDataResultListener = new ClientConnection.FaceDataResultListener() {
                @Override
                public void onResult(final int cmd, final String json, final ParcelFileDescriptor fd) {
                    ThreadPoolUtil.getInstance().exe(new Runnable() {
                        @Override
                        public void run() {
                            processSmartData(cmd, json, fd);
                        }
                    });
                }
            };
        }
        ClientConnection.getInstance().setHiDataListener(faceDataResultListener);
    }

    /**
     * Routes each board command code to its parser and sender. Codes not listed fall through to
     * default and are ignored.
     */
    private void processSmartData(int cmd, String json, ParcelFileDescriptor fd) {
        if (DebugSwitch.getInstance().isDebugMode()) {
            Log.i(TAG, "processSmartData: receive cmd = " + cmd+", json = "+json);
        }

        switch (cmd) {
            case 107:
                FacePositionInfo facePositionInfo = FacePositionInfo.createFormJsonStr(json);
                sendFaceLocationInfo(facePositionInfo);
                break;

            case 100:
                FaceIdentifyResult faceIdentifyResult = FaceIdentifyResult.createFormJsonStr(json);
                // Runs before faceIdentifyMap is updated below, so the map holds this message's
                // infos only for later capture messages.
                sendIdentifyResult(faceIdentifyResult);
                // The map is emptied all at once when it grows past 100 entries; there is no
                // oldest-first eviction.
                if (faceIdentifyMap.size() > 100) {
                    faceIdentifyMap.clear();
                }
                for (int i = 0; i < faceIdentifyResult.getNum(); i++) {
                    // Infos without a UUID are skipped because the UUID is the map key.
                    if (faceIdentifyResult.getInfos()[i].getFaceUuid() == null) {
                        continue;
                    }

                    faceIdentifyMap.put(faceIdentifyResult.getInfos()[i].getFaceUuid(), faceIdentifyResult.getInfos()[i]);
                }

                break;
            case 101:
                FaceAttributes attributes = FaceAttributes.createFormJsonStr(json);
                if (faceAttributesMap.size() > 100) {
                    faceAttributesMap.clear();
                }
                faceAttributesMap.put(String.valueOf(attributes.getFaceId()), attributes);
                break;

            case 102:
                // Commands 102 and 103 carry the same payload type; only the isIdentify flag
                // passed to sendCaptureResult differs (true for 102, false for 103).
                FaceCapture capture = FaceCapture.createFormJsonStr(json, fd);
                sendCaptureResult(true, capture);
                break;

            case 103:
                FaceCapture faceCapture = FaceCapture.createFormJsonStr(json, fd);
                sendCaptureResult(false, faceCapture);
                break;

            case 104:
                // The payload is parsed but the result is discarded, as the existing comment
                // notes.
                FaceDefendFake.createFormJsonStr(json);
                //暂不处理防伪信息
                break;

            case 109:
                FaceCertCompareResult certResult = FaceCertCompareResult.createFormJsonStr(json, fd);
                sendIdCardIdentifyResult(certResult);
                break;

            case 110:
                FaceCertCompareResult cardReadResult = FaceCertCompareResult.createFormJsonStr(json, fd);
                sendCardReadResult(cardReadResult);
                break;

            case SmartConsts.REMOTE_CMD_202:
                SoloData data = null;
                // An empty or null payload leaves data null, and the method returns without any
                // progress notification.
                if (json != null && !json.isEmpty()) {
                    Gson gson = new Gson();
                    data = gson.fromJson(json, new TypeToken<SoloData>() {
                    }.getType());
                }
                if(data == null) {
                    return;
                }

                //发送建模进度数据
                if (buildModelMsg != null) {
                    // Progress goes to the IBuildModelMsg listener if one is set, otherwise to
                    // EventBus; the two are never both used.
                    buildModelMsg.onBuildModelMsg(false, data.getStatus());
                } else {
                    EventBus.getDefault().post(new BuildModelEvent(false, data.getStatus()));
                }
                DFLog.i(TAG, "processSmartData: REMOTE_CMD_202 pro = " + data.getStatus());
                break;

            case SmartConsts.REMOTE_CMD_203:
                //发送建模完成消息
                if (buildModelMsg != null) {
                    // Completion is reported as finished with a fixed progress of 100.
                    buildModelMsg.onBuildModelMsg(true, 100);
                } else {
                    EventBus.getDefault().post(new BuildModelEvent(true, 100));
                }
                DFLog.i(TAG, "processSmartData: REMOTE_CMD_203.");
                break;
            case 120:
                MotionDetectResult motionDetectResult = MotionDetectResult.createFromJsonStr(json,fd);
                sendMotionDetectResult(motionDetectResult);
                break;
            case 121:
                GestureDetectResult gestureDetectResult = GestureDetectResult.createFromJsonStr(json,fd);
                sendGestureDetectResult(gestureDetectResult);
                break;
            default:
                break;
        }
    }

    /**
     * Drops results whose detect-result bean is null. The list trims before adding, so it peaks at
     * 101 entries: at 101, one is removed and the new one brings it back to 101.
     */
    private void sendGestureDetectResult(GestureDetectResult gestureDetectResult) {
        if (gestureDetectResult == null || gestureDetectResult.getDetectResult()==null) {
            DFLog.i(TAG, "GestureDetectResult is null.");
            return;
        }
        synchronized (mGestureDetectResults) {
            if (mGestureDetectResults.size() > 100) {
                mGestureDetectResults.remove(0);
            }
            mGestureDetectResults.add(gestureDetectResult.getDetectResult());

        }
        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_GESTURE_DETECT);
    }

    /**
     * Results with a zero count are dropped; the list is capped the same way as the gesture list,
     * at 101 entries.
     */
    private void sendMotionDetectResult(MotionDetectResult motionDetectResult) {
        if (motionDetectResult == null || motionDetectResult.getNumber() == 0) {
            DFLog.i(TAG, "motionDetectResult is null.");
            return;
        }
        synchronized (mDetectResults) {
            if (mDetectResults.size() > 100) {
                mDetectResults.remove(0);
            }
            mDetectResults.add(motionDetectResult);

        }
        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_MOTION_DETECT);
    }

    private String getMapFirstKey(Set<String> set) {
        Iterator<String> it = set.iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }

    /**
     * Keeps only the newest ID card record: after adding, the list drops index 0 whenever it holds
     * more than one.
     */
    private void sendCardReadResult(FaceCertCompareResult certCompareResult) {
        Log.i(TAG, "sendCardReadResult: certCompareResult = "+certCompareResult);
        if (certCompareResult == null || certCompareResult.getRecord() == null) {
            return;
        }

        synchronized (idCardInfoDatas) {
            idCardInfoDatas.add(certCompareResult.getRecord());
            if (idCardInfoDatas.size() > 1) {
                idCardInfoDatas.remove(0);
            }
        }

        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDCARDINFO);
    }

    /**
     * Needs the record and the face-cert info, otherwise the message is ignored. The capture
     * bitmap is decoded from the JPEG/PNG bytes; if decoding fails, BitmapFactory returns null and
     * the bitmap stays null.
     */
    private void sendIdCardIdentifyResult(FaceCertCompareResult certCompareResult) {
        Log.i(TAG, "sendIdCardIdentifyResult: certCompareResult = "+certCompareResult);
        if (certCompareResult == null || certCompareResult.getRecord() == null || certCompareResult.getFaceCertInfo() == null) {
            return;
        }

        CertFaceResultData resultData = new CertFaceResultData();
        resultData.setSim(certCompareResult.getFaceCertInfo().getSim());
        resultData.setErrCode(certCompareResult.getErrCode());
        resultData.setmRecord(certCompareResult.getRecord());
        byte[] picData = certCompareResult.getFaceCertInfo().getPicData();
        if (picData != null) {
            resultData.setCapBitmap(BitmapFactory.decodeByteArray(picData, 0, picData.length));
        }
        synchronized (certFaceResultDatas) {
            certFaceResultDatas.add(resultData);
            if (certFaceResultDatas.size() > 1) {
                certFaceResultDatas.remove(0);
            }
        }

        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CERTFACE);
    }

    /**
     * Exactly one of this method and sendCaptureResult queues identify data for a given config.
     * This path runs only when neither alarmStrange nor recogCapture is set; sendCaptureResult
     * with isIdentify=true runs only when at least one is set or the config is null. A null config
     * stops this path entirely.
     */
    private void sendIdentifyResult(FaceIdentifyResult f) {
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        if (faceConfig == null) {
            DFLog.i(TAG, "sendIdentifyResult: getFaceConfig is null.");
            return;
        }

        if (faceConfig.isAlarmStrange() || faceConfig.isRecogCapture()) {
            return;
        }

        synchronized (identifyLock) {
            DFLog.i(TAG, "sendIdentifyResult: FaceIdentifyResult f = " + f);
            boolean sendMsg = false;
            int alarmDelayTime = faceConfig.getRecogInterval();
            int nowTime = (int)(System.currentTimeMillis()/1000);

            // Expires debounce entries older than the interval. Example: interval 5, entry stored
            // at 1000; at now=1006 the age 6 exceeds 5 and the entry is removed, while at 1005 it
            // is kept because the test is strictly greater.
            if (faceConfig.getRecogInterval() > 0) {
                Set<String> delSet = new HashSet<>();
                for (String key : recogIntervalMap.keySet()) {
                    if (nowTime - recogIntervalMap.get(key) > alarmDelayTime) {
                        delSet.add(key);
                    }
                }

                for (String key : delSet) {
                    recogIntervalMap.remove(key);
                }
            }

            // A frame with no matches still queues one entry carrying just the face sequence and a
            // similarity of -1.0, so consumers get an event for it.
            if (f.getNum() == 0) {
                FaceIdentifyData identifyData = new FaceIdentifyData();

                identifyData.setFaceSeq(f.getFaceId());
                identifyData.setSim(-1.0f);
                faceIdentifyData.add(identifyData);
                if (faceIdentifyData.size() > 100) {
                    faceIdentifyData.remove(0);
                }

                sendMsg = true;
            }

            for (int i = 0; i < f.getNum(); i++) {
                FaceIdentifyData identifyData = new FaceIdentifyData();
                // Attributes and temperature are looked up by the frame's faceId, so every match
                // in this frame shares them. Temperature defaults to 0.0 when no rectangle was
                // seen.
                FaceAttributes attributes = faceAttributesMap.get(String.valueOf(f.getFaceId()));
                identifyData.setFaceAttributes(attributes);
                float faceTemp = 0.0f;
                if (faceRectMap.get(String.valueOf(f.getFaceId())) != null) {
                    faceTemp = faceRectMap.get(String.valueOf(f.getFaceId())).getFaceTemperature();
                }
                identifyData.setFaceTemperature(faceTemp);

                //去抖
                String faceUuid = f.getInfos()[i].getFaceUuid();
                // Debounce: a UUID already recorded inside the interval is skipped, while a first
                // sighting is recorded with nowTime and reported. With an interval of 0 or less
                // every match is reported.
                if (faceConfig.getRecogInterval() > 0) {
                    if (recogIntervalMap.containsKey(faceUuid)) {
                        continue;
                    } else {
                        recogIntervalMap.put(faceUuid, nowTime);
                    }
                }

                identifyData.setFaceSeq(f.getFaceId());
                identifyData.setFaceId(f.getInfos()[i].getFaceUuid());
                identifyData.setThirdUuid(f.getInfos()[i].getThirdUuid());
                identifyData.setSim(f.getInfos()[i].getSim());

                faceIdentifyData.add(identifyData);
                // Unlike the motion and gesture lists, this one trims after adding, so it never
                // exceeds 100 entries.
                if (faceIdentifyData.size() > 100) {
                    faceIdentifyData.remove(0);
                }
                sendMsg = true;
            }

            // The event is sent once per message, and only if at least one entry was queued.
            if (sendMsg) {
                sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
            }
        }
    }

    /**
     * With isIdentify=true, builds identify entries from capture messages; the entry carries a
     * UUID when the face was recognised, and is a stranger alert when there is no UUID and
     * alarmStrange is on. With isIdentify=false, it queues either a full-scene capture (faceId 0)
     * or a face capture.
     */
    private void sendCaptureResult(boolean isIdentify, FaceCapture capture) {
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        if (isIdentify) {
            if (faceConfig != null && !faceConfig.isRecogCapture() && !faceConfig.isAlarmStrange()) {
                DFLog.i(TAG, "sendCaptureResult: not identity. ");
                return;
            }

            synchronized (identifyLock) {
                FaceIdentifyData identifyData = new FaceIdentifyData();
                if (capture.getFaceUuid() != null) {
                    identifyData.setFaceSeq(capture.getFaceId());
                    // Uses the capture's own temperature when positive; otherwise the last
                    // rectangle for this faceId, or -1.0 when none is known.
                    if (capture.getTemperature() > 0.0f) {
                        float temperature = capture.getTemperature();
                        identifyData.setFaceTemperature(temperature);
                        DFLog.i(TAG, "sendCaptureResult: f temp = "+temperature);
                    } else {
                        identifyData.setFaceTemperature(faceRectMap.get(String.valueOf(capture.getFaceId())) != null? faceRectMap.get(String.valueOf(capture.getFaceId())).getFaceTemperature() : -1.0f);
                    }

                    identifyData.setFaceAttributes(faceAttributesMap.get(String.valueOf(capture.getFaceId())));


                    identifyData.setFaceId(capture.getFaceUuid());
                    identifyData.setThirdUuid(capture.getThirdUuid());
                    identifyData.setSim(capture.getSim());

                    // A recognised similarity from faceIdentifyMap replaces the capture's value
                    // and is raised just above the configured threshold when it falls below it.
                    // Example: faceSim 0.70, stored sim 0.65 gives 0.71.
                    FaceIdentifyInfo identifyInfo = faceIdentifyMap.get(capture.getFaceUuid());
                    if (identifyInfo!= null) {
                        float fSim = identifyInfo.getSim();
                        if (faceConfig != null && fSim < faceConfig.getFaceSim()) {
                            DFLog.e(TAG, "sendIdentifyResult: fSim = " + fSim);
                            fSim = faceConfig.getFaceSim()+0.01f;
                        }
                        identifyData.setSim(fSim);
                    } else {
                        DFLog.i(TAG, "sendIdentifyResult: fii null.");
                        // Without a stored identify info, a non-positive capture similarity is
                        // normalised to -1.0.
                        if (identifyData.getSim() <= 0.0f) {
                            identifyData.setSim(-1.0f);
                        }
                    }

                    // The face picture is attached only in recogCapture mode.
                    if (faceConfig != null && faceConfig.isRecogCapture()) {
                        identifyData.setCapBitmap(capture.getFacePic());
                    }

                    faceIdentifyData.add(identifyData);
                    if (faceIdentifyData.size() > 100) {
                        faceIdentifyData.remove(0);
                    }
                    sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
                } else if (faceConfig != null && faceConfig.isAlarmStrange()) {
                    identifyData.setFaceAttributes(faceAttributesMap.get(String.valueOf(capture.getFaceId())));
                    identifyData.setCapBitmap(capture.getFacePic());
                    identifyData.setSim(-1.0f);
                    identifyData.setFaceId(null);
                    identifyData.setFaceSeq(capture.getFaceId());
                    if (capture.getTemperature() > 0.0f) {
                        float temperature = capture.getTemperature();
                        identifyData.setFaceTemperature(temperature);
                        DFLog.i(TAG, "sendCaptureResult: f temp = "+temperature);
                    } else {
                        identifyData.setFaceTemperature(faceRectMap.get(String.valueOf(capture.getFaceId())) != null? faceRectMap.get(String.valueOf(capture.getFaceId())).getFaceTemperature() : 0.0f);
                    }
                    faceIdentifyData.add(identifyData);
                    if (faceIdentifyData.size() > 100) {
                        faceIdentifyData.remove(0);
                    }
                    sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
                }

                DFLog.i(TAG, "sendCaptureResult: identity data. FaceIdentifyData = "+identifyData);
            }
        } else {
            synchronized (captureLock) {
                // A faceId of 0 marks a full-scene capture. Its JPEG bytes go into
                // fullCaptureDatas, or error code 1221 when encoding fails and 1222 when there is
                // no bitmap, and the method returns before the face-capture handling.
                if (capture.getFaceId() == 0) {
                    //全景抓拍
                    FullCaptureData fData = new FullCaptureData();

                    Bitmap bitmap = capture.getFacePic();
                    if (bitmap != null) {
                        byte[] data = PicUtils.getBytesByBmp(bitmap);
                        if (data != null) {
                            fData.setJpgData(data);
                            fData.setDataWidth(capture.getWidth());
                            fData.setDataHight(capture.getHeight());
                        } else {
                            //抓拍图片转码失败
                            fData.setErrCode(1221);
                        }
                    } else {
                        fData.setErrCode(1222);
                    }

                    fullCaptureDatas.add(fData);
                    // Only the 5 newest full captures are kept.
                    if (fullCaptureDatas.size() > 5) {
                        fullCaptureDatas.remove(0);
                    }
                    sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_FULL_CAPTURE);
                    return;
                }

                FaceCaptureData captureData = new FaceCaptureData();

                captureData.setBmpPic(capture.getFacePic());
                captureData.setHeight(capture.getHeight());
                captureData.setWidth(capture.getWidth());
                captureDatas.add(captureData);
                if (captureDatas.size() > 100) {
                    captureDatas.remove(0);
                }
                sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CAPTURE);

                // In one-shot mode the face task is stopped after the first face capture is
                // queued. stopFaceTask resets captureType only if the board accepts the stop, so a
                // failed stop leaves one-shot mode active and the next capture tries again.
                if (captureType == SmartConsts.DEV_CAPTURE_ONCE) {
                    stopFaceTask();
                }

                DFLog.i(TAG, "sendCaptureResult: capture.FaceCaptureData = "+captureData);
            }
        }
    }

    /**
     * Converts each board position into a FaceRectF and records it in faceRectMap for later
     * temperature lookups. Attributes are attached only when a config exists and isAttr is true. A
     * count of 0 queues an empty rectangle array.
     */
    private void sendFaceLocationInfo(FacePositionInfo facePositionInfo) {
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        
        //位置信息
        FaceLocationData faceLocationData = new FaceLocationData();
        FaceRectF[] faceRects = new FaceRectF[facePositionInfo.getNum()];
        for (int i = 0; i < facePositionInfo.getNum(); i++) {
            DspPositionInfo info = facePositionInfo.getPositionInfos()[i];
            FaceRectF rect = new FaceRectF(info.getFaceId(), info.getRectF().getX(), info.getRectF().getY(), info.getRectF().getWidth(), info.getRectF().getHeight());
            rect.setFaceTemperature(info.getFaceTemperature());

            // The distance is rounded to two decimals by deci2float before storing.
            rect.setFaceDistance(deci2float(info.getDistance()));
            rect.setFakeStatus(info.getFakeStatus());
            faceRectMap.put(String.valueOf(info.getFaceId()), rect);

            FaceAttributes attributes = faceAttributesMap.get(String.valueOf(info.getFaceId()));
            if (attributes != null && faceConfig != null && faceConfig.isAttr()) {
                rect.setFaceAttributes(attributes);
            }
            faceRects[i] = rect;
        }
        faceLocationData.setFaceRectFS(faceRects);

        synchronized (locationLock) {
            faceLocationDatas.add(faceLocationData);
            if (faceLocationDatas.size() > 100) {
                faceLocationDatas.remove(0);
            }

            // faceRectMap is shared with the identify and capture paths, so clearing it makes
            // their temperature lookups fall back to defaults until new positions arrive.
            if (faceRectMap.size() > 10000) {
                faceRectMap.clear();
            }
            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_LOCATION);

            Log.d(TAG, "sendSmartInfoEvent DEV_SMARTDATA_LOCATION");
        }
    }

    /**
     * Rounds to two decimals by formatting with "#.00" and parsing back, e.g. 1.236f gives "1.24"
     * and then 1.24f. If the default locale formats with a comma, parseFloat throws, and the
     * unrounded input is returned.
     */
    private float deci2float(float num) {
        float val = 0.0f;
        try {
            DecimalFormat df = new DecimalFormat("#.00");
            val = Float.parseFloat(df.format(num));
        } catch (Exception e) {
            val = num;

            DFLog.i(TAG, "deci2float excep num = "+num);
        }

        return val;
    }

    /**
     * The ISmartDataMsg listener takes priority; an EventBus SmartDataEvent is posted only when no
     * listener is set, so exactly one channel receives each notification.
     */
    private void sendSmartInfoEvent(int dataType) {
        if (smartDataMsg != null) {
            smartDataMsg.onSmartDataMsg(dataType);
        } else {
            EventBus.getDefault().post(new SmartDataEvent(dataType));
        }

        if (DebugSwitch.getInstance().isDebugMode()) {
            Log.i(TAG, "sendSmartInfoEvent:smartType = " + dataType + ", smartDataMsg = " + smartDataMsg);
        }
    }

    /**
     * Sends the empty task to the board; captureType is cleared only when the board returns 0.
     */
    public int stopFaceTask() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_EMPTY);
        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            captureType = 0;
        }
        return ret;
    }

    public int startFaceDetect() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_DETECT);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    /**
     * Capture mode remembered from startFaceCapture; sendCaptureResult compares it with
     * DEV_CAPTURE_ONCE to decide whether to stop after one capture.
     */
    private int captureType = 0;

    /**
     * captureType is stored only when the board accepts the capture task, so a rejected start
     * keeps the previous mode.
     */
    public int startFaceCapture(int type) {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_CAPTURE);
        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            captureType = type;
        }

        return ret;
    }

    public int startFaceRecog() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_IDENTITY);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    public int startCertFace() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_CERT_IDENTITY);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    public int startCertRead() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_CERT_READ);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    public String checkHiversion() {
        return ClientConnection.getInstance().checkHiversion();
    }

    /**
     * Logs in if needed and starts an SDK download, returning 1013 if that fails and 1 as soon as
     * it starts. A pool thread then polls progress once per second and reports every value as a
     * DEV_STATUS_DOWNLOADFILE event. The loop ends only after a value above 100 has been reported;
     * an interrupt is printed and polling continues.
     */
    public int devDownloadFile(final int dwDataType, final String destFilePath) {
        final int lLogin = getLoginId();
        final int fd = HCNetUtils.downLoadFile(lLogin, dwDataType, destFilePath);
        if (fd < 0) {
            return 1013;
        }
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                boolean finish = false;
                while (!finish) {
                    int pro = HCNetUtils.downLoadProcess(loginId, fd);
                    if (pro > 100) {
                        finish = true;
                    }
                    SdkEventUtil.sendDevStatusEvent(SmartConsts.DEV_STATUS_DOWNLOADFILE, pro);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return 1;
    }

    /**
     * Stops any running upgrade first, then logs out and tears down the SDK only when a session is
     * open.
     */
    private void stop() {
        if (upgradeExecute != null) {
            upgradeExecute.stop();
            upgradeExecute = null;
        }
        if (loginId >= 0) {
            loginOut();
            HCNetUtils.sdkDestory();
        }
    }

    private UpgradeExecute upgradeExecute = null;

    /**
     * Returns null when login fails or the board gives no reply. The request is a 4-byte buffer
     * filled by intToSendBuffer from the value 32, and the reply is parsed from offset 0. The
     * second getLoginId call returns the cached id without logging in again.
     */
    public SmartBoardInfo getSmartBoardInfo() {
        if (getLoginId() < 0) {
            return null;
        }

        byte[] sendBuf = new byte[4];
        BytesUtils.intToSendBuffer(sendBuf, 32, 0, sendBuf.length);
        byte[] retBuf = HCNetUtils.getData(getLoginId(), sendBuf);
        if (retBuf == null) {
            Log.e(TAG, "getSmartBoardInfo failed.");
            return null;
        }

        SmartBoardInfo info = SmartBoardInfo.createFromBuf(retBuf, 0);
        Log.i(TAG, "SmartBoardInfo = "+info);
        return info;
    }

    /**
     * Uses the cached loginId field directly, so a prior getLoginId must already have logged in.
     * The reply bytes are decoded with the platform default charset and parsed as JSON by a
     * lenient Gson.
     */
    public HiConfig getSmartBoardParam() {
        byte[] sendBuf = new byte[4];
        BytesUtils.intToSendBuffer(sendBuf, 33, 0, sendBuf.length);
        byte[] retBuf = HCNetUtils.getData(loginId, sendBuf);
        if (retBuf == null) {
            Log.e(TAG, "getSmartBoardInfo failed.");
            return null;
        }

        String retStr = new String(retBuf);
        Gson gson = new GsonBuilder().setLenient().create();
        HiConfig smartBoardParam = gson.fromJson(retStr, new TypeToken<HiConfig>() {
        }.getType());
        Log.i(TAG, "getSmartBoardParam = "+smartBoardParam);
        return smartBoardParam;
    }

    /**
     * Checks run in order: login (1205), upgrade in progress (1003), null, missing or directory
     * file (1000). Otherwise it starts the upgrade asynchronously and returns 1. Progress and the
     * final result (1010 success, 1011 failure) are sent as DEV_STATUS_UPGRADE events, and a
     * successful upgrade reboots the board.
     */
    public int startUpgrade(String upgradeFile, int upgradeFlag) {
        if (getLoginId() < 0) {
            DFLog.i(TAG, "startUpgrade not login.");
            return 1205;
        }

        if (isUpgrade) {
            DFLog.i(TAG, "upgrading,wait.");
            return 1003;
        }

        int ret = 1000;
        if (upgradeFile == null) {
            return ret;
        }

        File f = new File(upgradeFile);
        if(f.isDirectory() || !f.exists()) {
            return ret;
        }

        ret = 1;
        isUpgrade = true;
        GeneralUpgradeImpl upgrade = new GeneralUpgradeImpl();
        upgrade.setlUserID(getLoginId());
        upgradeExecute = new UpgradeExecute(upgradeFile, upgradeFlag, upgrade, new IUpgradeProgress() {
            @Override
            public void onProgress(int pro) {
                DFLog.d(TAG, "onProgress: " + pro);
                SdkEventUtil.sendDevStatusEvent(SmartConsts.DEV_STATUS_UPGRADE, pro);
                //To send progress message.
            }

            @Override
            public void onResult(boolean ret, String desc) {
                DFLog.i(TAG, "onResult: " + ret +" msg:"+ desc);
                // Cleared before the result event is sent, so a listener reacting to that event
                // can start another upgrade.
                isUpgrade = false;
                // To send upgrade result message.
                SdkEventUtil.sendDevStatusEvent(SmartConsts.DEV_STATUS_UPGRADE, ret ? 1010 : 1011);
                if (ret) {
                    //Restart board.
                    HCNetUtils.boardReboot(getLoginId());
                }
            }
        });
        upgradeExecute.start();

        return ret;
    }

    public void rebootHiboard() {
        HCNetUtils.boardReboot(getLoginId());
    }

    /**
     * Clears the listener field and shuts down the upgrade and SDK session. It also resets the
     * static instance under the class lock, so the next getInstances builds a new manager and
     * registers a new listener.
     */
    public void destroy() {
        DFLog.i(TAG, "destroy: enter.");
        faceDataResultListener = null;
        stop();
        mContext = null;

        synchronized (HiBoardMgr.class) {
            instances = null;
        }
        DFLog.i(TAG, "destroy: done.");
    }

    /**
     * Starts the board's full-capture task; results arrive as captures with faceId 0 and are
     * drained through getFullCaptureData.
     */
    public int fullCapture(int captureType) {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_TASK_FULL_CAPTURE);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    /**
     * Shares captureLock with the face-capture buffer because both are filled inside the same
     * locked block of sendCaptureResult.
     */
    public FullCaptureData[] getFullCaptureData() {
        synchronized (captureLock) {
            FullCaptureData[] datas = {};
            FullCaptureData[] retDatas = fullCaptureDatas.toArray(datas);
            fullCaptureDatas.clear();
            return retDatas;
        }
    }

    public int switchCameraDirection(int cameraDirection) {
        return ClientConnection.getInstance().switchCameraDirection(cameraDirection);
    }

    public int getCameraDirection() {
        return ClientConnection.getInstance().getCameraDirection();
    }

    /**
     * @param previewConfig 配置项
     */
    public int setPreviewDataConfig(PreviewConfig previewConfig) {
        return ClientConnection.getInstance().setPreviewDataConfig(previewConfig);
    }

    /**
     * Parameters are sent first, and the motion-detect task is started only if the board accepts
     * them (0); otherwise the parameter error code is returned.
     */
    public int startMotionDetect(MotionDetectConfig motionDetectConfig) {
        int ret = ClientConnection.getInstance().setMotionDetectParam(motionDetectConfig);
        if (ret != 0) {
            DFLog.i(TAG,"setMotionDetectParam failed "+ret);
            return ret;
        }
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_START_MOTION_DETECT);
        ret = ClientConnection.getInstance().setFaceTask(param);
        return ret;
    }

    public int stopMotionDetect(){
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_STOP_MOTION_DETECT);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    /**
     * Same two-step order as startMotionDetect: gesture parameters first, then the start task only
     * on success.
     */
    public int startGestureDetect(GestureDetectConfig gestureDetectConfig){
        int ret = ClientConnection.getInstance().setGestureDetectParam(gestureDetectConfig);
        if (ret != 0) {
            DFLog.i(TAG,"startGestureDetect failed "+ret);
            return ret;
        }
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_START_GESTURE_DETECT);
        ret = ClientConnection.getInstance().setFaceTask(param);
        return ret;
    }
    
    public int stopGestureDetect(){
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.FACE_STOP_GESTURE_DETECT);
        return ClientConnection.getInstance().setFaceTask(param);
    }

    public int hiReset() {
        return ClientConnection.getInstance().hiRest();
    }
    /**
     * Checks synchronously that the folder exists, returning 1000 if not and 0 once work is
     * queued. A pool thread then sends each readable file as a FrameData of type 3, using the
     * folder object's width and height for every file. File.listFiles gives no ordering guarantee,
     * so frames are sent in whatever order it returns.
     */
    public int setFrameFolder(final FrameFolderFile frameFolderFile){
        final File file = new File(frameFolderFile.getFolderPath());
        if (!file.exists() || !file.isDirectory()) {
            DFLog.e(TAG,"folder not exist!");
            return 1000;
        }
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run(){
                File[] files= new File(frameFolderFile.getFolderPath()).listFiles();
                if (files==null || files.length<=0){
                    DFLog.e(TAG,"file null");
                    return;
                }

                for (int i=0; i<files.length;i++){
                    byte[] imageData = PicUtils.getFileData(files[i]);
                    if (imageData == null) {
                        continue;
                    }
                    //获取底库图片ID
                    String name = files[i].getName();
                    int id;
                    try {
                        // Names containing ".yuv" use the text before the first dot as the face
                        // sequence, e.g. "12.yuv" gives 12. Any other name must be an integer as a
                        // whole, so "12.jpg" throws NumberFormatException and is skipped.
                        if (name.contains(".yuv")) {
                            int fileStartIndex = files[i].getName().indexOf(".");
                            id = Integer.valueOf(files[i].getName().substring(0, fileStartIndex));
                        } else {
                            id = Integer.valueOf(name);
                        }
                    } catch (NumberFormatException exception) {
                        continue;
                    }

                    FrameData frameData = new FrameData();
                    frameData.setYuvData(imageData);
                    frameData.setDataWidth(frameFolderFile.getWidth());
                    frameData.setDataHeight(frameFolderFile.getHeight());
                    frameData.setFaceSeq(id);
                    frameData.setDataType(3);
                    ClientConnection.getInstance().setFrameData(frameData);
                }
            }
        });

        return 0;
    }
}
