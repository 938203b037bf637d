/*
 * Carries a WMPF failure's error type and code along with its message; the TaskError form copies
 * all three, and the cause form keeps the underlying exception.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.task.TaskError;

/**
 * <p>WMPF API 调用失败时抛出的异常，带 errType、errCode</p>
 */
public class WMPFApiException extends Exception {
    public final int errType;
    public final int errCode;

    public WMPFApiException(int errType, int errCode, String errMsg) {
        super(errMsg);
        this.errType = errType;
        this.errCode = errCode;
    }

    public WMPFApiException(int errType, int errCode, String errMsg, Throwable cause) {
        super(errMsg, cause);
        this.errType = errType;
        this.errCode = errCode;
    }

    public WMPFApiException(TaskError error) {
        this(error.errType, error.errCode, error.errMsg);
    }
}
