// Stand-in for the vendor SDK's VKDriveCmdBean (a command sent to the service, handed in-process)
package com.ixdavo.api.manager;

public class VKDriveCmdBean {
    private String workType;
    private String cmd;
    private String content;

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "VKDriveCmdBean{workType=" + workType + ", cmd=" + cmd + ", content=" + content + "}";
    }
}
