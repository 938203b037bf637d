// Stand-in for the vendor SDK's VKDriveBean (a service's reply to a command, handed in-process)
package com.ixdavo.api.manager;

public class VKDriveBean {
    private final String workType;
    private final String cmd;
    private final String result;

    public VKDriveBean(String workType, String cmd, String result) {
        this.workType = workType;
        this.cmd = cmd;
        this.result = result;
    }

    public String getWorkType() {
        return workType;
    }

    public String getCmd() {
        return cmd;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "VKDriveBean{workType=" + workType + ", cmd=" + cmd + ", result=" + result + "}";
    }
}
