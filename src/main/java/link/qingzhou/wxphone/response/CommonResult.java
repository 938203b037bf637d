/*
 * Generic response wrapper holding a status code, a message and a data payload. The factory
 * methods are instance methods, but each builds and returns a new CommonResult instead of changing
 * the one it is called on. All of them funnel into create(int, String, T).
 */
package link.qingzhou.wxphone.response;

import link.qingzhou.wxphone.error.EmBussinessError;

/**
 * 通用返回对象
 * 通过不同的方法返回相应的对象
 */
public class CommonResult<T> {

    /**
     * SUCCESS is the code create(T) uses, with a null message.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = -1;

    private int code;
    private String msg;
    private T data;

    public CommonResult() {
    }

    public CommonResult create(T result) {
        return this.create(SUCCESS, null,result);
    }


    public CommonResult failWith(int errorCode,String errorMsg) {
        return this.failWith(errorCode,errorMsg,null);
    }

    /**
     * The EmBussinessError overloads copy that error's code and message into the new result.
     */
    public CommonResult failWith(EmBussinessError emBussinessError) {
        return this.failWith(emBussinessError,null);
    }

    public CommonResult failWith(int errorCode, String errorMsg,T result) {
        return this.create(errorCode,errorMsg,result);
    }

    public CommonResult failWith(EmBussinessError emBussinessError,T result) {
        return this.create(emBussinessError.getErrorCode(),emBussinessError.getErrorMsg(),result);
    }


    /**
     * Returns a raw CommonResult, so callers lose the type argument unless they cast.
     */
    public CommonResult create(int code,String msg, T data) {
        CommonResult<T> result = new CommonResult<T>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
