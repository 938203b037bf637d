/*
 * Always carries TaskError.DISCONNECTED's type, code and message, with no cause.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.task.TaskError;

/**
 * <p>连不上 WMPF，或 WMPF 没有回应</p>
 */
public class WMPFDisconnectedException extends WMPFApiException {
    public WMPFDisconnectedException() {
        super(TaskError.DISCONNECTED);
    }
}
