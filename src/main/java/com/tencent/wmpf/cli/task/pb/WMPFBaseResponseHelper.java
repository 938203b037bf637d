/*
 * Builds base responses carrying an error type, code and message, either from raw values or taken
 * from a TaskError; the no-argument form reports TaskError.OK. Each call returns a new object.
 */
package com.tencent.wmpf.cli.task.pb;

import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.proto.WMPFBaseResponse;

public class WMPFBaseResponseHelper {

    public static WMPFBaseResponse checked() {
        return checked(TaskError.OK);
    }

    public static WMPFBaseResponse checked(int errType, int errCode, String errMsg) {
        WMPFBaseResponse responseBase = new WMPFBaseResponse();
        responseBase.errType = errType;
        responseBase.errCode = errCode;
        responseBase.errMsg = errMsg;
        return responseBase;
    }

    /**
     * Fills the same three fields as the raw-value overload, reading them from the given
     * TaskError.
     */
    public static WMPFBaseResponse checked(TaskError taskError) {
        WMPFBaseResponse responseBase = new WMPFBaseResponse();
        responseBase.errType = taskError.errType;
        responseBase.errCode = taskError.errCode;
        responseBase.errMsg = taskError.errMsg;
        return responseBase;
    }

}
