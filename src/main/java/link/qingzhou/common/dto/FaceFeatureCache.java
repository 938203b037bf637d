/*
 * Holds one cached face record for a user: record, face and user ids, a version string, an image
 * reference, a token, a collision count and two feature byte arrays. The main feature bytes come
 * either straight from setFaceFeatureByte or from Base64 text through setFaceFeature, and
 * whichever call runs last decides the value. Every setter stores what it is given without checks.
 * Arrays are kept by reference, so a caller that edits an array after passing it in changes the
 * cache too.
 */
package link.qingzhou.common.dto;

import android.util.Base64;

public class FaceFeatureCache {

    long id;

    String ver;

    /**FacePass 的 特征缓存*/
    private byte[] facePassFeatureByte;

    long userId;

    String userFaceImg;

    String faceFeature;

    private byte[] faceFeatureByte;

    long faceId;

    String faceToken;

    int collisionNum;

    public byte[] getFacePassFeatureByte() {
        return facePassFeatureByte;
    }

    public void setFacePassFeatureByte(byte[] facePassFeatureByte) {
        this.facePassFeatureByte = facePassFeatureByte;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setFaceFeature(String faceFeature) {
        // Uses Android Base64 with DEFAULT flags; malformed text throws IllegalArgumentException
        // before the field changes.
        this.faceFeatureByte = Base64.decode(faceFeature,Base64.DEFAULT);
    }

    public void setFaceFeatureByte(byte[] faceFeatureByte) {
        this.faceFeatureByte = faceFeatureByte;
    }

    public byte[] getFaceFeatureByte() {
        return faceFeatureByte;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserFaceImg() {
        return userFaceImg;
    }

    public void setUserFaceImg(String userFaceImg) {
        this.userFaceImg = userFaceImg;
    }

    public String getFaceFeature() {
        return faceFeature;
    }

    public int getCollisionNum() {
        return collisionNum;
    }

    public void setCollisionNum(int collisionNum) {
        this.collisionNum = collisionNum;
    }
}
