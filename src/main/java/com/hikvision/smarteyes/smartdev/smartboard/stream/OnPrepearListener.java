/*
 * Callback for async preparation: onSuccess when the source is ready, otherwise onErr with a code
 * and a message.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

public interface OnPrepearListener {
    void onSuccess();

    void onErr(int errCode, String msg);
}
