package com.hikvision.smarteyes.smartdev.smartboard.stream;

/**
 * Receives the preview stream in chunks of at most 1440 bytes.
 */
public interface IStreamDataCallBack {
    void onStreamBack(byte[] data);
}
