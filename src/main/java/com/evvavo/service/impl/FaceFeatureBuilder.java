/*
 * Builds face recognition features for cached user entries. init must run first: it creates one
 * image-mode engine limited to a single face with detection and recognition, and it starts a
 * worker thread. build walks the entries and, for each one with no feature bytes or a version
 * other than "3.1", downloads the user image, decodes it and runs extract. It then stores the
 * feature and marks it "3.1", writes the whole list to ACache in batches and updates a floating
 * progress display.
 */
package com.evvavo.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import link.qingzhou.arclib.FaceEngineUtil;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.cache.IFaceFeatureBuilder;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.FloatingProgressUtils;
import link.qingzhou.common.utils.ImageUtil;
import link.qingzhou.common.utils.LogViewer;

public class FaceFeatureBuilder implements IFaceFeatureBuilder{

    private static final String TAG = "FaceFeatureBuilder";

    FaceEngine faceEngine;
    LogViewer logViewer;
    Context context;
    HandlerThread workerThread;
    Handler handler;

    /**
     * Decodes downloaded images as ARGB_8888, the config set in init before any build.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();

    @Override
    public void init(Context context) {
        Log.i(TAG, "init");
        this.context = context;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Uses image mode, priority code 1, scale 4 and at most one face, so extract sees at most
        // one detected face. A null engine is reported as error 4.
        faceEngine = FaceEngineUtil.createFaceEngine(context, ASF_DETECT_MODE_IMAGE, ASF_OP_0_ONLY, 4, 1,
                FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);

        if (faceEngine == null){
            GlobalInfo.getInstance().reportErr(4);
        }

        logViewer = LogViewer.getInstance();

        // A repeated init stops the earlier worker thread before starting a new one.
        if (workerThread != null){
            workerThread.quitSafely();
        }
        workerThread = new HandlerThread("face-builder-worker");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    /**
     * Mutates the given entries in place. Entries that already have feature bytes at version "3.1"
     * are counted for progress but not processed.
     */
    @Override
    public void build(List<FaceFeatureCache> faceFeatureCaches) {
        if (faceFeatureCaches == null || faceFeatureCaches.size() == 0){
            Log.i(TAG, "build, size: 0");
            return;
        }
        Log.i(TAG, "build, size: " + faceFeatureCaches.size());
        int build = 0;
        int progress;
        int num = 0;
        int size = faceFeatureCaches.size();

        ACache cache = ACache.get(context);
        FloatingProgressUtils.getInstance().showFaceBuild(0, 0 + "/" + size);
        for (FaceFeatureCache faceFeature : faceFeatureCaches) {
            build++;
            // An entry needs extraction when its feature bytes are null or empty, or when its
            // version is not exactly "3.1".
            if (faceFeature.getFaceFeatureByte() == null || faceFeature.getFaceFeatureByte().length == 0
            || !"3.1".equals(faceFeature.getVer())) {
                num ++;
                // 没有特征或版本不符，提取特征
                try {

                    // get() blocks the calling thread until the download finishes or throws; a
                    // thrown exception is caught below and only skips this entry.
                    File file = Glide.with(context)
                            .load(Uri.parse(faceFeature.getUserFaceImg()))
                            .downloadOnly(1000, 1000)
                            .get();
                    if (file != null){
                        Log.i(TAG, "build face: " + faceFeature.getId() + ", download success: " + file.getAbsolutePath());
                        Bitmap bitmap;
                        try (FileInputStream in = new FileInputStream(file)) {
                            // The stream is closed by try-with-resources before extraction; a
                            // failed decode yields null, which extract rejects.
                            bitmap = BitmapFactory.decodeStream(in, null, options);
                        }
                        byte[] data = extract(faceEngine, bitmap);
                        if (data != null && data.length > 0) {
                            Log.i(TAG, "build face: " + faceFeature.getId() + ", extract success");
                            faceFeature.setVer("3.1");
                            faceFeature.setFaceFeatureByte(data);
                        } else {
                            Log.i(TAG, "build face: " + faceFeature.getId() + ", extract fail");
                        }
                    } else {
                        Log.i(TAG, "build face: " + faceFeature.getId() + ", download fail");
                    }

                    // num counts entries that needed extraction, whether or not extraction
                    // succeeded. The full list is written as JSON under key "face" after each 100
                    // of them; with 250 such entries, writes happen after the 100th and the 200th.
                    if (num >= 100){ // 每处理一百张进行分片存储
                        Log.i(TAG, "build: 进行分片存储");
                        cache.put("face", JSON.toJSONString(faceFeatureCaches));
                        num = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "build face: " + faceFeature.getId() + " exception, msg: " + e.getMessage());
                }
            }
            // Progress counts every entry: 3 of 8 gives 3 × 100.0 / 8 = 37.5, truncated to 37.
            progress = (int) (build * 100.0 / size);
            FloatingProgressUtils.getInstance().showFaceBuild(progress, build + "/" + size);
            Log.i(TAG, "build: 人脸进度：" + build + "/" + size);
        }

        FloatingProgressUtils.getInstance().removeTask("face_build");
        Log.i(TAG, "build face success");
    }

