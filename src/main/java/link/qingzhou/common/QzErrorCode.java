/*
 * Maps numeric error codes to user-facing Chinese messages through a static lookup table filled
 * when the class loads.
 */
package link.qingzhou.common;

import java.util.HashMap;
import java.util.Map;

public class QzErrorCode {

    public static final int QZ_ERR_NOT_720P = 1;
    public static final int QZ_ERR_FR_SERVER_ERR = 2;
    public static final int QZ_ERR_NO_ACTIVE_CODE = 3;
    public static final int QZ_ERR_ENGINE_CREATE_FAIL = 4;
    public static final int QZ_ERR_ACTIVE_INVALID = 5;

    /**
     * Keyed by the QZ_ERR_ constants above; every constant has an entry.
     */
    public final static Map<Integer, String> errorCodes = new HashMap<>();
    static {
        errorCodes.put(QZ_ERR_NOT_720P, "摄像机未设置为720p");
        errorCodes.put(QZ_ERR_FR_SERVER_ERR, "解析服务器异常");
        errorCodes.put(QZ_ERR_NO_ACTIVE_CODE, "未设置激活码");
        errorCodes.put(QZ_ERR_ENGINE_CREATE_FAIL, "引擎初始化失败");
        errorCodes.put(QZ_ERR_ACTIVE_INVALID, "激活失败");

    }

    /**
     * Unknown codes fall back to a prefix plus the number, so getErrMsg(9) returns "未知错误：9" and
     * never returns null.
     */
    public static String getErrMsg(int code){
        if (errorCodes.containsKey(code)){
            return errorCodes.get(code);
        }

        return "未知错误：" + code;
    }
}
