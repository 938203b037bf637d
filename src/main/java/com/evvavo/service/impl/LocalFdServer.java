/*
 * Runs a background face-recognition pipeline. extractImage copies each face bitmap and queues it,
 * and the worker threads started by init consume that queue. Each worker takes the widest queued
 * face and recycles the rest. It then detects exactly one face, extracts its feature, runs a
 * liveness check and compares the feature against every locally cached feature. The best match,
 * combined with the user's cached details, goes to the request's callback along with its randomId.
 * Nothing consumes the queue until init has started the workers, and each queued copy belongs to
 * the pipeline until it is recycled.
 */
package com.evvavo.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.LivenessInfo;
import com.evvavo.detector.ArcFaceDetector;
import com.evvavo.detector.ExtractFaceCallbackInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import link.qingzhou.arclib.FaceEngineUtil;
import link.qingzhou.common.ContextWraper;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.utils.ImageUtil;
import link.qingzhou.common.utils.LogViewer;
import link.qingzhou.common.utils.RecordReporter;

/**
 * 人脸特征提取+人脸搜索
 */
public class LocalFdServer {
  /**
   * Number of ExtractWorker threads init starts. Each worker builds its own pair of engines in
   * its constructor.
   */
  private static final int extractPoolSize = 1;
  FaceEngineServiceImpl faceEngineService;
  LogViewer logViewer;
  ArcFaceDetector arcFaceDetector;

  private static final String TAG = "LocalFdServer";
  /**
   * Shared by extractImage (the producer) and every worker. It is a raw type, so each item is cast
   * to LocalExtractData when taken.
   */
  LinkedBlockingDeque extractQueue = new LinkedBlockingDeque();


  /**
   * Sets arcFaceDetector and logViewer before any worker thread starts, so the workers see both
   * when they first read them.
   */
  public void init(Context context, ArcFaceDetector arcFaceDetector){
    Log.d(TAG, "init LocalFdServer");
    faceEngineService = new FaceEngineServiceImpl();
    faceEngineService.init(context);
    logViewer = LogViewer.getInstance();
    this.arcFaceDetector = arcFaceDetector;

    for (int i=0; i<extractPoolSize; i++)
      new Thread(new ExtractWorker(i)).start();
  }



  /**
   * 复制人脸图片并放入待解析队列
   *
   * @param faceImage
   * @param randomId 人脸唯一标识
   * @param faceId
   * @param callback
   */
  public void extractImage(Bitmap faceImage, String randomId, int faceId, ExtractFaceCallbackInterface callback){
    // Queues an immutable copy (mutable flag false), so the caller may reuse or recycle its own
    // bitmap; the copy is recycled by the worker that handles it.
    Bitmap copyImage = faceImage.copy(faceImage.getConfig(),false);
    LocalExtractData data = new LocalExtractData(copyImage,randomId,faceId,callback);
    // The deque has no capacity limit, so offer does not block and does not drop the item.
    extractQueue.offer(data);
  }



