/*
 * Base for responses on the synchronous IPC path. It carries an error type, code and message,
 * which start as TaskError.OK's values. writeToParcel and the Parcel constructor use the order
 * errCode, errMsg, errType. Subclass fields must follow in both.
 */
package com.tencent.wmpf.cli.task.pb;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.TaskError;

/**
 * 跨进程通信返回类
 */
public abstract class AbstractWMPFSyncInvokeResponse implements Parcelable {
    private int errCode;
    private String errMsg;
    private int errType;

    protected AbstractWMPFSyncInvokeResponse(Parcel in) {
        errCode = in.readInt();
        errMsg = in.readString();
        errType = in.readInt();
    }

    protected AbstractWMPFSyncInvokeResponse() {
        errCode = TaskError.OK.errCode;
        errMsg = TaskError.OK.errMsg;
        errType = TaskError.OK.errType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
        dest.writeString(errMsg);
        dest.writeInt(errType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrType() {
        return errType;
    }

    /**
     * Both setError overloads replace all three fields together, so a response never mixes parts
     * of two errors.
     */
    public void setError(TaskError error) {
        this.errType = error.errType;
        this.errCode = error.errCode;
        this.errMsg = error.errMsg;
    }

    public void setError(int errType, int errCode, String errMsg) {
        this.errCode = errCode;
        this.errType = errType;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "AbstractWMPFSyncInvokeResponse{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", errType=" + errType +
                '}';
    }

    public boolean isSuccessful() {
        // All three fields must match TaskError.OK. That is stricter than invokeSync, which checks
        // only errType. errMsg must be non-null here, or equals throws NullPointerException.
        return errCode == TaskError.OK.errCode && errType == TaskError.OK.errType && errMsg.equals(TaskError.OK.errMsg);
    }
}
