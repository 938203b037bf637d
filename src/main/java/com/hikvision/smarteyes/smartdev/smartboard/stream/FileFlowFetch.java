/*
 * Feeds a saved stream file to an OnFlowData callback on a pool thread. prepareAsync only checks
 * that the path is a file, and startFetch reads and forwards chunks. stopFetch clears a volatile
 * flag that the loop checks before each read. setFilePath must be called before prepareAsync and
 * startFetch.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a saved stream file: its first 40 bytes are the stream header (type 1), the rest follows
 * as type 2 packets.
 */
public class FileFlowFetch implements IFlowFetch {
    private static final String TAG = "FileFlowFetch";
    private static final int HEAD_SIZE = 40;
    private String filePath;
    private volatile boolean fetching;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void init() {
    }

    @Override
    public void prepareAsync(OnPrepearListener listener) {
        if (filePath != null && new File(filePath).isFile()) {
            listener.onSuccess();
        } else {
            listener.onErr(1000, "file not found: " + filePath);
        }
    }

    @Override
    public void startFetch(final OnFlowData callback) {
        fetching = true;
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(filePath)) {
                    // The first buffer is HEAD_SIZE long, so the first chunk, sent as type 1,
                    // holds at most the header.
                    byte[] buf = new byte[HEAD_SIZE];
                    int type = 1;
                    int len;
                    while (fetching && (len = in.read(buf)) > 0) {
                        // len marks the valid bytes because the last read can be short: 100 bytes
                        // left gives len 100 in the 4096 buffer. Later reads reuse that one
                        // buffer, so onData must copy any bytes it keeps.
                        callback.onData(type, buf, len);
                        if (type == 1) {
                            type = 2;
                            buf = new byte[4096];
                        }
                    }
                } catch (IOException e) {
                    DFLog.e(TAG, "read " + filePath + ": " + e);
                    // On a read error the callback gets false and returns, so it never also gets
                    // true.
                    callback.onResult(false);
                    return;
                }
                // Reported both when the file ends and when stopFetch ends the loop early.
                callback.onResult(true);
            }
        });
    }

    @Override
    public void stopFetch() {
        fetching = false;
    }

    @Override
    public void release() {
        // Stopping is all that release does, since the stream is closed by the reading thread
        // itself.
        stopFetch();
    }
}
