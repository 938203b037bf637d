/*
 * Asks to launch a mini program from the raw data of a scanned QR code, parceled as a string after
 * the parent's fields. The data is fixed at construction, either from the caller or from a Parcel,
 * and getStub selects LAUNCH_BY_QR_SCAN_CODE.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

/**
 * 按扫码的二维码启动小程序请求。
 */
public class WMPFLaunchByQRScanCodeRequest extends AbstractWMPFSyncInvokeRequest<WMPFLaunchByQRScanCodeResponse> {
    /**
     * Final with no setter, so a new request is built for each scanned code.
     */
    private final String qrCodeRawData;

    public WMPFLaunchByQRScanCodeRequest(String qrCodeRawData) {
        super();
        this.qrCodeRawData = qrCodeRawData;
    }

    protected WMPFLaunchByQRScanCodeRequest(Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel; a null string comes back as null.
        qrCodeRawData = in.readString();
    }

    @Override
    protected WMPFSyncInvokeImplStub getStub() {
        return WMPFSyncInvokeImplStub.LAUNCH_BY_QR_SCAN_CODE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(qrCodeRawData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQrCodeRawData() {
        return qrCodeRawData;
    }

    public static final Parcelable.Creator<WMPFLaunchByQRScanCodeRequest> CREATOR = new Parcelable.Creator<WMPFLaunchByQRScanCodeRequest>() {
        @Override
        public WMPFLaunchByQRScanCodeRequest createFromParcel(Parcel source) {
            return new WMPFLaunchByQRScanCodeRequest(source);
        }

        @Override
        public WMPFLaunchByQRScanCodeRequest[] newArray(int size) {
            return new WMPFLaunchByQRScanCodeRequest[size];
        }
    };
}
