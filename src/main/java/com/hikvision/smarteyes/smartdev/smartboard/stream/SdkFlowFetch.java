/*
 * Adapts an IpcWorker runner to IFlowFetch. It takes a work ID lazily, logs in through the runner
 * only when needRelogin asks for it, and starts a preview whose data blocks RealDataCallback
 * forwards to the OnFlowData callback. The expected order is setIpcInfo, then prepareAsync, then
 * startFetch once prepare succeeds, then stopFetch or release, which queues a stop and the end of
 * the runner loop. While a system property or the debug switch asks for it, each block is also
 * appended to a timestamped file under /sdcard/collect.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.os.SystemProperties;
import android.util.Log;

import com.hikvision.netsdk.RealPlayCallBack;
import com.hikvision.smarteyes.utils.DebugSwitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkFlowFetch implements IFlowFetch {
    private static final String TAG = "SdkFlowFetch";
    /**
     * Runner key in IpcWorker; -1 means no runner yet or already stopped, and fileSave and
     * stopFetch test it under the object lock.
     */
    private int workId = -1;
    private IpcBean ipcBean;
    private RealDataCallback realDataCallback;
    private OnFlowData mOnFlowData;
    private int streamType = IpcWorker.IPCLoginRun.MAIN_STREAM;
    private long tSend;

    OutputStream outputStream;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
    private boolean needUpdateFileName;
    boolean isFirst = true;
    long last_rev_t = System.currentTimeMillis();
    /**
     * Both properties are read once, when the object is constructed.
     */
    private boolean saveStream = SystemProperties.getBoolean("hik.display.save_stream", false);
    private boolean saveHikStream = SystemProperties.getBoolean("hik.display.stream_hik", false);
    /**
     * Set at construction and renewed by RealDataCallback each time saving switches off, so each
     * saving period writes to a new file.
     */
    private String filePathName = getFilePathName();

    /**
     * mkdir creates only the last directory and its result is ignored; the file name carries the
     * current time to the second.
     */
    private String getFilePathName() {
        File file = new File("/sdcard/collect/");
        if (!file.exists()) {
            file.mkdir();
        }
        return "/sdcard/collect/save_stream_" + simpleDateFormat.format(new Date());
    }

    public SdkFlowFetch setStreamType(int t) {
        streamType = t;
        return this;
    }

    public void setIpcInfo(IpcBean ipc) {
        ipcBean = ipc;
    }

    private void initWorker() {
        if (workId < 0) {
            workId = IpcWorker.getInstance().getID();
        }
    }

    public SdkFlowFetch setLoginId(int id) {
        // Creates the runner first, so the handle lands on the same runner that prepareAsync and
        // startFetch use later.
        initWorker();
        IpcWorker.getInstance().getIPC(workId).setLoginId(id);
        return this;
    }

    @Override
    public void prepareAsync(final OnPrepearListener listener) {
        initWorker();
        if (IpcWorker.getInstance().getIPC(workId).needRelogin(ipcBean)) {
            Log.d(TAG, "prepareAsync: start login");
            // This listener runs later on the runner thread, and only if no logout intervened; on
            // failure it passes the SDK error code.
            IpcWorker.getInstance().getIPC(workId).loginAynsc(ipcBean, new onLoginListener() {
                @Override
                public void onResult(IPCLoginResult result) {
                    if (result.isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onErr(result.getResultCode(), null);
                    }
                }
            });
        } else {
            Log.d(TAG, "prepareAsync: no need login");
            // In this case the listener is called at once on the caller's thread.
            listener.onSuccess();
        }
    }

    @Override
    public void startFetch(OnFlowData callback) {
        mOnFlowData = callback;
        startRealPlay();
    }

    /**
     * workId must already have been set by prepareAsync or setLoginId, because this path does not
     * call initWorker.
     */
    private void startRealPlay() {
        realDataCallback = new RealDataCallback();
        IpcWorker.getInstance().
            getIPC(workId).
            setStreamType(streamType).
            playAsync(realDataCallback);
        tSend = System.currentTimeMillis();
    }

    @Override
    public void stopFetch() {
        int tmpID = workId;

        // Returns early on a repeated call, so the stop is queued only once per work ID.
        if (tmpID < 0) {
            return;
        }
        synchronized (this) {
            // Cleared under the same lock that fileSave holds, so no save writes after this point
            // and no new file is opened.
            workId = -1;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
        }
        // Queues the preview stop, the HiBoardMgr logout and the end of the runner loop; if the
        // runner has already ended, getIPC builds a new one just to run these tasks.
        IpcWorker.getInstance().getIPC(tmpID).stopAynsc(true);

    }

    @Override
    public void release() {
        if (workId > -1) {
            stopFetch();
        }
    }

    /**
     * Opens the file lazily in append mode. With the Hik stream property, each block gets DataBean
     * framing with hikStream set; otherwise the raw bytes are written. Every write is flushed.
     */
    synchronized void fileSave(int dataType, byte[] data, int dataSize) {
        if (workId < 0) {
            return;
        }
        try {
            if (outputStream == null) {
                File file = new File(filePathName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file, true);
            }

            StreamTransfor.DataBean dataBean = new StreamTransfor.DataBean(dataType, data, dataSize);
            if (saveHikStream) {
                outputStream.write(dataBean.getData(true));
            } else {
                outputStream.write(data, 0, dataSize);
            }

            outputStream.flush();
            Log.i(TAG, "fileSave: ");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {

    }

    public class RealDataCallback implements RealPlayCallBack {
        /**
         * Called by the SDK for each data block. The block is saved if saving is on, then
         * forwarded, then the receive time is stamped.
         */
        public void fRealDataCallBack(int iRealHandle, int dataType, byte[] data, int iDataSize) {
            if (saveStream || DebugSwitch.getInstance().isSaveStreamMode()) {
                fileSave(dataType, data, iDataSize);
                needUpdateFileName = true;
            } else {
                // On the first block after saving switches off, the file is closed and a new file
                // name is prepared.
                if (needUpdateFileName) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        outputStream = null;
                    }
                    filePathName = getFilePathName();
                    needUpdateFileName = false;
                }
            }
            if (mOnFlowData != null) {
                mOnFlowData.onData(dataType, data, iDataSize);
            }

            // The first block that is not type 1 leaves last_rev_t unchanged; every other block
            // stamps the current time.
            if (dataType != 1 && isFirst) {
                isFirst = false;
            } else {
                last_rev_t = System.currentTimeMillis();
            }
        }

        public void onPlayId(int playIndex) {
            if (mOnFlowData != null) {
                // Reports true only for a handle of exactly -1.
                mOnFlowData.onResult(playIndex == -1 ? true : false);
            }
        }
    }
}
