/*
 * Tracks the faces an ArcSoft engine finds in camera frames, has their crops recognised, and keeps
 * one record per engine face id that decides when a recognised, possible or unknown person is
 * reported to a listener. Data flows from detect or nvDetect into processDetectData, then into
 * extractQueue, where 30 ExtractWorker threads send each crop to a local server or an HTTP service
 * with an ExtractFaceCallback. The callback's onUserFound turns the reply into a frame for
 * putFaceResult, which updates oneFaceIdMap. A handler thread runs checkExpireFace to drop faces
 * not seen recently. init must run before detect or putFaceResult, because it creates the engine
 * service, the handler, the flow controller and the workers.
 */
package com.evvavo.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.arcsoft.face.FaceInfo;
import com.evvavo.service.impl.FaceEngineServiceImpl;
import com.evvavo.service.impl.LocalFdServer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import link.qingzhou.common.ContextWraper;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.QLog;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceFaceRecordDO;
import link.qingzhou.common.dto.ExtractFaceRespone;
import link.qingzhou.common.dto.SchoolInfo;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.eventbus.EventTestDetectImage;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.FllowController;
import link.qingzhou.common.utils.LogViewer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArcFaceDetector {
    private static final String TAG = "ArcFaceDetector";
    /**
     * Milliseconds between expiry sweeps, and the delay before the first sweep after each new
     * result; 1 * 1000 is one second.
     */
    private final int FACE_POOL_FRESH_DURATION = 1 * 1000;
    private static final int MSG_FRESHPOOL = 0;
    GlobalInfo globalInfo = GlobalInfo.getInstance();
    Context context;
    LogViewer logViewer;
    Handler facePoolFreshHandler;
    /**
     * Volatile because the detect thread writes it while other threads read it through
     * getMaxFaceModeLastFaceId; it changes only in justMax mode and only on frames that have
     * faces.
     */
    volatile int maxFaceModeLastFaceId = 0;
    /**
     * Defaults used when init is given null.
     */
    Config config = new Config();
    /**
     * Used only to print the frame time in onUserFound's log line.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * An unbounded deque: processDetectData pushes at the head and workers take() from the head,
     * so the newest faces are extracted first.
     */
    LinkedBlockingDeque<FaceImageWrap> extractQueue = new LinkedBlockingDeque<>();
    LinkedBlockingDeque<DetectFaceImageTask> detectFaceImageTasks = new LinkedBlockingDeque<>();

    /**
     * Keyed by engine face id. It is concurrent because extraction callbacks write it, the handler
     * thread removes from it, and callers read it.
     */
    ConcurrentHashMap<Integer, OneFaceId> oneFaceIdMap = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, Bitmap> liveFaceImageCache = new ConcurrentHashMap<>();
    /**
     * The number of ExtractWorker threads init starts; all of them share extractQueue.
     */
    private static final int extractPoolSize = 30;
    private FaceEngineServiceImpl mFaceEngineService;
    private LocalFdServer localFdServer;
    OnFaceListChangeListener mOnFaceListChangeListener;
    /**
     * Built in init from config.detectFreq. It decides whether a frame's faces are queued for
     * extraction. Frames it rejects are still added to the caller's result list.
     */
    FllowController detectFllowController;
    /**
     * Only stores the context and hands it to the ContextWraper singleton. No engine or thread
     * exists until init is called.
     */
    public ArcFaceDetector(Context ctx) {
        context = ctx;
        logViewer = LogViewer.getInstance();
        ContextWraper.getInstance().setAppContext(ctx);

    }

    /**
     * Starts the "fresh-face-pool" thread, and every handler message runs there. Each
     * MSG_FRESHPOOL runs a sweep and then posts itself again, so once putFaceResult posts the
     * first one, sweeps repeat every FACE_POOL_FRESH_DURATION.
     */
    public void initThreadHandler() {
        HandlerThread handlerThread = new HandlerThread("fresh-face-pool");
        handlerThread.start();
        facePoolFreshHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FRESHPOOL:
                        checkExpireFace();
                        sendEmptyMessageDelayed(MSG_FRESHPOOL, FACE_POOL_FRESH_DURATION);
                        break;
                }
            }
        };
    }

    /**
     * The steps run in order: choose the config, build the flow controller, start the local server
     * if needed, create the engine service and the handler, start the workers, then register with
     * EventBus so onMessageEvent can receive test images.
     */
    public void init(Config config) {
        Log.d(TAG, "init ArcFaceDetector");
        if (null != config) {
            this.config = config;
        }
        // Reads this.config rather than the parameter, so a null argument gives the default
        // detectFreq of 10.
        detectFllowController = new FllowController(this.config.detectFreq);

        if (this.config.extractMode == Config.EXTRACT_MODE_LOCAL) {
            localFdServer = new LocalFdServer();

            // LocalFdServer.init runs on its own thread, so init returns before the local server
            // has finished starting; it is given this detector.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    localFdServer.init(context, ArcFaceDetector.this);
                }
            }).start();
        }
        mFaceEngineService = new FaceEngineServiceImpl();
        initThreadHandler();
        mFaceEngineService.init(context);
        // Each worker blocks on extractQueue.take() until a face arrives.
        for (int i = 0; i < extractPoolSize; i++) {
            new Thread(new ArcFaceDetector.ExtractWorker(i)).start();
        }
        EventBus.getDefault().register(this);

    }

    /**
     * Only detect and nvDetect call this, and only with a non-empty list. For 3 faces it adds 3 to
     * faceDetect, sets currentFaceCount to 3, calls onFaceDetect(3) and appends all 3 FaceInfo
     * objects to resultList. It then queues the 3 faces only if the flow controller allows it. It
     * always empties detectedFaces before returning.
     */
    public void processDetectData(List<FaceImageWrap> detectedFaces, List<FaceInfo> resultList, long detectStartTs) {
        Log.i(TAG, "processDetectData, faceCount: " + detectedFaces.size());
        // In justMax mode the id of the first face in the list is recorded for
        // getMaxFaceModeLastFaceId.
        if (config.justMax && detectedFaces.size() > 0) {
            maxFaceModeLastFaceId = detectedFaces.get(0).face.getFaceId();
        }

        globalInfo.faceDetect += detectedFaces.size();
        // Measured from detectStartTs, the timestamp the caller passed in, so any wait before
        // detect was called is counted too.
        globalInfo.dtime = System.currentTimeMillis() - detectStartTs;
        globalInfo.currentFaceCount = detectedFaces.size();
        if (mOnFaceListChangeListener != null && detectedFaces.size() > 0) {
            mOnFaceListChangeListener.onFaceDetect(detectedFaces.size());
        }
        if (detectedFaces != null && detectedFaces.size() > 0) {
            for (FaceImageWrap faceImage : detectedFaces) {
                resultList.add(faceImage.face);
                Log.d(TAG, "1-faceId: " + faceImage.face.getFaceId() + ", " + faceImage.face.toString());
            }
        }
        if (detectFllowController.checkAllowPass()) {


            // offerFirst keeps pushing at the head: faces A, B, C offered in that order leave C at
            // the head, so a worker takes C first.
            for (FaceImageWrap oneFace : detectedFaces) {
                if (!extractQueue.offerFirst(oneFace)) {
                    Log.d(TAG, "detect-worker: extractQueue full!!!");
                }
            }
            globalInfo.extractQSize = extractQueue.size();
            if (detectedFaces.size() != 0) {
                Log.d(TAG, "detect-worker delay: " + (System.currentTimeMillis() - detectStartTs) + ", face-count: " + detectedFaces.size() + ", extractQueue-count: " + extractQueue.size() + ", use time: " + (System.currentTimeMillis() - detectStartTs));
            }
        } else {
            Log.i(TAG, "processDetectData depart, because of checkAllowPass");
        }
        // The caller's list is empty afterwards; resultList still holds the FaceInfo objects.
        detectedFaces.clear();

    }
    /**
     * Counts the request and lets the engine fill a fresh list from the bitmap, using the justMax
     * and checkLive settings. resultList is appended to and not cleared, so the logged size
     * includes entries the caller already had.
     */
    public void detect(Bitmap bitmap, long ts, List<FaceInfo> resultList) {
        Log.i(TAG, "processDetectData, faceCount ------------- >");
        globalInfo.detectReqCounter.reportCount();
        List<FaceImageWrap> detectedFaces = new ArrayList<>();
        mFaceEngineService.detectFacesImage(bitmap, detectedFaces, config.justMax, config.checkLive);
        if(detectedFaces.size() > 0){
            globalInfo.currentFaceCount = detectedFaces.size();
            processDetectData(detectedFaces, resultList, ts);
        }
        else{
            globalInfo.currentFaceCount = 0;
        }
        QLog.i(TAG,"detect, result: "+resultList.size());
    }
    /**
     * Same as detect, but the engine reads a raw w by h frame from data instead of a Bitmap.
     */
    public void nvDetect(byte[] data, int w, int h, long ts, List<FaceInfo> resultList) {
        globalInfo.detectReqCounter.reportCount();
        List<FaceImageWrap> detectedFaces = new ArrayList<>();
        mFaceEngineService.detectFacesImage(data, w, h,detectedFaces, config.justMax, config.checkLive);

        if(detectedFaces.size()>0){
            globalInfo.currentFaceCount = detectedFaces.size();
            processDetectData(detectedFaces, resultList, ts);
        }
        else{
            globalInfo.currentFaceCount = 0;
        }
        QLog.i(TAG,"nvDetect, result: "+resultList.size());
    }

    /**
     * Called by a worker after it hands the crop off. If putFaceResult has not yet created an
     * entry for this id, the crop is recycled rather than kept.
     */
    private void updateLiveFaceIfNeed(int id, Bitmap newFaceImage) {
        // keep the first usable image as the live face, recycle the rest
        OneFaceId oneFaceId = oneFaceIdMap.get(id);
        if (oneFaceId != null && (oneFaceId.liveFaceImage == null || oneFaceId.liveFaceImage.isRecycled())) {
            oneFaceId.liveFaceImage = newFaceImage;
        } else {
            newFaceImage.recycle();
        }

    }

    /**
     * Returns the stored live bitmap only while it is not recycled. The caller does not own it,
     * because release() recycles it when the face expires.
     */
    public Bitmap getLiveFace(int id) {
        OneFaceId oneFaceId = oneFaceIdMap.get(id);
        if (oneFaceId != null && oneFaceId.liveFaceImage != null && !oneFaceId.liveFaceImage.isRecycled()) {
            Log.d(TAG, "live-face, getLiveFace, faceId:  " + id+", "+oneFaceId.liveFaceImage);
            return oneFaceId.liveFaceImage;
        }
        Log.d(TAG, "live-face, getLiveFace, faceId:  " + id+", null");
        return null;
    }

    /**
     * Returns the shared, mutable entry, or null once the face has expired or before its first
     * result.
     */
    public OneFaceId getOnFaceId(int id) {
        return oneFaceIdMap.get(id);
    }

    public boolean isExist(int id) {
        return oneFaceIdMap.containsKey(id);

    }

    /**
     * Every call cancels any pending sweep and posts a new one a second later, so the next sweep
     * runs one second after the latest result. doPassEvent marks that a face got its first info
     * and leads to onFaceListChanged. newResult marks that a face's info was replaced and leads to
     * onFaceChanged.
     */
    public void putFaceResult(OneFaceFrame result) {

        long now = System.currentTimeMillis();
        facePoolFreshHandler.removeMessages(MSG_FRESHPOOL);
        facePoolFreshHandler.sendEmptyMessageDelayed(MSG_FRESHPOOL, FACE_POOL_FRESH_DURATION);
        boolean doPassEvent = false;
        boolean newResult = false;
        if (!isExist(result.faceId)) {
            OneFaceId newItem = new OneFaceId();
            newItem.faceId = result.faceId;
            newItem.firstDetectTs = now;
            oneFaceIdMap.put(result.faceId, newItem);
        }

        OneFaceId currentFace = oneFaceIdMap.get(result.faceId);
        if(currentFace == null){
            Log.e(TAG, "state err, currentFace: "+ currentFace);
            return;
        }
        currentFace.oneFaceFrameList.add(result);
        currentFace.lastDetectTs = now;

        // Reads result.simpleFaceInfo without a check, so callers must pass a frame with info. For
        // example, with faceSimilar 80 and faceMaybeSimilar 60: a first frame at 70 is stored as a
        // guess; a later 75 replaces it; an 85 is confirmed, stored once, and raises
        // onRecognizeUser.
        int similar = result.simpleFaceInfo.getSimilarValue();
        int faceSimilar = DeviceConfigV2.get().getInt("faceSimilar");
        if (similar > faceSimilar) {

            if (currentFace.simpleFaceInfo == null) {
                doPassEvent = true;
            } else {
                newResult = true;
            }
            // Only the first confirmed match is stored. After isFRDone is set, later confirmed
            // frames report the stored info, not the new one, unless none was stored.
            if(!currentFace.isFRDone || currentFace.simpleFaceInfo == null){
                currentFace.simpleFaceInfo = result.simpleFaceInfo;
                currentFace.isFRDone = true;
                notifyRecognizeUser(currentFace.simpleFaceInfo);
            }
            // Runs on every confirmed frame, so onDetectUser and an upload happen for each one,
            // not just the first.
            notifyonDetectUser(currentFace.simpleFaceInfo);
            uploadFaceRecord(currentFace.simpleFaceInfo);
        } else if (result.simpleFaceInfo.getSimilarValue() > DeviceConfigV2.get().getInt("faceMaybeSimilar")) {
            if (currentFace.simpleFaceInfo == null || result.simpleFaceInfo.getSimilarValue() > currentFace.simpleFaceInfo.getSimilarValue()) {
                if (currentFace.simpleFaceInfo == null) {
                    doPassEvent = true;
                } else {
                    newResult = true;
                }
                currentFace.simpleFaceInfo = result.simpleFaceInfo;
            }

        }
        // after more than 20 frames without a match the face is reported as unknown
        if (DeviceConfigV2.get().getBoolean("showUnkownPerson")) {
            if(currentFace.simpleFaceInfo == null){
                // The report fires from the 21st frame on and again on every later frame while the
                // face still has no info.
                if (currentFace.oneFaceFrameList.size() > 20) {
                    currentFace.isFRDone = true;
                    notifyUnknownFaceDetect(currentFace.faceId);
                    doPassEvent = true;
                }
            }

        }


        // The else-if means a list change takes precedence; onFaceChanged is not also sent for the
        // same frame.
        if (doPassEvent) {
            if (mOnFaceListChangeListener != null) {
                mOnFaceListChangeListener.onFaceListChanged();
            }
        } else if (newResult) {

            if (mOnFaceListChangeListener != null) {
                mOnFaceListChangeListener.onFaceChanged(result.faceId);
            }

        }
    }
    /**
     * Removes the image file that uploadFaceRecord uploads; both of its callbacks call this.
     */
    private void delImg(){
        File file = new File("/sdcard/img/face.jpg");
        if(file.exists())
            file.delete();
    }
    /**
     * Writes the bitmap as a quality-100 JPEG to the same fixed path that uploadFaceRecord reads.
     * A null image does nothing, and write errors are printed and swallowed.
     */
    private void  saveImage(Bitmap image) {
        if(image==null){
            return;
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream("/sdcard/img/face.jpg"));
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Runs in two steps. It first uploads the fixed image file. On success it uses the response
     * body as the face URL of a record built from the device MAC, the school in DeviceConfigV2 and
     * the matched user, then posts that record. The file is deleted after either outcome of the
     * first step.
     */
    private void uploadFaceRecord(final SimpleFaceInfo simpleFaceInfo){
        Log.d(TAG, "上传刷脸记录");

        HttpWorker.getInstance().uploadImageTmp("/sdcard/img/face.jpg", new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                Log.d(TAG, "上传刷脸记录fail:"+msg);
                delImg();
            }
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                Log.d(TAG, "上传刷脸记录成功:"+responseData);
                delImg();
                String mac = DeviceUtils.getMac();

                SchoolInfo schoolInfo= DeviceConfigV2.get().getSchoolInfo();
                long userId =simpleFaceInfo.getUserId();
                String userName =simpleFaceInfo.getName();
                DeviceFaceRecordDO faceRecord = new DeviceFaceRecordDO();
                faceRecord.setCreateTime(new Date());
                faceRecord.setFaceUrl(responseData);
                faceRecord.setPackageName(context.getPackageName());
                faceRecord.setMac(mac);
                faceRecord.setUserId(userId);
                faceRecord.setUserName(userName);
                faceRecord.setSchoolId(schoolInfo.getId());
                faceRecord.setSchoolName(schoolInfo.getDeptName());
                HttpWorker.getInstance().addFaceRecord(faceRecord, new HttpWorker.HttpCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(String responseData) {
                        super.onSuccess(responseData);
                        System.out.println(responseData);
                    }
                });

            }
        });
    }
    /**
     * Runs on the handler thread. A face expires when now - lastDetectTs exceeds showFaceTime *
     * 1000. With showFaceTime 3, a face last seen at t is dropped on the first sweep after t +
     * 3000 ms. Any removal leads to a single onFaceListChanged after the loop.
     */
    public void checkExpireFace() {
        boolean doPassEvent = false;
        long now = System.currentTimeMillis();

        // A ConcurrentHashMap key-set iterator tolerates removals made inside the loop.
        for (Integer id : oneFaceIdMap.keySet()) {
            OneFaceId item = oneFaceIdMap.get(id);
            boolean isFaceExpire = now - item.lastDetectTs> DeviceConfigV2.get().getInt("showFaceTime")*1000;
            if (isFaceExpire) {
                if (item.simpleFaceInfo == null) {
                    if (item.isFRDone) {
                        doPassEvent = true;
                    }
                }
                // A face that only ever had a middle-band guess gets onRecognizeUser with that
                // best guess when it leaves.
                if (item.simpleFaceInfo != null && !item.isFRDone) {
                    doPassEvent = true;
                    notifyRecognizeUser(item.simpleFaceInfo);
                }
                liveFaceImageCache.remove(id);
                // release() recycles the live-face bitmap, so getLiveFace returns null from now
                // on.
                oneFaceIdMap.remove(id).release();
                Log.d(TAG, "live-face, recycle, faceId:  " + id);
                doPassEvent = true;
                Log.d(TAG, "face-changed, out: " + item.simpleFaceInfo + ", time: " + (now - item.lastDetectTs));
            }


        }
        if (doPassEvent) {
            if (mOnFaceListChangeListener != null) {
                mOnFaceListChangeListener.onFaceListChanged();
            }
        }
    }

    /**
     * Keeps a face from expiring without adding a frame; an unknown id is ignored.
     */
    public void updateLastTs(int faceId) {
        OneFaceId oneFaceId = oneFaceIdMap.get(faceId);
        if (oneFaceId != null) {
            oneFaceId.lastDetectTs = System.currentTimeMillis();
        }
    }

    /**
     * True after a confirmed match or after the unknown-person rule has fired; false for an id
     * that has no entry.
     */
    public boolean isFRDone(int faceId) {
        OneFaceId oneFaceId = oneFaceIdMap.get(faceId);
        if (oneFaceId != null) {
            return oneFaceId.isFRDone;

        } else {
            return false;
        }
    }

    /**
     * True only when recognition is finished with no info, which is the state the unknown-person
     * rule leaves. A later middle-band guess stored for the face makes this false again.
     */
    public boolean isUnkownPerson(int faceId) {
        OneFaceId oneFaceId = oneFaceIdMap.get(faceId);
        if (oneFaceId != null) {
            return oneFaceId.isFRDone && oneFaceId.simpleFaceInfo == null;

        } else {
            return false;
        }
    }

    /**
     * Returns the same condition as isUnkownPerson.
     */
    public boolean unkownPersonNeedRetry(int faceId) {
        OneFaceId oneFaceId = oneFaceIdMap.get(faceId);
        if (oneFaceId != null) {
            return oneFaceId.isFRDone && oneFaceId.simpleFaceInfo == null;

        } else {
            return false;
        }
    }

    /**
     * Returns the confirmed match or the best guess so far, or null if there is neither or the
     * face is not tracked.
     */
    public SimpleFaceInfo getFRinfo(int faceId) {
        OneFaceId oneFaceId = oneFaceIdMap.get(faceId);
        if (oneFaceId != null) {
            return oneFaceId.simpleFaceInfo;

        } else {
            return null;
        }
    }

    /**
     * id is used only in log lines. The loop never ends: an interrupt is printed and the worker
     * waits again.
     */
    class ExtractWorker implements Runnable {
        int id;

        ExtractWorker(int id) {
            this.id = id;
            Log.d(TAG, "ExtractWorker thread start: " + id);
        }


        @Override
        public void run() {


            while (true) {
                try {
                    FaceImageWrap faceImage = extractQueue.take();
                    Log.d(TAG, "ExtractWorker start extract: " + id);

                    globalInfo.extractQSize = extractQueue.size();
                    // An entry with no crop is skipped without being sent for extraction.
                    if (faceImage.faceImage == null) {
                        logViewer.postLog("faceImage为空");
                        continue;
                    }
                    int faceId = faceImage.face.getFaceId();
                    // "<faceId>-<timestamp>", parsed back in onUserFound
                    String randomInfo = faceId + "" + "-" + System.currentTimeMillis();
                    // Each request gets its own callback carrying the frame timestamp and face
                    // rectangle. An unknown mode throws out of run(), which ends that worker's
                    // thread.
                    switch (config.extractMode) {
                        case Config.EXTRACT_MODE_LOCAL:
                            localFdServer.extractImage(faceImage.faceImage, randomInfo, faceId, new ExtractFaceCallback(faceImage.ts, faceImage.face.getRect()));
                            break;
                        case Config.EXTRACT_MODE_NET_DEVICE:
                            HttpWorker.getInstance().extractFace(faceImage.faceImage, randomInfo, new ExtractFaceCallback(faceImage.ts, faceImage.face.getRect()));
                            break;
                        case Config.EXTRACT_MODE_NET_ALL:
                            HttpWorker.getInstance().extractFaceInSchool(faceImage.faceImage, randomInfo, new ExtractFaceCallback(faceImage.ts, faceImage.face.getRect()));
                            break;
                        default:
                            throw new RuntimeException("extract mode not set");
                    }

                    // The crop is offered as the face's live image only after the extraction
                    // request has been issued.
                    updateLiveFaceIfNeed(faceId, faceImage.faceImage);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * One callback type serves all three extraction modes; it extends HttpWorker.HttpCallback so
     * the local server and HTTP paths report results the same way.
     */
    class ExtractFaceCallback extends HttpWorker.HttpCallback implements ExtractFaceCallbackInterface {

        Rect rect;
        long ts;

        ExtractFaceCallback(long ts, Rect rect) {
            this.ts = ts;
            this.rect = rect;
        }

        @Override
        public void onFailure(int code, String msg) {
            // extractNotWork reflects the most recent outcome from any worker: failure sets it and
            // onSuccess clears it.
            super.onFailure(code, msg);
            Log.e(TAG, "extract face err: " + msg);
            GlobalInfo.getInstance().extractNotWork = true;
        }

        @Override
        public void onSuccess(String responseData) {
            GlobalInfo.getInstance().extractNotWork = false;
            if (responseData != null) {
                try {
                    if (responseData.length() > 0) {
                        ExtractFaceRespone respone = JSON.parseObject(responseData, ExtractFaceRespone.class);
                        QLog.e("face-detect", "extract face done: " + JSON.toJSONString(respone));
                        if (null == respone || null == respone.getFaceUserInfos() || respone.getFaceUserInfos().size() == 0) {
                            return;
                        }

                        String randomId = respone.getId();
                        SimpleFaceInfo userInfo = respone.getFaceUserInfos().get(0);
                        onUserFound(userInfo, randomId);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUserFound(SimpleFaceInfo simpleFaceInfo, String randomId) {
            long detectTs = 0;
            int faceId = -1;
            if (randomId != null && randomId.length() > 0) {
                String[] array = randomId.split("-");
                detectTs = Long.valueOf(array[1]);
                faceId = Integer.valueOf(array[0]);
                GlobalInfo.getInstance().etime = System.currentTimeMillis() - detectTs;
            }

            if (faceId < 0) {
                return;
            }
            simpleFaceInfo.setRandomId(randomId);
            simpleFaceInfo.setTsDetect(ts);
            simpleFaceInfo.setTsExtract(System.currentTimeMillis());

            StringBuilder sb = new StringBuilder();
            sb.delete(0, sb.length());

            if (simpleFaceInfo != null) {
                Log.d(TAG, "extract-worker compare , faceId: " + faceId + ", delay: " + (System.currentTimeMillis() - ts) + ", found: " + simpleFaceInfo.getName() + "(" + simpleFaceInfo.getUserId() + ")" + ", similar: " + simpleFaceInfo.getSimilarValue() + ", dt: " + simpleDateFormat.format(ts));
                OneFaceFrame result = new OneFaceFrame();
                result.faceId = faceId;
                // result.ts is the time the request was sent; ts, set on the info above, is the
                // frame time.
                result.ts = detectTs;
                result.simpleFaceInfo = simpleFaceInfo;
                putFaceResult(result);
            } else {
                Log.d(TAG, "extract-worker compare, , delay: " + (System.currentTimeMillis() - ts) + ", found: null, use time: " + sb.toString());
                OneFaceFrame result = new OneFaceFrame();
                result.faceId = faceId;
                result.ts = detectTs;
                result.simpleFaceInfo = null;
                putFaceResult(result);
            }
        }
    }

    public int getMaxFaceModeLastFaceId() {
        return maxFaceModeLastFaceId;
    }

    /**
     * Returns the live object. Changes to justMax, checkLive or extractMode apply on next use,
     * while detectFreq is read only in init.
     */
    public Config getConfig() {
        return config;
    }

    /**
     * Sorts newest first by tsDetect. compare(a at 2000, b at 5000) returns 3000, which places a
     * after b.
     */
    Comparator comparator = new Comparator<SimpleFaceInfo>() {
        @Override
        public int compare(SimpleFaceInfo arg0, SimpleFaceInfo arg1) {
            return (int) (arg1.getTsDetect() - arg0.getTsDetect());
        }
    };

    /**
     * Builds one entry per user id. If face ids 3 and 8 both belong to user 42, first seen at 1000
     * and 900, the second one found is merged and the kept entry ends with tsDetect 900. The
     * entries are the map's own SimpleFaceInfo objects, so setting faceId, tsDetect and the
     * unknown flag changes the stored info. A null listOut does nothing.
     */
    public void getFaceDump(List<SimpleFaceInfo> listOut) {
        Set<Integer> set = oneFaceIdMap.keySet();
        if(listOut == null){
            return;
        }
        listOut.clear();
        for (Integer id : set) {
            OneFaceId item = oneFaceIdMap.get(id);
            if (item != null && item.simpleFaceInfo != null) {
                boolean merge = false;
                for (SimpleFaceInfo f : listOut) {
                    if (f.getUserId() == item.simpleFaceInfo.getUserId()) {
                        if (item.getFirstDetectTs() < f.getTsDetect()) {
                            f.setTsDetect(item.getFirstDetectTs());
                        }
                        merge = true;

                    }
                }
                if (!merge) {
                    item.simpleFaceInfo.setFaceId(id);
                    item.simpleFaceInfo.setTsDetect(item.firstDetectTs);
                    item.simpleFaceInfo.setUnkown(false);
                    listOut.add(item.simpleFaceInfo);
                }
            }
        }
        Collections.sort(listOut, comparator);
    }

    /**
     * Each notify helper does nothing when no listener is set.
     */
    private void notifyUnknownFaceDetect(int faceId) {
        if (null != mOnFaceListChangeListener) {
            mOnFaceListChangeListener.onUnknownFaceDetect(faceId);
        }
    }

    private void notifyonDetectUser(SimpleFaceInfo f) {
        if (null != mOnFaceListChangeListener) {
            mOnFaceListChangeListener.onDetectUser(f);
        }
    }

    private void notifyRecognizeUser(SimpleFaceInfo f) {
        if (null != mOnFaceListChangeListener) {
            mOnFaceListChangeListener.onRecognizeUser(f);
        }
    }

    public void setOnFaceListChangeListener(OnFaceListChangeListener l) {
        mOnFaceListChangeListener = l;
    }



    /**
     * Callbacks arrive on different threads: onFaceDetect on the detecting thread, putFaceResult
     * events on extraction callback threads, and sweep events on the fresh-face-pool thread.
     */
    public interface OnFaceListChangeListener {
        void onFaceListChanged();

        void onFaceIn(String msg);

        void onBackStateChange(String state);

        void onFaceChanged(int id);

        void onFaceDetect(int size);

        void onUnknownFaceDetect(int faceId);

        void onDetectUser(SimpleFaceInfo userInfo);

        void onRecognizeUser(SimpleFaceInfo userInfo);
    }



    /**
     * extractMode chooses the ExtractWorker branch and defaults to the per-device network service;
     * justMax and checkLive are passed to the engine on every detect call.
     */
    public static class Config {
        public static final int EXTRACT_MODE_LOCAL = 0;
        public static final int EXTRACT_MODE_NET_DEVICE = 1;
        public static final int EXTRACT_MODE_NET_ALL = 2;
        public int extractMode = EXTRACT_MODE_NET_DEVICE;
        public boolean justMax = false;
        public boolean checkLive = true;
        public int maxYaw = 25;
        public int maxPitch = 25;
        public int detectFreq = 10;
    }

    /**
     * One extraction result for one engine face id; ts is the time the request was sent.
     */
    public static class OneFaceFrame {
        int faceId;
        long ts;
        SimpleFaceInfo simpleFaceInfo;
    }

    /**
     * The accumulated state of one engine face id from its first result until it expires.
     * oneFaceFrameList grows by one for each result, and its size drives the 20-frame unknown
     * rule.
     */
    public static class OneFaceId {
        int faceId;
        long firstDetectTs;
        long lastDetectTs;
        long lastFrTs;
        SimpleFaceInfo simpleFaceInfo;
        Bitmap liveFaceImage;
        /**
         * Volatile because callback threads set it while callers read it through isFRDone and
         * isUnkownPerson.
         */
        volatile boolean isFRDone = false;
        List<OneFaceFrame> oneFaceFrameList = new ArrayList<>();

        public long getFirstDetectTs() {
            return firstDetectTs;
        }

        public void setFirstDetectTs(long firstDetectTs) {
            this.firstDetectTs = firstDetectTs;
        }

        public void release() {
            if (liveFaceImage != null) {
                liveFaceImage.recycle();
                liveFaceImage = null;
            }
        }
    }

    /**
     * Pairs a bitmap with its capture timestamp.
     */
    private class DetectFaceImageTask {
        public Bitmap bufferedImage;
        public long ts;

        public DetectFaceImageTask(Bitmap image, long ts) {
            bufferedImage = image;
            this.ts = ts;
        }
    }

    /**
     * EventBus runs this on a background thread. It decodes the file, runs detect on a fresh list
     * stamped with the current time, and logs success or failure by whether any face was found,
     * with the elapsed time. A file that cannot be decoded is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventTestDetectImage event) {
        Bitmap bitmap =  BitmapFactory.decodeFile(event.getPath());
        if(bitmap!=null){
            List<FaceInfo> resultList = new ArrayList<>();
            long start = System.currentTimeMillis();

            detect(bitmap, System.currentTimeMillis(), resultList);
            if(resultList.size()==0){
                QLog.e("face-detect-fail", "detect fail, use: "+(System.currentTimeMillis() - start));
            }
            else{
                QLog.e("face-detect-fail", "detect success, use: "+(System.currentTimeMillis() - start)  );
            }
        }

    }
    
}
