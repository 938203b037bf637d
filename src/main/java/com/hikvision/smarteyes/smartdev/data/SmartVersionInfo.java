/*
 * Plain holder of version strings. Each string is set and read through its own accessor with no
 * checks. Every field stays null until set, and toString prints those as null.
 */
package com.hikvision.smarteyes.smartdev.data;

/**
 * smart version info
 */

public class SmartVersionInfo {

    private String bspUboot;
    private String bspKernel;
    private String bspRootfs;
    private String appVersion;
    private String dspVersion;
    private String camVersion;
    private String sdkVersion;

    /**
     * Stored alongside the version fields but left out of toString.
     */
    private String sdkPw;


    public SmartVersionInfo() {
    }

    public String getBspUboot() {
        return bspUboot;
    }

    public void setBspUboot(String bspUboot) {
        this.bspUboot = bspUboot;
    }

    public String getBspKernel() {
        return bspKernel;
    }

    public void setBspKernel(String bspKernel) {
        this.bspKernel = bspKernel;
    }

    public String getBspRootfs() {
        return bspRootfs;
    }

    public void setBspRootfs(String bspRootfs) {
        this.bspRootfs = bspRootfs;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDspVersion() {
        return dspVersion;
    }

    public void setDspVersion(String dspVersion) {
        this.dspVersion = dspVersion;
    }


    /**
     * Returns the bspUboot field, the same value as getBspUboot. bspKernel and bspRootfs are
     * reachable only through their own getters.
     */
    public String getBspVersion() {
        return bspUboot;
    }



    public String getCamVersion() {
        return camVersion;
    }

    public void setCamVersion(String camVersion) {
        this.camVersion = camVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    public String getSdkPw () {
        return sdkPw;
    }

    public void setSdkPw (String sdkPw) {
        this.sdkPw = sdkPw;
    }

    /**
     * Prints the seven version fields, app and DSP first. sdkPw is not printed.
     */
    @Override
    public String toString() {
        return "SmartVersionInfo{" +
                "appVersion='" + appVersion + '\'' +
                ", dspVersion='" + dspVersion + '\'' +
                ", bspUboot='" + bspUboot + '\'' +
                ", bspKernel='" + bspKernel + '\'' +
                ", bspRootfs='" + bspRootfs + '\'' +
                ", camVersion='" + camVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
