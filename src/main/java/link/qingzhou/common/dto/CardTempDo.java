/*
 * Pairs a list of UserTempDo entries with a user id and a reasonableness flag, which are set and
 * read through accessors that do no checks.
 */
package link.qingzhou.common.dto;

import java.util.List;

public class CardTempDo {
    /**
     * Stored and returned by reference, so callers share the same list.
     */
    List<UserTempDo> temps;
    long userId;
    /** 是否合理*/
    boolean isReasonable;
    public List<UserTempDo> getTemps() {
        return temps;
    }

    public void setTemps(List<UserTempDo> temps) {
        this.temps = temps;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isReasonable() {
        return isReasonable;
    }

    public void setReasonable(boolean reasonable) {
        isReasonable = reasonable;
    }
}
