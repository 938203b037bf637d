/*
 * Callback that hands over the IPCLoginResult of a login attempt, whether it succeeded or failed.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

public interface onLoginListener {
    void onResult(IPCLoginResult result);
}
