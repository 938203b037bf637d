package com.hikvision.smarteyes.smartdev.data;

/**
 * A face task command, sent to the service as JSON.
 */
public class TaskParam {
    private int taskCmd;

    public void setTaskCmd(int taskCmd) {
        this.taskCmd = taskCmd;
    }
}
