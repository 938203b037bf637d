/*
 * Describes one face result for display: a captured bitmap, the matched user's name, avatar and
 * department, a similarity score, a temperature value, timing values and a pass decision. The pass
 * decision is a three-state int rather than a boolean, so an unchecked face can be told apart from
 * a refused one. isCanPass reduces it to true only for CANPASS_YES. Fields are not validated and
 * hold whatever the setters receive.
 */
package link.qingzhou.common.dto;

import android.graphics.Bitmap;

public class SimpleFaceInfo {
    /**
     * Values of canPass: unknown before any decision, then refused or allowed.
     */
    public static final int CANPASS_UNKOWN = -1;
    public static final int CANPASS_NO = 0;
    public static final int CANPASS_YES = 1;

    Bitmap faceImage;

    /** 登记记录*/
    long tsRecord;

    /** 检测算法时间*/
    long tsDetect;

    /** 抽取特征时间*/
    long tsExtract;

    String name;

    private String avatar;

    // 身份认证 结果
    int canPass = CANPASS_UNKOWN;

    int faceId;

    long userId;

    private String departmentName;

    float tempF;

    int similarValue;

    String randomId;

    boolean hasReportEntry = false;

    /**
     * Kept apart from canPass; neither flag changes the other.
     */
    boolean isUnkown = false;

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public boolean isHasReportEntry() {
        return hasReportEntry;
    }

    public void setHasReportEntry(boolean hasReportEntry) {
        this.hasReportEntry = hasReportEntry;
    }

    /**
     * Any value other than 1 gives false, including -1 and out-of-range numbers such as 2.
     */
    public boolean isCanPass() {
        return canPass == CANPASS_YES;
    }

    public int getCanPass() {
        return canPass;
    }

    /**
     * Accepts any int; callers should pass one of the CANPASS constants so that getCanPass stays
     * meaningful.
     */
    public void setCanPass(int canPass) {
        this.canPass = canPass;
    }

    public float getTempF() {
        return tempF;
    }

    public void setTempF(float tempF) {
        this.tempF = tempF;
    }

    public Bitmap getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(Bitmap faceImage) {
        this.faceImage = faceImage;
    }

    public boolean isUnkown() {
        return isUnkown;
    }

    public void setUnkown(boolean unkown) {
        isUnkown = unkown;
    }

    @Override
    public String toString() {
        // Shows only faceId and name; a null name prints as the text null.
        return "SimpleFaceInfo, faceId: "+faceId +", "+name;
    }

    public long getTsRecord() {
        return tsRecord;
    }

    public void setTsRecord(long tsRecord) {
        this.tsRecord = tsRecord;
    }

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

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSimilarValue() {
        return similarValue;
    }

    public void setSimilarValue(int similarValue) {
        this.similarValue = similarValue;
    }
}
