package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The device description passed to the WMPF service.
 */
public final class WMPFDevice implements Parcelable {

    /**
     * Every field is final, and the parcel rebuilds a new instance. No setter changes a device
     * after it is built.
     */
    private final String          hostAppId;
    private final int             productId;
    private final int             keyVersion;
    private final String          deviceId;
    private final String          signature;
    private final List<String>    features;
    private final int             signatureTimestamp;
    private final int             authType;


    /**
     * Creates a device without features; signatureTimestamp and authType are 0.
     * @param hostAppId             The hostApp id.
     * @param productId             The productId.
     * @param keyVersion            The key version.
     * @param deviceId              The device id.
     * @param signature             The signature.
     *
     * @see WMPFDevice#WMPFDevice(String, int, int, String, String, int, int, List)
     */
    public WMPFDevice(String hostAppId,
                      int productId,
                      int keyVersion,
                      String deviceId,
                      String signature) {
        this.hostAppId = hostAppId;
        this.productId = productId;
        this.keyVersion = keyVersion;
        this.deviceId = deviceId;
        this.signature = signature;
        // An immutable empty list. getFeatures on this instance cannot be modified, unlike the
        // copies made by the other constructors.
        this.features = Collections.emptyList();
        this.signatureTimestamp = 0;
        this.authType = 0;
    }

    /**
     * Creates a device; signatureTimestamp and authType are 0.
     * @param hostAppId             The hostApp id.
     * @param productId             The productId.
     * @param keyVersion            The key version.
     * @param deviceId              The device id.
     * @param signature             The signature.
     * @param features              The features.
     *
     * @see WMPFDevice#WMPFDevice(String, int, int, String, String, int, int, List)
     */
    public WMPFDevice(String hostAppId,
                      int productId,
                      int keyVersion,
                      String deviceId,
                      String signature,
                      List<String> features) {
        this.hostAppId = hostAppId;
        this.productId = productId;
        this.keyVersion = keyVersion;
        this.deviceId = deviceId;
        this.signature = signature;
        // Copies the caller's list, so later changes to it do not reach this device. A null
        // features argument throws here.
        this.features = new ArrayList<>(features);
        this.signatureTimestamp = 0;
        this.authType = 0;
    }

    /**
     * The constructor of WMPFDevice.
     * @param hostAppId             The hostApp id.
     * @param productId             The productId.
     * @param keyVersion            The key version.
     * @param deviceId              The device id.
     * @param signature             The signature.
     * @param signatureTimestamp    The signature timestamp.
     * @param authType              The auth type.
     * @param features              The features.
     */
    public WMPFDevice(String hostAppId,
                      int productId,
                      int keyVersion,
                      String deviceId,
                      String signature,
                      int signatureTimestamp,
                      int authType,
                      List<String> features) {
        this.hostAppId = hostAppId;
        this.productId = productId;
        this.keyVersion = keyVersion;
        this.deviceId = deviceId;
        this.signature = signature;
        this.signatureTimestamp = signatureTimestamp;
        this.authType = authType;
        // Same copy as above. Features must be non-null in this constructor too.
        this.features = new ArrayList<>(features);
    }

    /**
     * Reads fields in the order writeToParcel writes them. The first five are always expected; the
     * last three are optional.
     */
    protected WMPFDevice(Parcel in) {
        this.hostAppId = in.readString();
        this.productId = in.readInt();
        this.keyVersion = in.readInt();
        this.deviceId = in.readString();
        this.signature = in.readString();
        // default：empty
        if (in.dataAvail() > 0) this.features = in.createStringArrayList();
        else this.features = Collections.emptyList();
        // default：0
        if (in.dataAvail() > 0) this.signatureTimestamp = in.readInt();
        else this.signatureTimestamp = 0;
        // default：0
        if (in.dataAvail() > 0) this.authType = in.readInt();
        else this.authType = 0;
    }

    public static final Creator<WMPFDevice> CREATOR = new Creator<WMPFDevice>() {
        @Override
        public WMPFDevice createFromParcel(Parcel in) {
            return new WMPFDevice(in);
        }

        @Override
        public WMPFDevice[] newArray(int size) {
            return new WMPFDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay in step with the Parcel constructor. New fields can only be
        // added after authType, each with its own dataAvail default on the reading side.
        dest.writeString(this.hostAppId);
        dest.writeInt(this.productId);
        dest.writeInt(this.keyVersion);
        dest.writeString(this.deviceId);
        dest.writeString(this.signature);
        dest.writeStringList(this.features);
        dest.writeInt(this.signatureTimestamp);
        dest.writeInt(this.authType);
    }

    @Override
    public String toString() {
        return "WMPFDevice{" +
                "hostAppId='" + hostAppId + '\'' +
                ", productId=" + productId +
                ", keyVersion=" + keyVersion +
                ", deviceId='" + deviceId + '\'' +
                ", signature='" + signature + '\'' +
                ", features=" + features +
                ", signatureTimestamp=" + signatureTimestamp +
                ", authType=" + authType +
                '}';
    }

    public String getHostAppId() {
        return hostAppId;
    }

    public int getProductId() {
        return productId;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSignature() {
        return signature;
    }

    public int getSignatureTimestamp() {
        return signatureTimestamp;
    }

    public int getAuthType() {
        return authType;
    }

    public List<String> getFeatures() {
        return features;
    }

    /**
     * Compares all eight fields. Features use List equality, so an empty list from the
     * five-argument constructor equals an empty copied list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WMPFDevice that = (WMPFDevice) o;
        return productId == that.productId &&
                keyVersion == that.keyVersion &&
                Objects.equals(hostAppId, that.hostAppId) &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(signature, that.signature) &&
                (signatureTimestamp == that.signatureTimestamp) &&
                (authType == that.authType) &&
                Objects.equals(features, that.features);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal devices hash alike.
        return Objects.hash(deviceId, hostAppId, productId, keyVersion, signature, signatureTimestamp, authType, features);
    }


    // features are not part of the blank check
    public boolean isBlank() {
        // Blank means any of hostAppId, deviceId or signature is null or "". For example, a device
        // with productId 0 but all three strings set is not blank.
        if (hostAppId == null || hostAppId.isEmpty()) return true;
        if (deviceId == null || deviceId.isEmpty()) return true;
        return signature == null || signature.isEmpty();
    }

}
