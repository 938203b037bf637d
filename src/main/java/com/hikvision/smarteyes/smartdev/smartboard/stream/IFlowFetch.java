package com.hikvision.smarteyes.smartdev.smartboard.stream;

/**
 * A source of stream packets for a preview: init, prepareAsync, then startFetch until stopFetch.
 */
public interface IFlowFetch {
    void init();

    void prepareAsync(OnPrepearListener listener);

    void startFetch(OnFlowData callback);

    void stopFetch();

    void release();
}
