/*
 * Wraps a failed remote call as a WMPFApiException with fixed codes, taking its message from the
 * cause or from the given text.
 */
package com.tencent.wmpf.cli.api;

/**
 * <p>WMPF 调用远程接口出错时抛出的异常</p>
 */
public class WMPFRemoteException extends WMPFApiException {
    public WMPFRemoteException(Throwable cause) {
        super(3, -1, cause.getMessage(), cause);
    }

    public WMPFRemoteException(String message) {
        super(3, -1, message);
    }
}
