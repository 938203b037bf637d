/*
 * Mutable result of a wake-up request holding a result key, a code, a message and a data string,
 * which are filled through setters and sent across a Parcel. A response built with the no-arg
 * constructor reports code -1 until setCode assigns a value.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFWakeUpResponse implements Parcelable {
    private int      resultKey;
    private int      code = -1;
    private String   msg;
    private String   data;

    public WMPFWakeUpResponse() {
    }

    /**
     * Reads msg, resultKey and code in the order that writeToParcel writes them; data is not one
     * of the parcelled fields.
     */
    protected WMPFWakeUpResponse(Parcel in) {
        msg = in.readString();
        resultKey = in.readInt();
        code = in.readInt();
    }

    public int getResultKey() {
        return resultKey;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeInt(resultKey);
        dest.writeInt(code);
    }

    public static final Creator<WMPFWakeUpResponse> CREATOR = new Creator<WMPFWakeUpResponse>() {
        @Override
        public WMPFWakeUpResponse createFromParcel(Parcel in) {
            return new WMPFWakeUpResponse(in);
        }

        @Override
        public WMPFWakeUpResponse[] newArray(int size) {
            return new WMPFWakeUpResponse[size];
        }
    };

    public void setResultKey(int resultKey) {
        this.resultKey = resultKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WMPFWakeUpResult{" +
                "resultKey=" + resultKey +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
