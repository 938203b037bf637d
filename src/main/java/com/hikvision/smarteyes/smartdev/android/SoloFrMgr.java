/*
 * Connects the app to a face-analysis service reached through ClientConnection. Callers start one
 * face task at a time (detect, capture, recognize, ID-card compare or card read), push camera
 * frames, and later drain result buffers. Service callbacks reach resultListener and are moved
 * onto ThreadPoolUtil. processSmartData then dispatches on the command number and turns each
 * payload into bitmaps, face crops and result objects. Each result is appended to a bounded list
 * under that list's own monitor and announced by a message type, through the registered
 * ISmartDataMsg or else EventBus. init must run before any frame conversion, because it creates
 * the RenderScript objects that nv21ToBitmap uses; destroy releases them and drops the singleton.
 */
package com.hikvision.smarteyes.smartdev.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.certface.Record;
import com.hikvision.smarteyes.common.SmartConsts;
import com.hikvision.smarteyes.facelib.FrameFolderFile;
import com.hikvision.smarteyes.facelib.PfdInfo;
import com.hikvision.smarteyes.smartdev.ClientConnection;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.IBuildModelMsg;
import com.hikvision.smarteyes.smartdev.ISmartDataMsg;
import com.hikvision.smarteyes.smartdev.data.BuildModelEvent;
import com.hikvision.smarteyes.smartdev.data.CertFaceResultData;
import com.hikvision.smarteyes.smartdev.data.FaceCaptureData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.FaceLocationData;
import com.hikvision.smarteyes.smartdev.data.FaceRectF;
import com.hikvision.smarteyes.smartdev.data.FullCaptureData;
import com.hikvision.smarteyes.smartdev.data.ParamData;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.hikvision.smarteyes.smartdev.data.TaskParam;
import com.hikvision.smarteyes.utils.DebugSwitch;
import com.hikvision.smarteyes.utils.MirrorUtil;
import com.hikvision.smarteyes.utils.PicUtils;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.YuvUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton obtained through getInstance. currTask is the state that gates frame
 * sending and decides how far a location callback goes (report, crop, capture).
 */
public class SoloFrMgr {
    public static final int ERROR = -100;
    public static final int NO_CARD = 128;          //no card
    public static final int GET_CARD_INFO = 0;      //get card info ok
    private String TAG = "SoloFrMgr";
    /**
     * Crop slots filled by cropCaptureResult in the order faces appear in a location callback.
     * Later results pick their picture by their seq, so only seq 0 to 29 can carry one.
     */
    Bitmap[] bitmaps = new Bitmap[30];
    /**
     * Volatile because the start and stop methods write it on the caller's thread, while frame and
     * callback runnables read it on pool threads.
     */
    private volatile int currTask = SmartConsts.TASK_PARAM_STOP;
    /**
     * Set while cropCaptureResult is writing into bitmaps. The identify and stranger paths poll it
     * before reading a slot, and a second crop call returns at once while it is set.
     */
    private volatile boolean isCropPic = false;
    private static SoloFrMgr mInstance = null;
    /**
     * ID-card record from the latest command 2 callback. It is attached to every later
     * cert-compare result until it is replaced.
     */
    private Record mRecord;
    private List<CertFaceResultData> certFaceResultDatas = new ArrayList<>();
    private List<FaceIdentifyData> faceIdentifyData = new ArrayList<>();
    private List<Record> idCardInfoDatas = new ArrayList<>();
    private List<FaceLocationData> faceLocationDatas = new ArrayList<>();
    private List<FaceCaptureData> faceCaptureDatas = new ArrayList<>();
    private List<FullCaptureData> fullCaptureDatas = new ArrayList<>();
    private ISmartDataMsg smartDataMsg;
    private IBuildModelMsg buildModelMsg;
    private int mCaptureType;                   //The type of capture of the current task
    /**
     * Maps a face id (as a string) to the epoch second it was last reported. sendIdentifyResult
     * uses it to drop repeats within the configured recognition interval.
     */
    private HashMap<String, Integer> recogIntervalMap = new HashMap<>();
    private final Object lock1 = new Object();
    private final Object lock2 = new Object();
    private final Object lock3 = new Object();
    private final Object lock4 = new Object();
    private final Object lock5 = new Object();
    private final Object lock6 = new Object();
    /**
     * Frame counter shared by both setFrameData overloads. It decides which frames also go out in
     * a second size. It is also read by the command 3 branch, which only reports mirrored
     * locations and crops when the counter is negative.
     */
    private int sendDataIndex = 0;
    /**
     * Latest full or large frame kept for fullCapture. The frame setters replace it, and so does
     * the command 8 branch.
     */
    private FrameData frameDataSend;
    /**
     * Frame queued for the service. Command 8 moves it into frameDataSend, and clearFrame drops it
     * before each new task.
     */
    private FrameData frameDataReady;
    /**
     * Registered with ClientConnection in init and removed in destroy. Each callback is handed to
     * ThreadPoolUtil, so processSmartData never runs on the connection's callback thread.
     */
    ClientConnection.FaceDataResultListener resultListener = new ClientConnection.FaceDataResultListener() {
        @Override
        public void onResult(int cmd, String strParam, ParcelFileDescriptor pfd) {
            ThreadPoolUtil.getInstance().exe(new Runnable() {
                @Override
                public void run() {
                    processSmartData(cmd, strParam, pfd);
                }
            });
        }
    };

