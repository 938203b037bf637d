/*
 * Plain holder for a call request: each field has a bare getter and setter with no checks, so any
 * value, null strings and zero ids included, is kept as given.
 */
package link.qingzhou.wxphone.model;

/**
 * A call the page asks for: who calls whom, the call type ("video" or "voice"), its time limit and
 * whether it is an SOS call (1).
 */
public class CallReq {
    /**
     * Primitive ids read 0 when never set.
     */
    private long userId;
    private long targetId;
    private String userName;
    private String targetName;
    private String openId;
    private String payId;
    /**
     * Free text; nothing in this class limits it to the two values the class comment names.
     */
    private String type;
    /**
     * 0 when never set.
     */
    private int timeLimit;
    /**
     * An int flag, 0 by default, so a request that never sets it is not marked SOS.
     */
    private int isSos;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getIsSos() {
        return isSos;
    }

    public void setIsSos(int isSos) {
        this.isSos = isSos;
    }
}
