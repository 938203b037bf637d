/*
 * Contract for an error that reports an integer code and message and lets either one be replaced.
 */
package link.qingzhou.wxphone.error;

public interface CommonError {
    public int getErrorCode();

    public String getErrorMsg();

    public CommonError setErrorCode(int errCode);

    public CommonError setErrorMsg(String errMsg);
}