    /**
     * Decodes one service callback. strParam is JSON read into SoloData, or into Record for
     * commands 2 and 6, and pfd carries raw picture bytes. Most commands need SoloData, so they
     * log and return when strParam was null or empty.
     */
    private void processSmartData(int cmd, String strParam, ParcelFileDescriptor pfd) {
        SoloData soloData;
        if (strParam == null || strParam.isEmpty()) {
            soloData = null;
        } else {
            Gson gson = new Gson();
            soloData = gson.fromJson(strParam, new TypeToken<SoloData>() {
            }.getType());
        }
        Bitmap bitmap = null;
        switch (cmd) {
            case 0:
                //if solo data , face identify
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                // Status 0 is a match and goes out as an identify result. Status 1243 goes to the
                // stranger path. Any other status is ignored.
                if (soloData.getStatus() == 0) {
                    sendIdentifyResult(soloData.getRectId(), soloData.getFaceId(), soloData.getThirdUuid(), soloData.getSim());
                } else {
                    if (soloData.getStatus() == 1243) {
                        sendStrangeResult(soloData.getRectId());
                    }
                }
                break;
            case 1:
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                // Case 1 sends a cert result with the cropped slot picture, then continues into
                // case 11, which sends a second one with the picture carried in pfd.
                sendCertFaceResult(soloData.getRectId(), soloData.getSim(), soloData.getStatus());
                // fall through: also send the result with the captured picture
            case 11: {
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                if (pfd != null) {
                    // The payload is read as raw NV21 bytes. In this branch the width comes from
                    // the mode field and the height from the rect id field of SoloData.
                    PfdInfo pfdInfo = new PfdInfo(0, 2);
                    pfdInfo.readPfdData(pfd);
                    if (pfdInfo.getPicData().length > 0) {
                        int width = soloData.getMode();     //width pic
                        int height = soloData.getRectId();
                        bitmap = nv21ToBitmap(pfdInfo.getPicData(), width, height);

                    }
                }
                // Sent even when no picture arrived or the conversion failed, in which case the
                // capture bitmap is null.
                sendCertFaceResult(bitmap, soloData.getRectId(), soloData.getSim(), soloData.getStatus());
            }
            break;
            case 2:
                //if REMOTE_CMD_2 data , id card info
                if (strParam != null) {
                    // Only remembers the card record in mRecord for later cert-compare results;
                    // nothing is announced here. The card photo is decoded from encoded image
                    // bytes, not NV21.
                    Gson gson = new Gson();
                    Record record = gson.fromJson(strParam, new TypeToken<Record>() {
                    }.getType());
                    if (pfd != null) {
                        PfdInfo pfdInfo = new PfdInfo(0, 2);
                        pfdInfo.readPfdData(pfd);
                        record.setCardBitmap(PicUtils.getBmpByBytes(pfdInfo.getPicData()));
                    }
                    mRecord = record;
                }
                break;
            case 3:
                //if REMOTE_CMD_3 data , face rect location data of the current frame
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                // The rect list is turned into per-face arrays (left, top, width, height,
                // orientation). Nothing is sent for a frame with no faces.
                FACE_RECT_KEYLANDMARK_DATA locData = new FACE_RECT_KEYLANDMARK_DATA();
                locData.setRectDataList(soloData.getList());
                if (locData.nFaceTargetNum > 0) {
                    // In this branch locations are reported mirrored. A detect task stops after
                    // that. Other tasks crop faces out of bitmapDataSend, and only a capture task
                    // goes on to deliver the crops.
                    if (sendDataIndex < 0) {
                        sendFaceLocationResult(locData, true);
                        if (currTask == SmartConsts.TASK_PARAM_DETECT) {
                            return;
                        }
                        cropCaptureResult(bitmapDataSend, locData);
                        if (currTask != SmartConsts.TASK_PARAM_CAPTURE) {
                            return;
                        }
                        DFLog.i(TAG, "capture result ." + locData.nFaceTargetNum);
                        // Once-mode stops the task first, so currTask is already STOP when the
                        // crops are delivered. Continuous mode delivers crops for every location
                        // callback.
                        if (mCaptureType == SmartConsts.DEV_CAPTURE_ONCE) {
                            if (currTask == SmartConsts.TASK_PARAM_CAPTURE) {
                                stopTask();
                                sendFaceCapResult(bitmaps, locData.nFaceTargetNum);
                            }
                        } else if (mCaptureType == SmartConsts.DEV_CAPTURE_CONTINUE) {
                            sendFaceCapResult(bitmaps, locData.nFaceTargetNum);
                        }
                    } else {
                        // When the counter is not negative, only the unmirrored locations are
                        // reported and no crop is made.
                        sendFaceLocationResult(locData, false);
                    }
                }
                break;
            case 4:
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                //if REMOTE_CMD_4 data , capture one face pic
                if (pfd != null) {
                    // Single captured face: width comes from the mode field and height from the
                    // status field. If the bytes are missing or invalid, nothing is delivered, but
                    // a once-mode capture still stops.
                    PfdInfo pfdInfo = new PfdInfo(0, 2);
                    pfdInfo.readPfdData(pfd);
                    if (pfdInfo.getPicData().length > 0) {
                        bitmap = nv21ToBitmap(pfdInfo.getPicData(), soloData.getMode(), soloData.getStatus());
                    }
                }
                if (bitmap != null) {
                    sendFaceCapResult(bitmap);
                }
                if (mCaptureType == SmartConsts.DEV_CAPTURE_ONCE) {
                    if (currTask == SmartConsts.TASK_PARAM_CAPTURE) {
                        stopTask();
                    }
                }
                break;
            case 6:
                //if REMOTE_CMD_6 data , id card info
                if (strParam != null) {
                    // Unlike command 2, the card record is queued and announced right away as
                    // ID-card info.
                    Gson gson = new Gson();
                    Record record = gson.fromJson(strParam, new TypeToken<Record>() {
                    }.getType());
                    if (pfd != null) {
                        PfdInfo pfdInfo = new PfdInfo(0, 2);
                        pfdInfo.readPfdData(pfd);
                        record.setCardBitmap(PicUtils.getBmpByBytes(pfdInfo.getPicData()));
                    }
                    sendIDCardInfo(record);
                }
                DFLog.i(TAG, "processSmartData: SOLO_REMOTE_CMD_6");
                break;
            case 8:
                //if REMOTE_CMD_8 data , send next frame data
                if (frameDataReady != null) {
                    // Promotes the queued frame and also keeps its bitmap form. The next command 3
                    // location callback then crops faces from the very frame those locations refer
                    // to.
                    frameDataSend = frameDataReady;
                    frameDataReady = null;
                    ClientConnection.getInstance().setFrameData(frameDataSend);
                    try {
                        bitmapDataSend = nv21ToBitmap(frameDataSend.getYuvData(),
                                frameDataSend.getDataWidth(),
                                frameDataSend.getDataHeight()
                        );
                    } catch (Exception e) {
                        DFLog.i(TAG, "processSmartData: nv21ToBitmap exception,e = " + e.getMessage());
                    }
                } else {
                    // No frame is queued: the service gets null and the crop source is cleared, so
                    // cropCaptureResult returns 1246 until a frame is promoted again.
                    ClientConnection.getInstance().setFrameData(null);
                    bitmapDataSend = null;
                }
                break;
            case 9:
                //if REMOTE_CMD_9 data , face rect location data of the current frame
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData: soloData is null.");
                    return;
                }
                // Same location decoding as command 3, but only unmirrored locations are reported,
                // with no crop or capture.
                FACE_RECT_KEYLANDMARK_DATA rectData = new FACE_RECT_KEYLANDMARK_DATA();
                rectData.setRectDataList(soloData.getList());
                if (rectData.nFaceTargetNum > 0) {
                    sendFaceLocationResult(rectData, false);
                }
                break;
            case 10:
                //if REMOTE_CMD_10 data , identify result with the captured face pic
                if (soloData == null) {
                    DFLog.i(TAG, "processSmartData:SOLO_REMOTE_CMD_10  soloData is null.");
                    return;
                }
                // Identify result carrying its own picture. Width and height come from the mode
                // and status fields, as in command 4. It bypasses the interval filter and crop
                // slots used by sendIdentifyResult.
                if (pfd != null) {
                    PfdInfo pfdInfo = new PfdInfo(0, 2);
                    pfdInfo.readPfdData(pfd);
                    if (pfdInfo.getPicData().length > 0) {
                        bitmap = nv21ToBitmap(pfdInfo.getPicData(), soloData.getMode(), soloData.getStatus());
                    }
                }
                sendIdentifyResultWithPicture(soloData.getRectId(), soloData.getFaceId(), soloData.getThirdUuid(), soloData.getSim(), bitmap);
                break;
            case SmartConsts.REMOTE_CMD_200:
                DFLog.i(TAG, "processSmartData: REMOTE_CMD_200");
                break;
            case SmartConsts.REMOTE_CMD_202:
                if (soloData == null) {
                    return;
                }
                // Build-model progress: the status field is passed as progress with done=false.
                // Command 203 reports done with 100. The listener is used when set, else an
                // EventBus event.
                if (buildModelMsg != null) {
                    buildModelMsg.onBuildModelMsg(false, soloData.getStatus());
                } else {
                    EventBus.getDefault().post(new BuildModelEvent(false, soloData.getStatus()));
                }
                DFLog.i(TAG, "processSmartData: REMOTE_CMD_202 pro = " + soloData.getStatus() + ",buildModelMsg = " + buildModelMsg);
                break;
            case SmartConsts.REMOTE_CMD_203:
                if (buildModelMsg != null) {
                    buildModelMsg.onBuildModelMsg(true, 100);
                } else {
                    EventBus.getDefault().post(new BuildModelEvent(true, 100));
                }
                DFLog.i(TAG, "processSmartData: REMOTE_CMD_203 buildModelMsg = " + buildModelMsg);
                break;
            default:
                break;
        }
    }


    public void setSmartDataMsg(ISmartDataMsg msg) {
        this.smartDataMsg = msg;
    }

    public void setBuildModelMsg(IBuildModelMsg msg) {
        this.buildModelMsg = msg;
    }

    public void clearFrame() {
        frameDataReady = null;
    }

    /**
     * Must run before any frame conversion. Every nv21ToBitmap call uses rs and yuvToRgbIntrinsic,
     * which are created here. Registering the listener here also means callbacks may arrive before
     * the RenderScript objects exist.
     */
    public void init(Context context) {
        DFLog.i(TAG, "SoloFrMgr: created.");
        ClientConnection.getInstance().setSoloDataListener(resultListener);
        rs = RenderScript.create(context);
        yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    /**
     * Lazily creates the instance under the class monitor. destroy clears it under the same
     * monitor, so the next call returns a fresh instance that needs init again.
     */
    public static synchronized SoloFrMgr getInstance() {
        if (mInstance == null) {
            mInstance = new SoloFrMgr();
        }
        return mInstance;
    }

    /**
     * Each start method drops the queued frame and sets currTask only when setFaceTask returns 0.
     * A failed start therefore leaves the previous task in place.
     */
    public int startFaceDetect() {
        clearFrame();
        // The returned array is ignored; the call only empties the location buffer so the new task
        // starts with no stale entries.
        getFaceLocationData();     //clear data
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_DETECT);
        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            currTask = SmartConsts.TASK_PARAM_DETECT;
        }
        Log.i(TAG, "startFaceDetect: ret = " + ret);
        return ret;
    }

    public int startCapture(int captureType) {
        clearFrame();
        getFaceCaptureData();       //clear data
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_CAPTURE);

        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            // The capture mode is recorded only on success. The command 3 and 4 branches use it to
            // stop after one capture or to keep delivering.
            mCaptureType = captureType;
            currTask = SmartConsts.TASK_PARAM_CAPTURE;
        }
        DFLog.i(TAG, "startCapture: ret = " + ret);
        return ret;
    }

    public int startFaceRecog() {
        clearFrame();
        getFaceIdentifyData();     //clear data
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_RECOG);

        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            currTask = SmartConsts.TASK_PARAM_RECOG;
        }
        DFLog.i(TAG, "startFaceRecog: ret = " + ret);
        return ret;
    }

    public int startCertFaceCompare() {
        clearFrame();
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_CERTCOMPARE);

        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            currTask = SmartConsts.TASK_PARAM_CERTCOMPARE;
        }
        DFLog.i(TAG, "startCertFaceCompare: ret = " + ret);
        return ret;
    }

    public int startCertRead() {
        clearFrame();
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_CERTREAD);

        int ret = ClientConnection.getInstance().setFaceTask(param);
        if (ret == 0) {
            currTask = SmartConsts.TASK_PARAM_CERTREAD;
        }
        DFLog.i(TAG, "startCertRead: ret = " + ret);
        return ret;
    }

    /**
     * Local state is reset whatever setFaceTask returns, so frame sending stops even if the
     * service rejected the stop.
     */
    public int stopTask() {
        TaskParam param = new TaskParam();
        param.setTaskCmd(SmartConsts.TASK_PARAM_STOP);

        int ret = ClientConnection.getInstance().setFaceTask(param);
        mCaptureType = 0;
        currTask = SmartConsts.TASK_PARAM_STOP;
        DFLog.i(TAG, "stopTask ret = " + ret);
        return ret;
    }

    /**
     * Returns 1220 when no frame has been kept yet. Otherwise it returns 0 at once and produces
     * the result on a pool thread, announced as a full-capture event.
     */
    public int fullCapture(int seq) {
        if (frameDataSend == null) {
            return 1220;
        }
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                FullCaptureData fullCaptureData = new FullCaptureData();
                fullCaptureData.setSeq(seq);
                // frameDataSend is read again here, so the picture is whichever frame is current
                // when the runnable runs. Error 1222 means no bitmap came back; 1221 means JPEG
                // encoding returned null.
                Bitmap frame = nv21ToBitmap(frameDataSend.getYuvData(), frameDataSend.getDataWidth(), frameDataSend.getDataHeight());
                if (frame != null) {
                    byte[] jpgData = PicUtils.getBytesByBmp(frame);
                    if (jpgData != null) {
                        fullCaptureData.setJpgData(jpgData);
                        fullCaptureData.setDataWidth(frameDataSend.getDataWidth());
                        fullCaptureData.setDataHight(frameDataSend.getDataHeight());
                    } else {
                        fullCaptureData.setErrCode(1221);
                    }
                } else {
                    fullCaptureData.setErrCode(1222);
                }
                // Keeps the five newest full captures; when a sixth is added the oldest is
                // removed.
                synchronized (fullCaptureDatas) {
                    fullCaptureDatas.add(fullCaptureData);
                    if (fullCaptureDatas.size() > 5) {
                        fullCaptureDatas.remove(0);
                    }
                }
                sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_FULL_CAPTURE);
            }
        });
        return 0;
    }

    /**
     * Returns 0 for any config. config must be non-null because each of its getters is called.
     */
    public int setFaceConfig(FaceConfig config) {
        Recognition.FACE_COMPARE_CONFIG compareConfig = new Recognition.FACE_COMPARE_CONFIG();
        compareConfig.fLiveThreshold = config.getLiveThreshold();
        compareConfig.fQuality = config.getFaceScore();
        compareConfig.fSimilarity = config.getFaceSim();
        compareConfig.nEyeDistance = config.getEyeDistance();
        compareConfig.nFaceSelectType = config.getnFaceSelectType();
        return 0;
    }

    //identify only send info
    private void sendIdentifyResult(int seq, String faceId, String thirdUuid, float sim) {
        // When a positive recognition interval is set, a face id already reported within that many
        // seconds is dropped. Entries older than the interval are purged first.
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        if (faceConfig != null && faceConfig.getRecogInterval() > 0) {
            int interval = faceConfig.getRecogInterval();
            // Example with interval 5: id "A" is stored at second 100. At 103, 103-100=3 is not
            // above 5, so the result is dropped. At 106, 6 > 5 purges the entry, and the result is
            // sent and stored as 106.
            int curSec = (int) (System.currentTimeMillis() / 1000);
            synchronized (recogIntervalMap) {
                Set<String> set = new HashSet<>();
                for (String key : recogIntervalMap.keySet()) {
                    if (curSec - recogIntervalMap.get(key) > interval) {
                        set.add(key);
                    }
                }
                for (String key : set) {
                    recogIntervalMap.remove(key);
                }
                // String.valueOf turns a null face id into "null", so all null ids share one
                // interval entry.
                if (recogIntervalMap.containsKey(String.valueOf(faceId))) {
                    return;
                }
                recogIntervalMap.put(String.valueOf(faceId), curSec);
            }
        }
        FaceIdentifyData identifyData = new FaceIdentifyData();
        identifyData.setFaceId(faceId);
        identifyData.setThirdUuid(thirdUuid);
        identifyData.setSim(sim);
        identifyData.setFaceSeq(seq);

        // When capture pictures are wanted, the method waits for any crop in progress to finish
        // before reading the slot for seq.
        if (faceConfig != null && faceConfig.isRecogCapture()) {
            int index = 0;
            while (isCropPic) {
                try {
                    Thread.sleep(10);
                    // Each pass sleeps 10 ms, and an interrupted sleep does not count. After 51
                    // sleeps, about half a second, it logs a timeout and reads the slot anyway.
                    if (++index <= 50) {
                        continue;
                    }
                    Log.i(TAG, "sendIdentifyResult: bitmaps timeout ");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                break;
            }
            if (bitmaps != null && seq >= 0 && bitmaps.length > seq) {
                identifyData.setCapBitmap(bitmaps[seq]);
            }
        }
        synchronized (faceIdentifyData) {
            faceIdentifyData.add(identifyData);
            // The identify buffer keeps the newest 100 entries, dropping the oldest; the other
            // identify producers share the same limit.
            if (faceIdentifyData.size() > 100) {
                faceIdentifyData.remove(0);
            }
        }
        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
    }

    private void sendIdentifyResultWithPicture(int seq, String faceId, String thirdUuid, float sim, Bitmap capBmp) {
        FaceIdentifyData identifyData = new FaceIdentifyData();
        identifyData.setFaceId(faceId);
        identifyData.setThirdUuid(thirdUuid);
        identifyData.setSim(sim);
        identifyData.setFaceSeq(seq);
        identifyData.setCapBitmap(capBmp);

        synchronized (faceIdentifyData) {
            faceIdentifyData.add(identifyData);
            if (faceIdentifyData.size() > 100) {
                faceIdentifyData.remove(0);
            }
        }
        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
    }

    /**
     * Strangers are reported only when the config enables stranger alarms. They appear as identify
     * entries with sim -1 and a null face id, after the same crop wait as sendIdentifyResult.
     */
    private void sendStrangeResult(int seq) {
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        if (faceConfig == null || !faceConfig.isAlarmStrange()) {
            return;
        }
        FaceIdentifyData identifyData = new FaceIdentifyData();

        int index = 0;
        while (isCropPic) {
            try {
                Thread.sleep(10);
                if (++index <= 50) {
                    continue;
                }
                Log.i(TAG, "sendStrangeResult: bitmaps timeout ");
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        if (bitmaps != null && seq >= 0 && bitmaps.length > seq) {
            identifyData.setCapBitmap(bitmaps[seq]);
        }

        identifyData.setSim(-1);
        identifyData.setFaceId(null);
        identifyData.setFaceSeq(seq);

        synchronized (faceIdentifyData) {
            faceIdentifyData.add(identifyData);
            if (faceIdentifyData.size() > 100) {
                faceIdentifyData.remove(0);
            }
        }
        sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDENTIFY);
    }

    /**
     * Keeps only the newest card record; the event is sent while the list monitor is still held.
     */
    private void sendIDCardInfo(Record record) {
        synchronized (idCardInfoDatas) {
            idCardInfoDatas.add(record);
            if (idCardInfoDatas.size() > 1) {
                idCardInfoDatas.remove(0);
            }
            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_IDCARDINFO);
        }
    }

    /**
     * Keeps only the newest cert-compare result. The picture is the crop slot for seq when seq is
     * 0 to 29, and the record is whatever mRecord holds at this moment.
     */
    private void sendCertFaceResult(int seq, float sim, int status) {
        synchronized (certFaceResultDatas) {
            CertFaceResultData certFaceResultData = new CertFaceResultData();
            certFaceResultData.setSim(sim);
            certFaceResultData.setErrCode(status);
            certFaceResultData.setmRecord(mRecord);
            if (bitmaps != null && seq >= 0 && bitmaps.length > seq) {
                DFLog.i(TAG, "sendIdentifyResult: add capture bmp.");
                certFaceResultData.setCapBitmap(bitmaps[seq]);
            }

            certFaceResultDatas.add(certFaceResultData);
            if (certFaceResultDatas.size() > 1) {
                certFaceResultDatas.remove(0);
            }

            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CERTFACE);
        }
    }

    /**
     * Same single-entry buffer as the seq variant, but the picture is supplied by the caller and
     * may be null.
     */
    private void sendCertFaceResult(Bitmap bitmap, int seq, float sim, int status) {
        synchronized (certFaceResultDatas) {
            CertFaceResultData certFaceResultData = new CertFaceResultData();
            certFaceResultData.setSim(sim);
            certFaceResultData.setErrCode(status);
            certFaceResultData.setmRecord(mRecord);
            certFaceResultData.setCapBitmap(bitmap);

            certFaceResultDatas.add(certFaceResultData);
            if (certFaceResultDatas.size() > 1) {
                certFaceResultDatas.remove(0);
            }

            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CERTFACE);
        }
    }

    /**
     * Bitmap form of the frame last promoted by command 8; it is the crop source for command 3.
     */
    private Bitmap bitmapDataSend;

    /**
     * Builds one FaceLocationData holding every face rect of the frame, mirrored through
     * MirrorUtil when noCapture is set. Unlike sendSmartInfoEvent, it both posts the EventBus
     * event and calls the listener.
     */
    private void sendFaceLocationResult(FACE_RECT_KEYLANDMARK_DATA faceRectKeylandmarkData, boolean noCapture) {
        synchronized (faceLocationDatas) {
            FaceLocationData faceLocationData = new FaceLocationData();
            FaceRectF[] rectFS = new FaceRectF[faceRectKeylandmarkData.nFaceTargetNum];
            for (int i = 0; i < faceRectKeylandmarkData.nFaceTargetNum; i++) {
                faceLocationData = new FaceLocationData();
                FaceRectF rectF = new FaceRectF(faceRectKeylandmarkData.nOrientation[i],
                        faceRectKeylandmarkData.fXLeftFR[i],
                        faceRectKeylandmarkData.fYTopFR[i],
                        faceRectKeylandmarkData.fWidthFR[i],
                        faceRectKeylandmarkData.fHeightFR[i]);
                if (noCapture) {
                    rectFS[i] = MirrorUtil.getRectFMirror(rectF);
                } else {
                    rectFS[i] = rectF;
                }
            }
            faceLocationData.setFaceRectFS(rectFS);

            faceLocationDatas.add(faceLocationData);
            if (faceLocationDatas.size() > 100) {
                faceLocationDatas.remove(0);
            }
            EventBus.getDefault().post(new SmartDataEvent(SmartConsts.DEV_SMARTDATA_LOCATION));
            if (smartDataMsg != null) {
                smartDataMsg.onSmartDataMsg(SmartConsts.DEV_SMARTDATA_LOCATION);
            }
        }
    }

    /**
     * Delivers at most min(count, 30) crops and skips empty slots. The capture event is sent even
     * when no crop was added.
     */
    private void sendFaceCapResult(Bitmap[] bitmaps, int count) {
        synchronized (faceCaptureDatas) {
            for (int i = 0; i < count && i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    FaceCaptureData captureData = new FaceCaptureData();
                    captureData.setBmpPic(bitmaps[i]);
                    captureData.setHeight(bitmaps[i].getHeight());
                    captureData.setWidth(bitmaps[i].getWidth());
                    faceCaptureDatas.add(captureData);
                    if (faceCaptureDatas.size() > 100) {
                        faceCaptureDatas.remove(0);
                    }
                }
            }
            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CAPTURE);
        }
    }

    /**
     * bitmap must be non-null because its size is read; the command 4 branch checks this before
     * calling.
     */
    private void sendFaceCapResult(Bitmap bitmap) {
        synchronized (faceCaptureDatas) {
            FaceCaptureData captureData = new FaceCaptureData();
            captureData.setBmpPic(bitmap);
            captureData.setHeight(bitmap.getHeight());
            captureData.setWidth(bitmap.getWidth());
            faceCaptureDatas.add(captureData);
            if (faceCaptureDatas.size() > 100) {
                faceCaptureDatas.remove(0);
            }
            sendSmartInfoEvent(SmartConsts.DEV_SMARTDATA_CAPTURE);
        }
    }

    /**
     * Only one channel is used: the registered listener when present, otherwise an EventBus event.
     */
    private void sendSmartInfoEvent(int msgType) {
        if (smartDataMsg != null) {
            smartDataMsg.onSmartDataMsg(msgType);
        } else {
            EventBus.getDefault().post(new SmartDataEvent(msgType));
        }
    }

    /**
     * Every get method drains its buffer: it returns a snapshot array and clears the list under
     * the same monitor the producers use. An empty buffer yields a zero-length array.
     */
    public FaceIdentifyData[] getFaceIdentifyData() {
        synchronized (faceIdentifyData) {
            FaceIdentifyData tmp[] = new FaceIdentifyData[0];
            FaceIdentifyData tmpsend[] = faceIdentifyData.toArray(tmp);
            faceIdentifyData.clear();
            return tmpsend;
        }
    }

    public Record[] getIDCardInfo() {
        synchronized (idCardInfoDatas) {
            Record array[] = new Record[0];
            Record[] array1 = idCardInfoDatas.toArray(array);
            idCardInfoDatas.clear();
            return array1;
        }
    }

    public CertFaceResultData[] getCertFaceResultDatas() {
        synchronized (certFaceResultDatas) {
            CertFaceResultData[] tmpsend = new CertFaceResultData[0];
            CertFaceResultData[] tmpsend1 = certFaceResultDatas.toArray(tmpsend);
            certFaceResultDatas.clear();
            return tmpsend1;
        }
    }

    public FaceLocationData[] getFaceLocationData() {
        synchronized (faceLocationDatas) {
            FaceLocationData[] tmpsend = new FaceLocationData[0];
            FaceLocationData[] tmpsend1 = faceLocationDatas.toArray(tmpsend);
            faceLocationDatas.clear();
            return tmpsend1;
        }
    }

    public FaceCaptureData[] getFaceCaptureData() {
        synchronized (faceCaptureDatas) {
            FaceCaptureData[] tmpsend = new FaceCaptureData[0];
            FaceCaptureData[] tmpsend1 = faceCaptureDatas.toArray(tmpsend);
            faceCaptureDatas.clear();
            return tmpsend1;
        }
    }

    public FullCaptureData[] getFullCaptureData() {
        synchronized (fullCaptureDatas) {
            FullCaptureData[] tmpsend = new FullCaptureData[0];
            FullCaptureData[] tmpsend1 = fullCaptureDatas.toArray(tmpsend);
            fullCaptureDatas.clear();
            return tmpsend1;
        }
    }

    private int rateLevel = 2;
    private int frameInteval = 100;
    private int frameIndex = 10;

    /**
     * Levels outside 1 to 3 return 1000 and change nothing. rateLevel also picks the downscale
     * size in the four-argument setFrameData: 1 gives 960x540, 3 gives 480x270, and 2 gives
     * 720x406.
     */
    public int setRateLevel(int level) {
        if (level < 1 || level > 3) {
            return 1000;
        }
        rateLevel = level;
        switch (rateLevel) {
            case 1:
                frameInteval = 200;
                frameIndex = 5;
                break;
            case 2:
                frameInteval = 80;
                frameIndex = 10;
                break;
            case 3:
                frameInteval = 60;
                frameIndex = 10;
                break;
        }
        return 0;
    }

    private long frameTime = 0;

    /**
     * Ignored while stopped, and also skipped, still returning 0, when setParam with an empty
     * ParamData returns 1. The work runs on a pool thread, which keeps the full frame for
     * fullCapture and sends a 720x404 type 2 copy.
     */
    public int setFrameData(final byte[] data, final int width, final int height) {
        if (currTask == SmartConsts.TASK_PARAM_STOP) {
            return 0;
        }
        ParamData paramData = new ParamData();
        int ret = ClientConnection.getInstance().setParam(paramData);
        if (ret == 1) {
            return 0;
        }
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                if (DebugSwitch.getInstance().isDebugMode()) {
                    DFLog.i(TAG, "setFrameData: www frameData 0");
                }
                YuvUtil.YuvBean yuvBean = new YuvUtil.YuvBean(data, width, height);
                FrameData frameData0 = new FrameData();
                frameData0.setYuvData(yuvBean.data);
                frameData0.setDataWidth(yuvBean.width);
                frameData0.setDataHeight(yuvBean.height);
                frameDataSend = frameData0;
                YuvUtil.YuvBean yuvBean0 = new YuvUtil.YuvBean(data, width, height);
                YuvUtil.YuvBean yuvBean1 = YuvUtil.compressYuv(yuvBean0, 720, 404, true);
                FrameData frameData = new FrameData();
                frameData.setYuvData(yuvBean1.data);
                frameData.setDataWidth(yuvBean1.width);
                frameData.setDataHeight(yuvBean1.height);
                frameData.setFaceSeq(0);
                frameData.setDataType(2);
                ClientConnection.getInstance().setFrameData(frameData);

                // Tasks whose constant lies between TASK_PARAM_CAPTURE and TASK_PARAM_CERTCOMPARE
                // inclusive also get a full-size type 3 frame. This happens when the counter
                // reaches a multiple of 5 after incrementing, for example 4 to 5, and the counter
                // wraps to 0 at 10000.
                if (currTask >= SmartConsts.TASK_PARAM_CAPTURE && currTask <= SmartConsts.TASK_PARAM_CERTCOMPARE) {
                    sendDataIndex++;
                    if (sendDataIndex >= 10000) {
                        sendDataIndex = 0;
                    }
                    if (sendDataIndex % 5 == 0) {
                        YuvUtil.YuvBean yuvBean2 = new YuvUtil.YuvBean(data, width, height);
                        FrameData frameData2 = new FrameData();
                        frameData2.setYuvData(yuvBean2.data);
                        frameData2.setDataWidth(yuvBean2.width);
                        frameData2.setDataHeight(yuvBean2.height);
                        frameData2.setFaceSeq(0);
                        frameData2.setDataType(3);
                        ClientConnection.getInstance().setFrameData(frameData2);
                    }
                }
            }
        });
        return 0;
    }

    /**
     * A faceSeq of 0 marks a live camera frame, which is thinned and scaled before sending. Any
     * other faceSeq is sent at once, unchanged, as type 0, even while no task runs.
     */
    public int setFrameData(byte[] data, int width, final int height, final int faceSeq) {
        if (faceSeq == 0) {
            if (currTask == SmartConsts.TASK_PARAM_STOP) {
                return 0;
            }
            // The counter is tested before it is incremented. With counts 0 to 10, type 2 goes out
            // at 0, 2, 4, 6, 8 and 10, and the 1280x720 type 3 frame at 0 and 10.
            if (sendDataIndex % 2 == 0) {
                ThreadPoolUtil.getInstance().exe(new Runnable() {
                    @Override
                    public void run() {
                        YuvUtil.YuvBean yuvBean = new YuvUtil.YuvBean(data, width, height);

                        int dataWidth = 720;
                        int dataHeight = 406;

                        if (SoloFrMgr.this.rateLevel == 1) {
                            dataWidth = 960;
                            dataHeight = 540;
                        } else if (SoloFrMgr.this.rateLevel == 3) {
                            dataWidth = 480;
                            dataHeight = 270;
                        }
                        YuvUtil.YuvBean yuvBean1 = YuvUtil.compressYuv(yuvBean, dataWidth, dataHeight, true);
                        FrameData frameData = new FrameData();
                        frameData.setYuvData(yuvBean1.data);
                        frameData.setDataWidth(yuvBean1.width);
                        frameData.setDataHeight(yuvBean1.height);
                        frameData.setFaceSeq(faceSeq);
                        frameData.setDataType(2);
                        ClientConnection.getInstance().setFrameData(frameData);
                    }
                });
            }

            if (sendDataIndex % 10 == 0) {
                ThreadPoolUtil.getInstance().exe(new Runnable() {
                    @Override
                    public void run() {
                        YuvUtil.YuvBean yuvBean = new YuvUtil.YuvBean(data, width, height);
                        YuvUtil.YuvBean yuvBean1 = YuvUtil.compressYuv(yuvBean, 1280, 720, true);
                        FrameData frameData = new FrameData();
                        frameData.setYuvData(yuvBean1.data);
                        frameData.setDataWidth(yuvBean1.width);
                        frameData.setDataHeight(yuvBean1.height);
                        frameData.setFaceSeq(faceSeq);
                        frameData.setDataType(3);
                        // Only the 1280x720 copy becomes frameDataSend, so fullCapture after this
                        // overload yields a 1280x720 picture.
                        frameDataSend = frameData;
                        ClientConnection.getInstance().setFrameData(frameData);
                    }
                });
            }
            // When the counter exceeds 100000 it restarts at 0, keeping it non-negative.
            sendDataIndex++;
            if (sendDataIndex > 100000) {
                sendDataIndex = 0;
            }
        } else {
            FrameData frameData = new FrameData();
            frameData.setYuvData(data);
            frameData.setDataWidth(width);
            frameData.setDataHeight(height);
            frameData.setFaceSeq(faceSeq);
            frameData.setDataType(0);
            ClientConnection.getInstance().setFrameData(frameData);
        }

        return 0;
    }

    /**
     * The listener is removed first so no new callbacks start. The this-monitor is the one
     * nv21ToBitmap synchronizes on, so release waits for a running conversion.
     */
    public void destroy() {
        DFLog.i(TAG, "destroy: enter");
        ClientConnection.getInstance().setSoloDataListener(null);
        synchronized (this) {
            resetNvUtil();
            if (yuvToRgbIntrinsic != null) {
                yuvToRgbIntrinsic.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
            rs = null;
            yuvToRgbIntrinsic = null;
        }
        // Cleared under the class monitor used by the static synchronized getInstance.
        synchronized (SoloFrMgr.class) {
            mInstance = null;
        }
    }

    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    /**
     * Per-call allocations of nv21ToBitmap. They are kept in fields only so that the next call or
     * destroy can release them.
     */
    private Type.Builder yuvType, rgbaType;
    private Allocation in, out;

    /**
     * Synchronized because the allocations live in shared fields. Each call frees the previous
     * allocations, builds new ones, runs the intrinsic YUV-to-RGB conversion and copies the result
     * into a new ARGB_8888 bitmap.
     */
    public synchronized Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        // NV21 needs width*height bytes of Y plus half that of interleaved chroma; 720x404 needs
        // 290880+145440=436320 bytes. The long cast keeps the product from overflowing int.
        // Too-short data or non-positive sizes return null.
        if (nv21 == null || width <= 0 || height <= 0
                || (long) width * height * 3 / 2 > nv21.length) {
            DFLog.i(TAG, "nv21ToBitmap: invalid size, width = " + width + ",height = " + height);
            return null;
        }
        resetNvUtil();
        // The input allocation spans the whole array, which may be longer than the frame needs;
        // the output is exactly width x height RGBA pixels.
        yuvType = new Type.Builder(rs, Element.U8(rs)).setX(nv21.length);
        in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
        rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
        out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
        in.copyFrom(nv21);
        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);
        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.copyTo(bmpout);
        return bmpout;
    }

    /**
     * Frees the two allocations and drops the type builders. It is not synchronized itself;
     * destroy and nv21ToBitmap call it while holding the this-monitor.
     */
    public void resetNvUtil() {
        yuvType = null;
        rgbaType = null;
        if (in != null) {
            in.destroy();
        }
        in = null;
        if (out != null) {
            out.destroy();
        }
        out = null;
    }

    /**
     * Returns 1246 when there are no faces or no source bitmap. Returns 0 without cropping if
     * another crop is running.
     */
    private int cropCaptureResult(Bitmap frameData, FACE_RECT_KEYLANDMARK_DATA data) {
        if (data.nFaceTargetNum <= 0) {
            Log.i(TAG, "face detect failed,DEV_ERR_1244");
            return 1246;
        }
        if (frameData == null) {
            DFLog.i(TAG, "frameData is null.");
            return 1246;
        }
        if (isCropPic) {
            Log.i(TAG, "cropCaptureResult isCropPic.");
            return 0;
        }
        // Slots at or beyond the face count of this frame keep whatever earlier crops left there.
        isCropPic = true;

        int width = frameData.getWidth();
        int height = frameData.getHeight();

        int faceNum = Math.min(data.nFaceTargetNum, bitmaps.length);
        for (int i = 0; i < faceNum; i++) {
            // crop twice the face size around the face rect, clamped to the frame
            int left = (int) (data.fXLeftFR[i] * width - data.fWidthFR[i] * (0.5) * width);
            // Rects are fractions of the frame. With width 1280, left 0.4 and face width 0.1:
            // left=512-64=448 and w=256, so the crop runs from x 448 to 704.
            int top = (int) (data.fYTopFR[i] * height - data.fHeightFR[i] * (0.5) * height);
            int w = (int) (data.fWidthFR[i] * (2) * width);
            int h = (int) (data.fHeightFR[i] * (2) * height);
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if (w > width) {
                w = width;
            }
            if (h > height) {
                h = height;
            }
            // The clamps run in order: the origin is clamped to 0, the size to the frame, then the
            // size is trimmed so the box ends inside the frame.
            if (left + w > width) {
                w = width - left;
            }
            if (top + h > height) {
                h = height - top;
            }
            // A box with no area leaves the slot empty instead of passing zero size to
            // createBitmap.
            if (w <= 0 || h <= 0) {
                bitmaps[i] = null;
                continue;
            }
            Bitmap bmp = Bitmap.createBitmap(frameData, left, top, w, h);
            // Each crop goes through YuvUtil.mirrorConvert before it is stored.
            bmp = YuvUtil.mirrorConvert(bmp);
            bitmaps[i] = bmp;
        }

        // The flag is cleared only on this normal exit; an exception thrown inside the loop would
        // leave it set.
        isCropPic = false;
        return 0;
    }

    /**
     * Returns 1000 when the path is not an existing directory. Otherwise it returns 0 and sends
     * the files on a pool thread.
     */
    public int setFrameFolder(FrameFolderFile frameFolderFile) {
        File file = new File(frameFolderFile.getFolderPath());
        if (!file.exists() || !file.isDirectory()) {
            DFLog.e(TAG, "folder not exist!");
            return 1000;
        }
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                File file = new File(frameFolderFile.getFolderPath());
                File[] files = file.listFiles();
                // An empty or unreadable directory only logs and sends nothing.
                if (files == null || files.length <= 0) {
                    DFLog.e(TAG, "file null");
                    return;
                }
                // Each file is sent as raw type 2 frame bytes with the folder's width and height.
                // File.listFiles gives no guaranteed order, so frames follow whatever order it
                // returns.
                for (int i = 0; i < files.length; i++) {
                    byte data[] = PicUtils.getFileData(files[i]);
                    if (data != null) {
                        FrameData frameData = new FrameData();
                        frameData.setYuvData(data);
                        frameData.setDataWidth(frameFolderFile.getWidth());
                        frameData.setDataHeight(frameFolderFile.getHeight());
                        // faceSeq is the file's position in the listing; a file that yields no
                        // data is skipped, but its index is still used up.
                        frameData.setFaceSeq(i);
                        frameData.setDataType(2);
                        ClientConnection.getInstance().setFrameData(frameData);
                    }
                }
            }
        });
        return 0;
    }
}
