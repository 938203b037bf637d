/*
 * A user cache entry that adds a face image reference and a ver string. It also overrides the
 * department-name accessors so they read and write this class's own field.
 */
package link.qingzhou.wxphone.model;

import link.qingzhou.common.dto.UserInfoCache;

public class UserInfoFaceVO extends UserInfoCache {

    private String deptName;

    /**
     * The getter and setter both use this class's deptName field, so the two stay consistent with
     * each other.
     */
    @Override
    public String getDeptName() {
        return deptName;
    }

    @Override
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    private String userFaceImg;
    private String ver;

    public String getUserFaceImg() {
        return userFaceImg;
    }

    public void setUserFaceImg(String userFaceImg) {
        this.userFaceImg = userFaceImg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