    public static final int ASF_OP_0_ONLY = 1;
    public static final int ASF_OP_90_ONLY = 2;
    public static final int ASF_OP_270_ONLY = 3;
    public static final int ASF_OP_180_ONLY = 4;
    public static final int ASF_OP_0_HIGHER_EXT = 5;

    /**
     * Detect-mode values passed to engine creation; FaceEngineServiceImpl compares its detectMode
     * field against them.
     */
    public static final long ASF_DETECT_MODE_VIDEO = 0x00000000L;
    public static final long ASF_DETECT_MODE_IMAGE = 0xFFFFFFFFL;


    /**
     * Returns feature bytes only when the bitmap is non-null, detection succeeds, exactly one face
     * is found and extraction returns 0; every other case returns null.
     */
    private byte[] extract(FaceEngine faceEngine, Bitmap bitmap) {
        logViewer.postLog("开始解析人脸数据...");
        if (bitmap == null){
            logViewer.postLog("人脸搜索失败：图片为null");
            Log.e(TAG, "bitmap is null");
            return null;
        }

        FaceFeature feature = new FaceFeature();
        List<FaceInfo> faceInfoList = new ArrayList<>();

        Point wh = new Point();
        byte[] data = ImageUtil.bitmapToBgr(bitmap, wh);

        // wh receives the width and height that bitmapToBgr produced, and these are used for both
        // detection and extraction.
        int code = faceEngine.detectFaces(data, wh.x, wh.y, FaceEngine.CP_PAF_BGR24, faceInfoList);
        // 检测失败
        if (code != 0){
            logViewer.postLog("检测人脸失败：" + code);
            Log.e(TAG, "detectFaces: " + code);
            return null;
        }

        // 不是1张人脸
        if (faceInfoList.size() != 1){
            // Zero faces and several faces are rejected alike, so a feature always belongs to a
            // single unambiguous face.
            logViewer.postLog("检测人脸失败，人脸数：" + faceInfoList.size());
            Log.e(TAG, "detectFaces fail, face size: " + faceInfoList.size());
            return null;
        }

        // 检测到一张人脸
        long start = System.currentTimeMillis();

        FaceInfo faceInfo = faceInfoList.get(0);
        code = faceEngine.extractFaceFeature(data, wh.x, wh.y, FaceEngine.CP_PAF_BGR24, faceInfo, feature);
        // Only code 81925 gets an extra message; any other nonzero code returns null without a
        // log.
        if (code == 0){
            // 人脸特征提取成功
            return feature.getFeatureData();

        } else if (code == 81925) {
            // 人脸置信度低
            Log.e(TAG, "extractFaceFeature err: 人脸置信度低");
            logViewer.postLog("检测人脸失败，人脸置信度低");
            return null;
        }
        return null;
    }

}
