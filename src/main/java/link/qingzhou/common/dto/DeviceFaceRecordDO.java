/*
 * Plain bean for one face recognition record: who was recognised (user id and name), where (school
 * id and name, device mac, package name), the url of the saved frame and the creation time. There
 * is no validation. Until set, the numeric ids are 0 and the other fields are null.
 */
package link.qingzhou.common.dto;

import java.util.Date;

/**
 * A face recognition record uploaded with the saved frame's url.
 */
public class DeviceFaceRecordDO {
    /**
     * A long, so it holds ids beyond the int range; schoolId below is an int, the type
     * ConfigUtil.getSchoolId returns.
     */
    private long userId;
    private String userName;
    private int schoolId;
    private String schoolName;
    private String mac;
    private String packageName;
    private String faceUrl;
    /**
     * A java.util.Date, so its JSON form depends on the serializer's date settings.
     */
    private Date createTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
