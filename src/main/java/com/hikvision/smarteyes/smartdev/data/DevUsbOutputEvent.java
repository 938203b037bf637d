package com.hikvision.smarteyes.smartdev.data;

/**
 * EventBus post of a face library export: progress 0..100, or an error code.
 */
public class DevUsbOutputEvent {
    private int errCode;
    private int process;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