  /**
   * 选择队列中最大人脸
   * */
  private LocalExtractData getBestFace(){
    try {
      // take blocks until at least one item exists. The loop then drains whatever is already
      // queued and keeps only the widest. Example: widths 120, 200, 150 keep 200 and recycle 120
      // and 150; on equal widths the earlier item is kept.
      LocalExtractData firstImage=(LocalExtractData)extractQueue.take();
      while (extractQueue.size() > 0) {
        LocalExtractData currentImage=(LocalExtractData) extractQueue.take();
        if (currentImage.faceImage.getWidth() > firstImage.faceImage.getWidth()){
          firstImage.recycle();
          firstImage=currentImage;
        }else {
          currentImage.recycle();
        }
      }
      return firstImage;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Reached only when take is interrupted; otherwise take waits for data.
    return null;
  }

  class LocalExtractData{
    Bitmap faceImage;
    String randomId;
    ExtractFaceCallbackInterface callback;
    int faceId;

    public LocalExtractData(Bitmap faceImage, String randomId, int faceId, ExtractFaceCallbackInterface callback){
      this.faceImage = faceImage;
      this.randomId = randomId;
      this.callback = callback;
      this.faceId=faceId;
    }

    /**
     * A bitmap that is already recycled is left as it is, so calling recycle twice does nothing
     * more.
     */
    public void recycle() {
      if (faceImage!=null) {
        if (!faceImage.isRecycled()){
          faceImage.recycle();
          faceImage=null;
        }
      }
    }
  }


  /**
   * 从队列中取人脸，提取特征并搜索
   */
  class ExtractWorker implements Runnable{
    int id;
    /**
     * Video-mode engine, used for detection, feature extraction and comparison in
     * extractAndSearch.
     */
    FaceEngine faceEngine;
    /**
     * Image-mode engine, used only for the process and getLiveness step.
     */
    FaceEngine flEngine;

    ExtractWorker(int id){
      this.id = id;

      faceEngine = FaceEngineUtil.createFaceEngine(ContextWraper.getInstance().getAppContext(),
          FaceFeatureBuilder.ASF_DETECT_MODE_VIDEO,
          FaceEngineConfig.ASF_OP_0_HIGHER_EXT,
          4,
          1,
          FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
      flEngine = FaceEngineUtil.createFaceEngine(ContextWraper.getInstance().getAppContext(),
          FaceFeatureBuilder.ASF_DETECT_MODE_IMAGE,
          FaceEngineConfig.ASF_OP_0_HIGHER_EXT,
          4,
          1,
          128);

      // Only a missing faceEngine is reported here; run retries creating either engine when it is
      // missing.
      if (faceEngine == null){
        GlobalInfo.getInstance().reportErr(4);
      }
      Log.d(TAG, "ExtractWorker thread start: "+id);
    }
    @Override
    public void run() {
      while(true){
        try {
          Log.i(TAG, "extractQueue size: "+extractQueue.size());
          Log.i(TAG, "Thread: "+id);

          Log.i(TAG, "faceEngine: "+(faceEngine == null));
          LocalExtractData data = getBestFace();
          if (data != null) {
            // Once the detector marks this faceId as recognised, every item still queued is
            // drained and recycled along with the current one, so no further work is spent on it.
            if (arcFaceDetector.isFRDone(data.faceId)) {
            //如果人脸ID已经识别成功
              logViewer.postLog("faceId已经识别完成" + data.faceId);
              Object queued;
              while ((queued = extractQueue.poll()) != null) {
                ((LocalExtractData) queued).recycle();
              }
              data.recycle();
              continue;
            }
            // In justMax mode, a face whose id differs from the latest largest face is dropped
            // without recognition.
            if (arcFaceDetector.getConfig().justMax && data.faceId != arcFaceDetector.getMaxFaceModeLastFaceId()) {
              //如果最大人脸ID不一样，说明人脸已经移出，不再识别
              logViewer.postLog("人脸已移出，faceId: " + data.faceId);
              data.recycle();
              continue;
            }

            long start = System.currentTimeMillis();
            //对人脸数据进行检测
            if (faceEngine!=null && flEngine!=null) {
              extractAndSearch(faceEngine, flEngine, data);
            }else if (faceEngine==null) {
              faceEngine = FaceEngineUtil.createFaceEngine(ContextWraper.getInstance().getAppContext(),
                  FaceFeatureBuilder.ASF_DETECT_MODE_VIDEO,
                  FaceEngineConfig.ASF_OP_0_HIGHER_EXT,
                  4,
                  1,
                  FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
            }else {
              flEngine = FaceEngineUtil.createFaceEngine(ContextWraper.getInstance().getAppContext(),
                  FaceFeatureBuilder.ASF_DETECT_MODE_IMAGE,
                  FaceEngineConfig.ASF_OP_0_HIGHER_EXT,
                  4,
                  1,
                  128);
            }
            // extractAndSearch may already have recycled and nulled faceImage; recycle tolerates
            // both states.
            data.recycle();
            Log.d(TAG, "fd-search use time: " + (System.currentTimeMillis() - start));
          }else{
            logViewer.postLog("没有待解析的人脸数据");
            Thread.sleep(500);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void extractAndSearch(FaceEngine faceEngine, FaceEngine flEngine, LocalExtractData data){
    logViewer.postLog("开始解析人脸数据...");

    // Stops with a log entry when the image was never set or has already been recycled.
    if (data==null||data.faceImage==null||data.faceImage.isRecycled()) {
      logViewer.postLog("人脸搜索失败：图片为null");
      return;
    }
    FaceFeature faceFeature = new FaceFeature();
    //人脸信息集合
    List<FaceInfo> faceInfoList = new ArrayList<>();

    byte bgr[] = ImageUtil.bitmapToBgr(data.faceImage);

    //从图片中检测人脸
    int error = faceEngine.detectFaces(bgr, data.faceImage.getWidth(), data.faceImage.getHeight(), FaceEngine.CP_PAF_BGR24, faceInfoList);
    // Exactly one detected face is required; zero or several faces abort the search.
    if (error != 0) {
      logViewer.postLog("检测人脸失败："+error);
      Log.e(TAG, "detectFaces: " + error);
      return;
    } else if (faceInfoList.size() != 1) {
      logViewer.postLog("检测人脸失败，人脸数："+faceInfoList.size());
      Log.e(TAG, "detectFaces fail, face size: " + faceInfoList.size());
      return;
    }

    FaceInfo faceInfo = faceInfoList.get(0);

    //从图片中抽取人脸特征
    int extractError = faceEngine.extractFaceFeature(bgr,
        data.faceImage.getWidth(), data.faceImage.getHeight(), FaceEngine.CP_PAF_BGR24,
        faceInfo, faceFeature);
    // 81925 is the low-confidence code in ErrorInfoHelper and stops here. Any other nonzero
    // extractError still goes through the liveness check and image save, and is only reported at
    // the end.
    if (extractError == 81925){
      Log.e(TAG, "extractFaceFeature err: 人脸置信度低");
      logViewer.postLog("检测人脸失败，人脸置信度低");
      return;
    }
    //活体检测
    long livenessStart = System.currentTimeMillis();
    // Liveness runs on the same BGR bytes and the face list from detection.
    error=flEngine.process(bgr,
        data.faceImage.getWidth(),
        data.faceImage.getHeight()
        , FaceEngine.CP_PAF_BGR24, faceInfoList, 128);
    Log.d(TAG, "liveness time :" + (System.currentTimeMillis() - livenessStart));
    if (error != 0) {
      Log.e(TAG, "process code :" + error);
      logViewer.postLog("活体检测失败："+error);
      return;
    } else {
      List<LivenessInfo> livenessInfoList = new ArrayList<>();
      error = flEngine.getLiveness(livenessInfoList);
      Log.d(TAG, "liveness:" + JSON.toJSONString(livenessInfoList));
      if (error != 0) {
        logViewer.postLog("人脸置信度低："+error);
        return;
      } else {
        if (livenessInfoList.isEmpty()) {
          Log.e(TAG, "检测人脸无活体结果");
          return;
        }
        int liveness=livenessInfoList.get(0).getLiveness();
        // Only the first liveness entry is checked, and only the value 1 lets the search continue.
        if (liveness != 1) {
          Log.e(TAG, "检测人脸非活体");
          return;
        }
      }
    }

    // The image is saved only after liveness passes and is recycled immediately afterwards, so
    // code below must not read faceImage.
    RecordReporter.get().saveLiveFaceImage(data.faceImage,data.randomId);//在抽取特征后发现活体
    data.faceImage.recycle();
    data.faceImage=null;

    if (extractError == 0) {
      FaceFeature targetFaceFeature = new FaceFeature();
      FaceSimilar faceSimilar = new FaceSimilar();

      // Only scores strictly above 0 can win. If every comparison fails or scores 0, maxIndex
      // stays -1 and no callback is made. Example: scores 0.4, 0.7, 0.7 select index 1, the first
      // of the tied highest values.
      float maxScore = 0.0f;

      int maxIndex = -1;

      List<FaceFeatureCache> faceFeatureCaches = LocalCacheWorker.get().getLocalFaceCache();
      if (faceFeatureCaches!=null && faceFeatureCaches.size() != 0) {
        long compareMillis=0;
        for (int i = 0; i < faceFeatureCaches.size(); i++) {
          // One FaceFeature object is refilled for each cached entry instead of allocating one per
          // comparison.
          targetFaceFeature.setFeatureData(faceFeatureCaches.get(i).getFaceFeatureByte());

          long compareStart = System.currentTimeMillis();
          //单个特征进行人脸比对
          error = faceEngine.compareFaceFeature(faceFeature, targetFaceFeature, faceSimilar);

          compareMillis+=(System.currentTimeMillis()-compareStart);

          // A failed comparison is skipped and leaves the current best unchanged.
          if (error == 0) {
            if (faceSimilar.getScore() > maxScore) {
              maxScore = faceSimilar.getScore();
              maxIndex = i;
            }
          }
        }

        Log.d(TAG, "fd-search compare use time" + compareMillis);

        FaceFeatureCache fc;
        if (maxIndex>=0){
          fc= faceFeatureCaches.get(maxIndex);
        }else {
          fc=null;
        }

        // Any best score above 0 is reported; this method applies no further threshold.
        if (fc != null) {
          if (data.callback != null){
            SimpleFaceInfo simpleFaceInfo = new SimpleFaceInfo();
            long userId = fc.getUserId();
            UserInfoCache userInfoCache = LocalCacheWorker.get().getUserInfo(userId);
            // A matched feature without cached user details ends the search without calling the
            // callback.
            if (userInfoCache==null){
              Log.e(TAG, "has faceInfo, but has no user info cached!");
              return;
            }
            simpleFaceInfo.setUserId(fc.getUserId());
            simpleFaceInfo.setName(userInfoCache.getName());
            simpleFaceInfo.setDepartmentName(userInfoCache.getDeptName());
            simpleFaceInfo.setSimilarValue(FaceEngineUtil.timesHundred(maxScore));

            simpleFaceInfo.setAvatar(userInfoCache.getAvatar());

            simpleFaceInfo.setFaceId(data.faceId);

            data.callback.onUserFound(simpleFaceInfo,data.randomId);

            String logMsg=String.format("识别结果：%s, 相似度：%d",simpleFaceInfo.getName(),simpleFaceInfo.getSimilarValue());
            logViewer.postLog(logMsg);
            Log.i(TAG, logMsg);
          }

        }
        // Requires randomId to contain a dash followed by a number. Otherwise split indexing or
        // parsing throws a runtime exception, which the InterruptedException catch in run does not
        // handle.
        long ts2 = Long.valueOf(data.randomId.split("-")[1]);
      } else {
        Log.e(TAG, "no face feature cached");
      }
    } else {
      logViewer.postLog("提取人脸特征失败： "+extractError);
      Log.e(TAG, "extractFaceFeature err: " + extractError);
    }
  }
}
