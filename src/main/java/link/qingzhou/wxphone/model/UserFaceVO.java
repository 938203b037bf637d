/*
 * Extends the paging result with two integer counts, userCount and userFaceCount, both 0 until
 * set.
 */
package link.qingzhou.wxphone.model;

import link.qingzhou.wxphone.utils.PageResult;

public class UserFaceVO extends PageResult {

    private int userCount;
    private int userFaceCount;

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getUserFaceCount() {
        return userFaceCount;
    }

    public void setUserFaceCount(int userFaceCount) {
        this.userFaceCount = userFaceCount;
    }

}
