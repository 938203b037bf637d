package link.qingzhou.wxphone;

import link.qingzhou.common.dto.SimpleFaceInfo;

/**
 * 人脸识别结果回调
 */
public interface FacePreviewCallBack {
   /**
    *  未识别出用户
    */
    void onUnknownFaceDetect();

    /**
     *  识别出了用户
     */
    void onRecognizeUser(long userId);

    /**
     * 识别出了用户
     * @param simpleFaceInfo
     */
    void onRecognizeUser(SimpleFaceInfo simpleFaceInfo);

    /**
     * 检测到人脸的回调
     * @param faceCount
     */
    void onFaceDetect(int faceCount);

}
