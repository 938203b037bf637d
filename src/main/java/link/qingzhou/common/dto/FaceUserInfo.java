/*
 * Carries one recognized user's identity, display fields, face feature and per-stage timing
 * values. Identity is the userId string alone: equals and hashCode use nothing else, so two
 * instances with the same userId match in sets and maps even if their names, scores or features
 * differ. The feature is held both as Base64 text and as decoded bytes, and setFaceFeature keeps
 * the two in step. clone gives a shallow copy that shares the byte array and the Rect with its
 * source.
 */
package link.qingzhou.common.dto;

import android.graphics.Rect;
import android.util.Base64;

public class FaceUserInfo implements Cloneable{

    private String userId;

    private String name;

    private String avatar;

    private String faceImg;

    private String dormRoom;

    private String userFaceId;

    private Integer similarValue;

    private String faceFeature;

    private byte[] faceFeatureByte;

    private String updateTime;

    private Rect rect;

    private String departmentName;

    private long recordTime;

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Requires this object's userId to be non-null, because it is dereferenced whenever the
        // other object is a FaceUserInfo. The other object's userId may be null, and it then
        // compares unequal.
        if(obj != null && obj instanceof FaceUserInfo){
            FaceUserInfo rhs = (FaceUserInfo) obj;
            return this.userId.equals(rhs.userId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Maps a null userId to 0 and otherwise follows String.hashCode. This matches equals, so
        // equal users land in the same hash bucket.
        return userId == null ? 0 : userId.hashCode();
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public long getTsCapture() {
        return tsCapture;
    }

    public void setTsCapture(long tsCapture) {
        this.tsCapture = tsCapture;
    }

    /**用于统计图片输入 时间*/
    private long tsCapture;

    /**用于统计检测时间*/
    private long tsDetect;

    /**用于统计抽取时间*/
    private long tsExtract;

    public long getTsDetect() {
        return tsDetect;
    }

    public void setTsDetect(long tsDetect) {
        this.tsDetect = tsDetect;
    }

    public long getTsExtract() {
        return tsExtract;
    }

    public void setTsExtract(long tsExtract) {
        this.tsExtract = tsExtract;
    }

    public long getTsSearch() {
        return tsSearch;
    }

    public void setTsSearch(long tsSearch) {
        this.tsSearch = tsSearch;
    }

    /**用于统计检索时间*/
    private long tsSearch;

    public String getFaceFeature() {
        return faceFeature;
    }

    /**
     * Decodes with Android Base64 DEFAULT flags. The text is assigned first, so it is stored even
     * if decoding throws IllegalArgumentException on malformed input.
     */
    public void setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
        this.faceFeatureByte = Base64.decode(faceFeature,Base64.DEFAULT);
    }



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getDormRoom() {
        return dormRoom;
    }

    public void setDormRoom(String dormRoom) {
        this.dormRoom = dormRoom;
    }

    public String getUserFaceId() {
        return userFaceId;
    }

    public void setUserFaceId(String userFaceId) {
        this.userFaceId = userFaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSimilarValue() {
        return similarValue;
    }

    public void setSimilarValue(Integer similarValue) {
        this.similarValue = similarValue;
    }

    public byte[] getFaceFeatureByte() {
        return faceFeatureByte;
    }

    /**
     * Replaces only the bytes; faceFeature keeps whatever text was last set, so getFaceFeature may
     * no longer match these bytes.
     */
    public void setFaceFeatureByte(byte[] faceFeature) {
        this.faceFeatureByte = faceFeature;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }



}
