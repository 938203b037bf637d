/*
 * Stores face recognition settings: thresholds, the detection region, decoding and selection
 * modes, capture and alarm switches, and temperature options. `configCheck` checks the numeric
 * fields and the detection rectangle in a fixed order and returns the code of the first failure,
 * or 0. It may also rewrite the decoding type. Apart from that, the getters and setters store and
 * return values without validating them.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.graphics.Rect;
import android.util.Log;

/**
 * @ClassName FaceConfig.java
 * @Description 人脸识别规则信息
 */
public class FaceConfig {
    // 检测规则
    private Rect detectRect;

    // 云边阈值
    // 人脸识别阈值
    private float faceSim;
    // 人脸检测阈值
    private float faceScore;
    // 活体阈值
    private float liveThreshold;
    // 眼睛最小间距
    private int eyeDistance;
    // 解码类型
    private int nDecType;
    // 人脸选取规则
    private int nFaceSelectType;
    // 识别抓拍
    private boolean isRecogCapture = true;
    // 陌生人报警
    private boolean isAlarmStrange = false;
    // 陌生人触发间隔（含陌生人）
    private int strangeDelayMs = -1;
    // 人脸识别结果是否显示人脸属性
    private boolean isAttr = false;
    // 人脸识别结果是否显示人脸距离
    private boolean isDistance = false;
    // 人脸识别间隔
    private int recogInterval = 0;
    private int certFaceTimeout = 5;
    /**
     * The default face library limit is 50000. `configCheck` does not range-check it.
     */
    private int maxFaceLibLimit = 50000;
    private boolean isSmartLight = false;
    // 识别图片是否压缩存储
    private boolean isCompressFacePic = false;
    // 识别图片是否上传
    private boolean isUpload = false;
    // 测温矩形区域
    private Rect temperatureRect;
    // 体温修正
    private float tempAdjust = 0.0f;

    /**
     * All float and int fields without an initializer start at zero, and both rectangles start as
     * null. Because faceSim is 0, a freshly built config fails `configCheck` with 1210 until
     * faceSim is set to at least 0.5.
     */
    public FaceConfig() {

    }

    public int getStrangeDelayMs() {
        return strangeDelayMs;
    }

    public void setStrangeDelayMs(int strangeDelayMs) {
        this.strangeDelayMs = strangeDelayMs;
    }

    public boolean isCompressFacePic() {
        return isCompressFacePic;
    }

    public void setCompressFacePic(boolean compressFacePic) {
        isCompressFacePic = compressFacePic;
    }

    public boolean isSmartLight() {
        return isSmartLight;
    }

    public void setSmartLight(boolean smartLight) {
        isSmartLight = smartLight;
    }

    public int getMaxFaceLibLimit() {
        return maxFaceLibLimit;
    }

    public void setMaxFaceLibLimit(int maxFaceLibLimit) {
        this.maxFaceLibLimit = maxFaceLibLimit;
    }

    public float getFaceSim() {
        return faceSim;
    }

    public void setFaceSim(float faceSim) {
        this.faceSim = faceSim;
    }

    public float getFaceScore() {
        return faceScore;
    }

    /**
     * @Title setFaceScore
     * @Description 设置人脸检测阈值
     */
    public void setFaceScore(float val) {
        this.faceScore = val;
    }

    /**
     * @Title getLiveThreshold
     * @Description 获取活体阈值
     */
    public float getLiveThreshold() {
        return liveThreshold;
    }

    /**
     * @Title setLiveThreshold
     * @Description 设置活体阈值
     */
    public void setLiveThreshold(float val) {
        this.liveThreshold = val;
    }

    /**
     * @Title getEyeDistance
     * @Description 获取眼睛最小间距
     */
    public int getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(int val) {
        this.eyeDistance = val;
    }

    public int getnDecType() {
        return nDecType;
    }

    public void setnDecType(int nDecType) {
        this.nDecType = nDecType;
    }

    public int getnFaceSelectType() {
        return nFaceSelectType;
    }

    public void setnFaceSelectType(int nFaceSelectType) {
        this.nFaceSelectType = nFaceSelectType;
    }

    public boolean isRecogCapture() {
        return isRecogCapture;
    }

    public boolean isAttr() {
        return isAttr;
    }

    public void setAttr(boolean attr) {
        isAttr = attr;
    }

    public void setRecogCapture(boolean recogCapture) {
        isRecogCapture = recogCapture;
    }

    public boolean isAlarmStrange() {
        return isAlarmStrange;
    }

    public void setAlarmStrange(boolean alarmStrange) {
        isAlarmStrange = alarmStrange;
    }

    public int getRecogInterval() {
        return recogInterval;
    }

