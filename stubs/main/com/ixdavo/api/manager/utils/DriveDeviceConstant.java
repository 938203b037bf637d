// Stand-in for the vendor SDK's DriveDeviceConstant (work type and command of each service reply)
package com.ixdavo.api.manager.utils;

public enum DriveDeviceConstant {
    /** The handset hook / cabinet IO state. */
    FCCTL_CONTROL("fcctl", "control");

    private final String workType;
    private final String cmd;

    DriveDeviceConstant(String workType, String cmd) {
        this.workType = workType;
        this.cmd = cmd;
    }

    public String getWorkType() {
        return workType;
    }

    public String getCmd() {
        return cmd;
    }
}
