package com.hikvision.smarteyes.smartdev.smartboard.stream;

/**
 * Result of an IPC login: the login id as result code, or the SDK error, and the channels.
 */
public class IPCLoginResult {
    private boolean success;
    private int resultCode;
    private int m_iStartChan;
    private int m_iChanNum;
    private int m_iChanType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setM_iStartChan(int m_iStartChan) {
        this.m_iStartChan = m_iStartChan;
    }

    public void setM_iChanNum(int m_iChanNum) {
        this.m_iChanNum = m_iChanNum;
    }

    public void setM_iChanType(int m_iChanType) {
        this.m_iChanType = m_iChanType;
    }
}