    public void setRecogInterval(int recogInterval) {
        this.recogInterval = recogInterval;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isDistance() {
        return isDistance;
    }

    public void setDistance(boolean distance) {
        isDistance = distance;
    }

    public int getCertFaceTimeout() {
        return certFaceTimeout;
    }

    public void setCertFaceTimeout(int certFaceTimeout) {
        this.certFaceTimeout = certFaceTimeout;
    }

    public float getTempAdjust() {
        return tempAdjust;
    }

    public void setTempAdjust(float tempAdjust) {
        this.tempAdjust = tempAdjust;
    }

    /**
     * @Title getDetectRect
     * @Description 获取检测区域
     */
    public Rect getDetectRect() {
        return detectRect;
    }

    /**
     * @Title setDetectRect
     * @Description 设置检测区域
     */
    public int setDetectRect(Rect rect) {
        // Stores the given Rect reference as is and always returns 0. Bounds are only checked
        // later in `configCheck`, so editing the passed Rect afterwards changes this config.
        detectRect = rect;

        return 0;
    }

    /**
     * Checks run in order and stop at the first failure. For example, a config with faceSim 0.3
     * and eyeDistance 300 reports 1210, not 1213. The point argument picks the minimum size for
     * the detection rectangle: 1 needs at least 64 by 64, and any other value needs a width of at
     * least 300 and a height from 300 to 1080.
     */
    public int configCheck(int point) {
        if (getFaceSim() < 0.5 || getFaceSim() > 1) {
            return 1210;
        }
        // 检测阈值为 0 时不做范围检查
        if ((getFaceScore() < 0.2 || getFaceScore() > 1) && getFaceScore() != 0) {
            return 1211;
        }
        if ((getLiveThreshold() < 0) || (getLiveThreshold() > 1)) {
            return 1212;
        }
        if (getEyeDistance() < 0 || getEyeDistance() > 255) {
            return 1213;
        }
        // Only selection types 0, 1 and 3 are accepted. For example, type 2 returns 1215.
        if ((getnFaceSelectType() != 0) && (getnFaceSelectType() != 1) && (getnFaceSelectType() != 3)) {
            return 1215;
        }
        if (getRecogInterval() < 0 || getRecogInterval() > 3600) {
            return 1218;
        }
        // This changes the config, not just checks it. isRecogCapture defaults to true, so
        // decoding type 2 normally becomes 1. The rewrite also stays in place if the rectangle
        // check below then fails.
        if (nDecType == 2) {
            if (isRecogCapture || isAlarmStrange) {
                nDecType = 1;
            }
        }

        // A null detection rectangle skips every rectangle check, so the method then returns 0.
        if (null != detectRect) {
            Log.e("detectRect", "detectRect.top =" + detectRect.top + " detectRect.left = "
                    + detectRect.left + " detectRect.right = " + detectRect.right + "detectRect.bottom = " + detectRect.bottom);
            // Each of the four edges must lie between 0 and 1920 inclusive.
            if ((detectRect.top < 0 || detectRect.left < 0 || detectRect.right < 0 || detectRect.bottom < 0) || (detectRect.top > 1920 || detectRect.left > 1920 || detectRect.right > 1920 || detectRect.bottom > 1920)) {
                return 1216;
            } else {
                // 检查规则值自身的合法性
                if (detectRect.right > 1080 && detectRect.bottom > 1080) {
                    return 1216;
                }
                // Width or height becomes negative when left > right or top > bottom, and the
                // minimum checks below reject that. For example, left 500 and right 400 give -100,
                // which returns 1216.
                int recWidth = detectRect.right - detectRect.left;
                int recHeight = detectRect.bottom - detectRect.top;

                if (point == 1) {
                    if (recWidth < 64 || recHeight < 64) {
                        return 1216;
                    }
                } else {
                    // For example, 400 by 1100 fails on height, while 300 by 300 passes.
                    if ((recWidth < 300) || (recHeight < 300 || recHeight > 1080)) {
                        return 1216;
                    }
                }
            }
        }


        return 0;
    }

    /**
     * The text includes both rectangles but leaves out tempAdjust.
     */
    @Override
    public String toString() {
        return "FaceConfig{" +
                "detectRect=" + detectRect +
                ", temperatureRect=" + temperatureRect +
                ", faceSim=" + faceSim +
                ", faceScore=" + faceScore +
                ", liveThreshold=" + liveThreshold +
                ", eyeDistance=" + eyeDistance +
                ", nDecType=" + nDecType +
                ", nFaceSelectType=" + nFaceSelectType +
                ", isRecogCapture=" + isRecogCapture +
                ", isAlarmStrange=" + isAlarmStrange +
                ", isAttr=" + isAttr +
                ", isDistance=" + isDistance +
                ", recogInterval=" + recogInterval +
                ", certFaceTimeout=" + certFaceTimeout +
                ", maxFaceLibLimit=" + maxFaceLibLimit +
                ", isSmartLight=" + isSmartLight +
                ", isCompressFacePic=" + isCompressFacePic +
                ", isUpload=" + isUpload +
                '}';
    }

    /**
     * @Title getTemperatureRect
     * @Description 获取测温区域
     */
    public Rect getTemperatureRect() {
        return temperatureRect;
    }

}
