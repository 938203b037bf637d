/*
 * Wraps a CommonError in an unchecked exception so that an error code and message can be thrown
 * and read back later through the same CommonError methods. Every getter forwards to the wrapped
 * error. Constructors either take an existing error, such as an EmBussinessError constant, or
 * build a private anonymous error from a given code and message. An optional object travels with
 * the exception to whoever catches it.
 */
package link.qingzhou.wxphone.error;

/**
 * 包装器业务异常类实现
 */
public class BusinessException extends RuntimeException implements CommonError {
    /**
     * Source of the code and message; every constructor sets it, and it is null only if a caller
     * passes null.
     */
    private CommonError commonError;
    /**
     * Extra payload for the catcher; it stays null unless the (CommonError, Object) constructor or
     * setObject supplies it.
     */
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    //直接接受EmbusinessError的传参用于构造业务异常
    public BusinessException(CommonError commonError) {
        // No message is passed to RuntimeException, so getMessage() returns null; callers read
        // getErrorMsg() instead.
        this.commonError = commonError;
    }

    public BusinessException(CommonError commonError, Object object) {
        this.commonError = commonError;
        this.object = object;
    }

    //接收自定义errorMsg的方式构造业务异常
    public BusinessException(String errMsg, CommonError commonError) {
        // The shared enum constant keeps its own message; only this exception carries errMsg.
        this(commonError.getErrorCode(), errMsg);
    }

    //接收自定义的msg方式构造业务异常
    public BusinessException(final String errMsg) {
        // Builds a fixed error with UNKNOW_ERROR's code (10002) and errMsg as its message; its
        // setters change nothing and return null.
        this.commonError = new CommonError() {
            @Override
            public int getErrorCode() {
                return EmBussinessError.UNKNOW_ERROR.getErrorCode();
            }

            @Override
            public String getErrorMsg() {
                return errMsg;
            }

            @Override
            public CommonError setErrorCode(int errorCode) {
                return null;
            }

            @Override
            public CommonError setErrorMsg(String errorMsg) {
                return null;
            }
        };
    }

    //接收自定义的errCode和msg方式构造业务异常
    public BusinessException(final int errCode, final String errMsg) {
        // Same fixed shape, but with the caller's code; for example, new BusinessException(20005,
        // "x") reports 20005 and "x".
        this.commonError = new CommonError() {
            @Override
            public int getErrorCode() {
                return errCode;
            }

            @Override
            public String getErrorMsg() {
                return errMsg;
            }

            @Override
            public CommonError setErrorCode(int errorCode) {
                return null;
            }

            @Override
            public CommonError setErrorMsg(String errorMsg) {
                return null;
            }
        };
    }

    @Override
    public int getErrorCode() {
        return this.commonError.getErrorCode();
    }

    @Override
    public String getErrorMsg() {
        return this.commonError.getErrorMsg();
    }

    @Override
    public CommonError setErrorMsg(String errMsg) {
        // If the wrapped error is an EmBussinessError constant, this rewrites that constant's
        // message for every later user of it. If it is one of the anonymous errors above, the call
        // does nothing. In both cases the exception itself is returned.
        this.commonError.setErrorMsg(errMsg);
        return this;
    }

    @Override
    public CommonError setErrorCode(int errorCode) {
        // Leaves the code unchanged and returns null rather than this.
        return null;
    }
}
