/*
 * Mutable bean mirroring the backend's device record, filled and read through fastjson. Each
 * stored field has a plain getter and setter. On top of these, getDeviceId gives a never-null int
 * view of id, and setLocationCodeId is a second setter for locationId.
 */
package link.qingzhou.common.dto;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.Date;

/**
 * The device record kept by the backend (POST /device/get_device_with_mac). config is a JSON object in text.
 */
public class DeviceDo {
    /**
     * Boxed so that a record without an id stays null; getDeviceId turns that into 0.
     */
    private Integer id;
    private int deviceGroupId;
    private int locationId;
    /**
     * Kept as raw JSON text; parsing it into an object is left to the reader.
     */
    private String config;
    private String ip;
    private String mac;
    private String sn;
    private String basePackageName;
    private String basePackageVersion;
    private Date installTime;
    private String manufacture;
    private String model;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(int deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBasePackageName() {
        return basePackageName;
    }

    public void setBasePackageName(String basePackageName) {
        this.basePackageName = basePackageName;
    }

    public String getBasePackageVersion() {
        return basePackageVersion;
    }

    public void setBasePackageVersion(String basePackageVersion) {
        this.basePackageVersion = basePackageVersion;
    }

    public Date getInstallTime() {
        return installTime;
    }

    public void setInstallTime(Date installTime) {
        this.installTime = installTime;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The backend's device id: the same field as id, 0 while the device is not registered.
     */
    @JSONField(serialize = false)
    public int getDeviceId() {
        // Unboxes the id, so an id of 12 gives 12 and a null id gives 0 instead of a
        // NullPointerException.
        return id == null ? 0 : id;
    }

    /**
     * The location chosen in the settings screen: the same field as locationId.
     */
    public void setLocationCodeId(int locationCodeId) {
        // Writes the same field as setLocationId, so after setLocationCodeId(5), getLocationId()
        // returns 5.
        this.locationId = locationCodeId;
    }
}
