/*
 * Plain bean for one entry record: the user, the device, a free-text comment, the entry time as a
 * Date and a separate long ts. Nothing links ts to entryTime, so each must be set on its own.
 * Unset numbers stay 0 and unset references stay null.
 */
package link.qingzhou.common.dto;

import java.util.Date;

/**
 * An entry record reported to the backend's record path.
 */
public class EntryRecordDO {
    private long userId;
    /**
     * An int, the same type ConfigUtil.getDeviceId returns.
     */
    private int deviceId;
    private String comment;
    private Date entryTime;
    /**
     * Set independently of entryTime; neither setter updates the other.
     */
    private long ts;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(Date entryTime) {
        this.entryTime = entryTime;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
