/*
 * Every callback has an empty body, so a subclass overrides only what it needs; mini-program
 * callbacks get the app id, and the WMPF-wide ones take no arguments.
 */
package com.tencent.wmpf.cli.api;

/**
 * 小程序与 WMPF 的生命周期回调，按需覆写
 */
public abstract class WMPFLifecycleListener {
    public void onMiniProgramForeground(String appId) {
    }

    public void onMiniProgramBackground(String appId) {
    }

    public void onMiniProgramDestroy(String appId) {
    }

    public void onMiniProgramEnterMultiWindowMode(String appId) {
    }

    public void onMiniProgramExitMultiWindowMode(String appId) {
    }

    public void onWMPFLogin() {
    }

    public void onWMPFLogout() {
    }

    public void onWMPFRestart() {
    }

    public void onWMPFFinish() {
    }
}
