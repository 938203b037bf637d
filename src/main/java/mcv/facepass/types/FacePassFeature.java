/*
 * Pairs a feature byte array with a length that is stored as given, with no check against
 * featureData.length.
 */
package mcv.facepass.types;

/**
 * 人脸特征数据及其长度
 */
public class FacePassFeature {

    public byte[] featureData;
    public int feature_len;

    public FacePassFeature(byte[] featureData, int feature_len) {
        this.featureData = featureData;
        this.feature_len = feature_len;
    }
}
