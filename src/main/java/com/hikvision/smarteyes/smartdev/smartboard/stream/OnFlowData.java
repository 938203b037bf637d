package com.hikvision.smarteyes.smartdev.smartboard.stream;

/**
 * Receives stream packets (type 1 is the header) and the result of opening the stream.
 */
public interface OnFlowData {
    void onData(int type, byte[] bytes, int streamSize);

    void onResult(boolean success);
}
