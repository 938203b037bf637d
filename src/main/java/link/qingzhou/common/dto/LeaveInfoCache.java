/*
 * Plain bean for one leave: its id, the person on leave, the state code and the start and end
 * Dates. It has no logic. Until set, the numbers are 0 and the Dates are null.
 */
package link.qingzhou.common.dto;

import java.util.Date;

/**
 * A leave of a user: leaveState 11 is an approved leave.
 */
public class LeaveInfoCache {
    private int id;
    /**
     * A long, the same type as UserInfoCache.userId and EntryRecordDO.userId.
     */
    private long leaveerId;
    /**
     * Stays 0 until set; the class gives no other code a meaning.
     */
    private int leaveState;
    private Date startTime;
    private Date endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLeaveerId() {
        return leaveerId;
    }

    public void setLeaveerId(long leaveerId) {
        this.leaveerId = leaveerId;
    }

    public int getLeaveState() {
        return leaveState;
    }

    public void setLeaveState(int leaveState) {
        this.leaveState = leaveState;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
