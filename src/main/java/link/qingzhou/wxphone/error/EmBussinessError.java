/*
 * Lists fixed business errors as enum constants, each pairing a numeric code with a Chinese
 * user-facing message. Codes are grouped by leading digit. 1xxxx covers validation, login and
 * access. 2xxxx covers school and schedule setup. 3xxxx covers device licensing, activation and
 * calls. END uses 0. The setters overwrite fields of the single shared constant, so a change is
 * seen by every user of that constant for the rest of the process.
 */
package link.qingzhou.wxphone.error;

/*
 * 包装器业务异常实现
 * */
public enum EmBussinessError implements CommonError {

    PARAMETER_VALIDATION_ERROR(10001, "参数不合法"),
    UNKNOW_ERROR(10002, "未知错误"),
    EXPIRED_JWT_EXCEPTION(10003, "凭证已过期，请重新登录"),
    SECURITY_ACCESS_ACCESSDENIED(10004, "不允许访问"),
    SECURITY_5(10005, "请先登录"),
    TIP(10006, "提示："),
    LOGIN_1_ERROR(10007, "请初始化密码"),
    LOGIN_2_ERROR(10008, "密码错误"),

    SCHOOL_NOT_INIT(20001, "请先在系统设置里面配置学校信息"),
    NETWORK_ERROR(20002, "网络请求异常"),
    NOT_IN_PERIODS(20003, "不在放学时段内"),
    NOT_HAVE_PERIODS(20004, "没有配置放学时段"),
    DUPLICATE_CARD_NUMBER(20005, "卡号重复"),
    SCHOOL_NAME_IS_NULL(20006, "学校名称不能为空"),
    CLASS_IS_DISABLE(20007, "班级没有启用"),

    DEVICE_1_ERROR(30001, "授权文件解析失败"),
    DEVICE_2_ERROR(30002, "日期格式化异常"),
    DEVICE_3_ERROR(30003, "授权码错误"),
    DEVICE_4_ERROR(30004, "授权码过期"),
    DEVICE_5_ERROR(30005, "没有在U盘根目录找到key.cer文件,请确保文件是否存在"),
    DEVICE_6_ERROR(30006, "请插入U盘"),
    DEVICE_7_ERROR(30007, "激活微信失败"),
    DEVICE_8_ERROR(30008, "设备指纹已下载"),
    DEVICE_9_ERROR(30009, "设备未激活"),
    DEVICE_10_ERROR(30010, "人脸未激活"),
    DEVICE_11_ERROR(30011, "当前设备不能连续进行通话,请更换设备发起通话"),

    /**
     * END has code 0, outside the 1xxxx–3xxxx ranges; the lone semicolon after it closes the
     * constant list.
     */
    END(0, "结束"),
    ;

    /**
     * These fields are not final, so the setters can change them; because each constant is a
     * singleton, any change is global.
     */
    private int errCode;
    private String errMsg;

    EmBussinessError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public int getErrorCode() {
        return this.errCode;
    }

    @Override
    public String getErrorMsg() {
        return this.errMsg;
    }

    @Override
    public CommonError setErrorCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    @Override
    public CommonError setErrorMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }
}
