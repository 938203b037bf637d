/*
 * Reports an interrupted wait with TaskError.INTERRUPTED's type, code and message, keeping the
 * InterruptedException as cause.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.task.TaskError;

/**
 * <p>等待 WMPF 回应时线程被中断</p>
 */
public class WMPFApiInterruptedException extends WMPFApiException {
    public WMPFApiInterruptedException(InterruptedException cause) {
        super(TaskError.INTERRUPTED.errType, TaskError.INTERRUPTED.errCode, TaskError.INTERRUPTED.errMsg, cause);
    }
}
