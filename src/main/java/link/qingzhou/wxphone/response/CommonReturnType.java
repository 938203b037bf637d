package link.qingzhou.wxphone.response;

import link.qingzhou.wxphone.error.EmBussinessError;

/**
 * What every HTTP API route answers: code 200 with data, or an error code and message (with
 * optional data). Serialised by Jackson (routes) and fastjson (errors) through its accessors.
 */
public class CommonReturnType {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private Object data;

    public static CommonReturnType create(Object data) {
        return failWith(SUCCESS, null, data);
    }

    public static CommonReturnType success() {
        return create(null);
    }

    public static CommonReturnType failWith(int code, String msg) {
        return failWith(code, msg, null);
    }

    public static CommonReturnType failWith(EmBussinessError error) {
        return failWith(error, null);
    }

    public static CommonReturnType failWith(EmBussinessError error, Object data) {
        return failWith(error.getErrorCode(), error.getErrorMsg(), data);
    }

    public static CommonReturnType failWith(int code, String msg, Object data) {
        CommonReturnType result = new CommonReturnType();
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
