/*
 * Data object for one VoIP call record: caller and answerer ids, SOS flag, phone id, channel, call
 * and connect types, how the call ended, talk durations, product, start and end times, and billing
 * fields. Most fields are boxed types, so null means not set. channelType and communicateType
 * start with defaults.
 */
package link.qingzhou.wxphone.model;

import java.util.Date;

public class VoipCallRecordsDO {
    /**
     * Codes for channelType. They are boxed Integers, so compare them with equals rather than ==.
     */
    public static final Integer CHANNEL_TYPE_WX = 0;
    public static final Integer CHANNEL_TYPE_VOLTE = 1;

    private Long id;
    private Long callerId; //呼叫id
    private Long answerId; //应答id
    private Integer isSos;
    private Long voipPhoneId;
    /**
     * A new record counts as the WX channel (0) unless the setter changes it.
     */
    private Integer channelType = CHANNEL_TYPE_WX;

    private Integer callType;
    private Integer connectType;
    /**
     * A new record starts as "endByCaller" until set otherwise.
     */
    private String communicateType = "endByCaller";
    private Integer communicateDuration;
    private Integer communicateDurationTotal;

    private String productId;
    private Date startTime;
    private Date endTime;
    /**
     * A primitive long, so unlike the boxed fields it reads 0 when never set rather than null.
     */
    private long billOfPaymentId;
    private String chargeType;

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public long getBillOfPaymentId() {
        return billOfPaymentId;
    }

    public void setBillOfPaymentId(long billOfPaymentId) {
        this.billOfPaymentId = billOfPaymentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCallerId() {
        return callerId;
    }

    public void setCallerId(Long callerId) {
        this.callerId = callerId;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    public Integer getIsSos() {
        return isSos;
    }

    public void setIsSos(Integer isSos) {
        this.isSos = isSos;
    }

    public Long getVoipPhoneId() {
        return voipPhoneId;
    }

    public void setVoipPhoneId(Long voipPhoneId) {
        this.voipPhoneId = voipPhoneId;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public Integer getConnectType() {
        return connectType;
    }

    public void setConnectType(Integer connectType) {
        this.connectType = connectType;
    }

    public String getCommunicateType() {
        return communicateType;
    }

    public void setCommunicateType(String communicateType) {
        this.communicateType = communicateType;
    }

    public Integer getCommunicateDuration() {
        return communicateDuration;
    }

    public void setCommunicateDuration(Integer communicateDuration) {
        this.communicateDuration = communicateDuration;
    }

    public Integer getCommunicateDurationTotal() {
        return communicateDurationTotal;
    }

    public void setCommunicateDurationTotal(Integer communicateDurationTotal) {
        this.communicateDurationTotal = communicateDurationTotal;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
