/*
 * Describes a task outcome with three parts: a category (errType), a numeric code and a message.
 * It offers shared static instances for known outcomes. The instances have public non-final
 * fields, so assigning to a field changes it for every user, while withMessage returns a new
 * object instead. Several deprecated constants share the code and message of a newer one.
 */
package com.tencent.wmpf.cli.task;

public class TaskError {
	/**
	 * These category values go in errType and are separate from errCode. For example, DISCONNECTED
	 * has type 1 (NORMAL) and code 10001.
	 */
	public static final int ErrType_OK = 0;
	public static final int ErrType_NORMAL = 1;
	public static final int ErrType_WMPF = 2;
	public static final int ErrType_WMPF_SERVER = 3;
	public static final int ErrType_WXPAY = 4;

	public static final TaskError OK =
			new TaskError(ErrType_OK, 0, "ok");

	public static final TaskError FAIL =
			new TaskError(ErrType_WMPF, -1, "internal error");

	public static final TaskError DISCONNECTED =
			new TaskError(ErrType_NORMAL, 10001, "call WMPF.apk fail, is it installed?");

	/**
	 * This alias is a distinct object with the same type, code and message as DUPLICATE_REQUEST. A
	 * reference comparison (==) between the two is false, so compare errCode instead.
	 */
	@Deprecated
	public static final TaskError START_QRCODE_UI =
			new TaskError(ErrType_NORMAL, 10002, "duplicate request");
	public static final TaskError DUPLICATE_REQUEST =
			new TaskError(ErrType_NORMAL, 10002, "duplicate request");

	@Deprecated
	public static final TaskError QRCODE_TO_CODE =
			new TaskError(ErrType_NORMAL, 10003, "may be missing permissions");
	public static final TaskError CLI_PERMISSION =
			new TaskError(ErrType_NORMAL, 10003, "may be missing permissions");

	@Deprecated
	public static final TaskError AUTHORZIE_LOGIN =
			new TaskError(ErrType_NORMAL, 10004, "may be missing app permissions");
	public static final TaskError PERMISSION =
			new TaskError(ErrType_NORMAL, 10004, "may be missing app permissions");

	public static final TaskError NO_AUTHORIZE =
			new TaskError(ErrType_NORMAL, 10005, "no authorize");

	public static final TaskError NO_ACTIVATE =
			new TaskError(ErrType_NORMAL, 10006, "inactive");

	public static final TaskError INVALID_DATA =
			new TaskError(ErrType_NORMAL, 10007, "invalid data");

	/**
	 * This literal repeats the code given to NOT_SUPPORT below, so the two must change together.
	 * AUTH_ERR_NOT_LOGIN, by contrast, is built from its named code constant.
	 */
	public static final int NOT_SUPPORT_ERRCODE = 10008;
	public static final TaskError NOT_SUPPORT =
			new TaskError(ErrType_NORMAL, 10008, "not support");

	public static final TaskError INTERRUPTED =
			new TaskError(ErrType_NORMAL, 10009, "interrupted");

	public static final TaskError ERR_INVOKE_TOKEN =
			new TaskError(ErrType_NORMAL, 10010, "inactive or expired");

	public static final TaskError CANCEL =
			new TaskError(ErrType_NORMAL, 10011, "user cancel");

	/**
	 * ACTIVATE_FAIL and TIME_OUT use the WMPF category, while most of the 100xx errors around them
	 * are NORMAL.
	 */
	public static final TaskError ACTIVATE_FAIL =
			new TaskError(ErrType_WMPF, 10012, "activate device fail");

	public static final TaskError TIME_OUT =
			new TaskError(ErrType_WMPF, 10013, "request timeout");

	//activate fail
	public static final TaskError ACTIVATE_FAIL_ERR_SIGNATURE_0 =
			new TaskError(ErrType_NORMAL, 10014, "signature err 0");

	/**
	 * This alias has the same type, code and message as ACTIVATE_FAIL_ERR_SIGNATURE_0 but is a
	 * separate object. The same holds for the two deprecated signature aliases further down.
	 */
	@Deprecated
	public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_0 =
			new TaskError(ErrType_NORMAL, 10014, "signature err 0");

	public static final TaskError ACTIVATE_FAIL_ERR_SIGNATURE_1 =
			new TaskError(ErrType_NORMAL, 10015, "signature err 1");

	@Deprecated
	public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_1 =
			new TaskError(ErrType_NORMAL, 10015, "signature err 1");

	public static final TaskError ACTIVATE_FAIL_ERR_SIGNATURE_DECODE_FAIL =
			new TaskError(ErrType_NORMAL, 10016, "signature err: decode fail");

	@Deprecated
	public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_DECODE_FAIL =
			new TaskError(ErrType_NORMAL, 10016, "signature err: decode fail");

	public static final TaskError ACTIVATE_FAIL_ERR_DEVICE_ID =
			new TaskError(ErrType_NORMAL, 10017, "device id not registered");

	public static final TaskError ACTIVATE_FAIL_ERR_IOT_FAIL =
			new TaskError(ErrType_NORMAL, 10018, "iot not activate");
	/**
	 * 用户拒绝授权，当前授权失败
	 */
	public static final TaskError USER_DENIED =
			new TaskError(ErrType_NORMAL, 10020, "user denied");
	public static final TaskError AUTH_ERR_USER_OTHERS =
			new TaskError(ErrType_NORMAL, 10021, "others");
	public static final TaskError AUTH_ERR_HAD_LOGGED =
			new TaskError(ErrType_NORMAL, 10022, "you ar already logged in");
	public static final int AUTH_ERR_NOT_LOGIN_ERRCODE = 10024;

	public static final TaskError AUTH_ERR_NOT_LOGIN =
			new TaskError(ErrType_NORMAL, AUTH_ERR_NOT_LOGIN_ERRCODE, "car wechat has not login");

	/**
	 * These initializers are always overwritten, because the only constructor assigns all three
	 * fields.
	 */
	public int errType = ErrType_OK;
	public int errCode = 0;
	public String errMsg;

	public TaskError(int errType, int errCode, String errMsg) {
		this.errType = errType;
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	/**
	 * The result keeps type and code and replaces only the message. For example,
	 * NOT_SUPPORT.withMessage("x") gives type 1, code 10008 and message "x", and leaves
	 * NOT_SUPPORT itself untouched.
	 */
	public TaskError withMessage(String msg) {
		return new TaskError(errType, errCode, msg);
	}

	@Override
	public String toString() {
		return "TaskError{" +
				"errType=" + errType +
				", errCode=" + errCode +
				", errMsg=" + errMsg +
				'}';
	}
}
