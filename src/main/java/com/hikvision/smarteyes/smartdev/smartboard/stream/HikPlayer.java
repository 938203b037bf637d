/*
 * Decodes and displays a raw video stream through the PlayM4 Player library and, at the same time,
 * copies the same bytes into a queue that a background thread hands to an optional stream
 * callback. init takes a player port and starts two threads. TransferThread drains the queue, and
 * RecordFrameThread samples counters once a second to log throughput and report a stalled preview.
 * inputRawData runs on the caller's thread: a type 1 chunk (re)opens the stream through
 * initHikPlayer, and other chunks are pushed to the player with short retries. stop detaches the
 * render target, while release also stops both threads, closes the stream, frees the port and
 * drops the views, callback and queued data.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.hikvision.smarteyes.utils.DebugSwitch;
import com.hikvision.smarteyes.utils.FileUtils;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.MediaPlayer.PlayM4.Player;

/**
 * Hik播放
 */

public class HikPlayer implements IPlayCtrl {
    private static final String TAG = "HikPlayer";
    /**
     * Player port; a negative value means none is held. Set by init, replaced when a second header
     * reopens the stream, and set to -1 by release.
     */
    private int mPlayerPort;
    private SurfaceView mSurfaceView;
    private SurfaceTexture mSurfaceTexture;
    private TextureView mTextureView;
    private volatile IStreamDataCallBack mStreamDataCallBack;
    FileOutputStream outputStream1 = null;

    /**
     * Unbounded queue of copies of incoming chunks, filled only while a stream callback is set and
     * emptied by release.
     */
    private LinkedBlockingQueue<byte[]> streamData = new LinkedBlockingQueue<>();
    private boolean isPlayStart;
    private TransferThread mTransferThread;
    /**
     * True once a header has been handled on the current port; the next header makes initHikPlayer
     * tear the port down and take a fresh one.
     */
    private AtomicBoolean hasSetHeader = new AtomicBoolean(false);
    /**
     * Consecutive one-second windows with no inputRawData call; 30 in a row fire onPreviewFailed.
     */
    private AtomicInteger noReceiveSteamCount = new AtomicInteger(0);
    /**
     * Consecutive seconds in which the player's played time did not change; this count is only
     * logged.
     */
    private AtomicInteger noPlaySteamCount = new AtomicInteger(0);
    /**
     * Read and written only by RecordFrameThread.
     */
    private int lastPlayedTime = 0;


    /**
     * Snapshots refreshed once per second by RecordFrameThread, used only for logging.
     */
    private volatile int queueLen;
    private volatile int remain;
    private RecordFrameThread mFrameThread;
    /**
     * Held by TransferThread around each poll and callback delivery.
     */
    private final byte[] callBackLock = new byte[0];
    private long time = 0;
    /**
     * Chunks received by inputRawData, headers included; RecordFrameThread takes their difference
     * each second.
     */
    private AtomicLong frameCount = new AtomicLong(0);
    /**
     * Chunks actually delivered to the stream callback by TransferThread.
     */
    private AtomicLong sendCount = new AtomicLong(0);
    private volatile PreviewStatusListener mPreviewStatusListener;

    @Override
    public void init(SurfaceView surfaceView, TextureView textureView, SurfaceTexture surfaceTexture) {
        mSurfaceView = surfaceView;
        mTextureView = textureView;
        mSurfaceTexture = surfaceTexture;

        // A failed port is only logged; inputRawData then skips player input because isValidPort
        // is false.
        mPlayerPort = Player.getInstance().getPort();
        if (mPlayerPort < 0) {
            DFLog.e(TAG, "init: Player port get failed");
        }

        // Threads are created only when the field is null, so a second init on a live instance
        // keeps the running ones.
        if (null == mTransferThread) {
            mTransferThread = new TransferThread();
            mTransferThread.setName("TransferThread");
            mTransferThread.start();
        }

        if (null == mFrameThread) {
            mFrameThread = new RecordFrameThread();
            mFrameThread.setName("RecordFrameThread");
            mFrameThread.start();
        }
    }

    /**
     * Once-per-second statistics and watchdog loop; it ends when stopRunning is called or the
     * thread is interrupted, and release does both.
     */
    public class RecordFrameThread extends Thread {
        private volatile boolean isRunning = true;

        public void stopRunning() {
            isRunning = false;
        }

        @Override
        public void run() {
            super.run();
            while (isRunning && !currentThread().isInterrupted()) {
                try {
                    DebugSwitch.getInstance().reset();
                    long framesBefore = frameCount.get();
                    long sentBefore = sendCount.get();
                    // Counters are read before and after this one-second sleep, so their
                    // differences are per-second rates; frameCount going from 500 to 525 gives 25
                    // chunks in that second.
                    Thread.sleep(1000);
                    long now = frameCount.get();
                    long nowSend = sendCount.get();
                    long framesLastSecond = now - framesBefore;
                    long sentLastSecond = nowSend - sentBefore;
                    queueLen = streamData.size();
                    remain = Player.getInstance().getSourceBufferRemain(mPlayerPort);
                    if (DebugSwitch.getInstance().isDebugMode()) {
                        DFLog.i(TAG, "rec frame: " + framesLastSecond + ", queueCount "
                                + queueLen
                                + " , sendCount:" + sentLastSecond
                                + "\nremain=" + remain
                                + ", noPlaySteamCount=" + noPlaySteamCount.get()
                                + " noReceiveSteamCount=" + noReceiveSteamCount.get());
                    }
                    if (DebugSwitch.getInstance().isCaptureStreamMode()) {
                        // In capture mode, a JPEG of the current frame is written to external
                        // storage every second; the work runs on the pool, so the large buffer in
                        // getPlayJpeg is built off this thread.
                        ThreadPoolUtil.getInstance().exe(new Runnable() {
                            @Override
                            public void run() {
                                byte[] jpegData = getPlayJpeg();
                                FileUtils.saveByteFile("/sdcard/" + System.currentTimeMillis() + ".jpg", jpegData);
                            }
                        });
                    }

                    if (framesLastSecond == 0) {
                        DFLog.i(TAG, "noReceiveSteamCount  " + noReceiveSteamCount.incrementAndGet());
                    } else {
                        noReceiveSteamCount.set(0);
                    }

                    // After 30 silent seconds in a row, the listener is told once and the count
                    // restarts, so with no data at all it fires again every 30 seconds.
                    if (noReceiveSteamCount.get() >= 30) {
                        DFLog.i(TAG, "noReceiveSteamCount ,resatrt preview ");
                        PreviewStatusListener listener = mPreviewStatusListener;
                        if (listener != null) {
                            listener.onPreviewFailed();
                        }
                        noReceiveSteamCount.set(0);
                    }

                    // A played time equal to the previous sample counts as a stalled second; any
                    // change resets the count and stores the new time.
                    int playedTime = Player.getInstance().getPlayedTime(mPlayerPort);
                    if (lastPlayedTime == playedTime) {
                        DFLog.i(TAG, "getPlayedTime pause in " + playedTime + ", count " + noPlaySteamCount.incrementAndGet());
                    } else {
                        noPlaySteamCount.set(0);
                        lastPlayedTime = playedTime;
                    }

                    if (queueLen > 100) {
                        DFLog.i(TAG, "queue len " + queueLen);
                    }
                    if (remain > 100000) {
                        DFLog.i(TAG, "remain size " + remain);
                    }

                    // Counters are set back to zero once they pass ten billion; only their
                    // per-second differences are used.
                    if (frameCount.get() > 10000000000L) {
                        frameCount.set(0L);
                    }
                    if (sendCount.get() > 10000000000L) {
                        sendCount.set(0L);
                    }
                } catch (InterruptedException e) {
                    DFLog.i(TAG, "InterruptedException remain=" + remain
                            + " noPlaySteamCount=" + noPlaySteamCount.get()
                            + " noReceiveSteamCount=" + noReceiveSteamCount.get());
                    break;
                }
            }
            DFLog.i(TAG, "remain=" + remain
                    + " noPlaySteamCount=" + noPlaySteamCount.get()
                    + " noReceiveSteamCount=" + noReceiveSteamCount.get());
        }
    }

    /**
     * Forwards queued chunks to the stream callback one at a time. Passes that found no callback
     * are counted for the log; the loop runs until stopRunning is called.
     */
    public class TransferThread extends Thread {
        private volatile boolean isRunning = true;

        public void stopRunning() {
            isRunning = false;
        }

        @Override
        public void run() {
            super.run();
            int sleepCount = 0;
            while (isRunning) {
                // The callback is read once per pass, so a concurrent setStreamDataCallBack or
                // release cannot change it partway through delivery.
                IStreamDataCallBack callBack = mStreamDataCallBack;
                // Without a callback, the pass only sleeps for 100 ms and the queue is left as it
                // is.
                if (callBack == null) {
                    sleepCount++;
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (callBackLock) {
                    // The queue may still be empty after this check, so poll waits up to 30 ms and
                    // can return null.
                    if (!streamData.isEmpty() && callBack != null) {
                        byte[] data = null;
                        try {
                            // 每次只取一块数据
                            data = streamData.poll(30, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        long time = System.currentTimeMillis();
                        if (data != null) {
                            callBack.onStreamBack(data);
                            sendCount.incrementAndGet();
                        } else {
                            Log.i(TAG, "poll strema null.");
                        }
                        long elapsed = System.currentTimeMillis() - time;
                        // After a fast delivery (under 4 ms) with fewer than 10 chunks queued, the
                        // pass is padded to about 4 ms, which paces delivery near 250 chunks per
                        // second; with 10 or more queued it sends without pause to catch up.
                        if (elapsed < 4 && streamData.size() < 10) {
                            try {
                                sleep(4 - elapsed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            DFLog.i(TAG, "isRunning " + isRunning + " sleepCount " + sleepCount);
        }
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void inputRawData(int type, byte[] bytes, int streamSize) {
        // Counts every call, headers included, so the watchdog sees incoming data even when no
        // port is held.
        frameCount.incrementAndGet();
        Log.d(TAG, Thread.currentThread().getName());
        // Type 1 marks a stream header: it opens the stream in mode 0 through initHikPlayer and is
        // not fed to the player as data.
        if (1 == type) {
            DFLog.i(TAG, "stream head find: " + streamSize
                    + " v:" + Player.getInstance().getSdkVersion() + " mPlayerPort:" + mPlayerPort);
            initHikPlayer(0, bytes, streamSize);
        } else {
            if (isValidPort()) {
                // When the player rejects a chunk, it retries up to 20 times at 2 ms intervals,
                // holding this thread for about 40 ms at most.
                if (!Player.getInstance().inputData(mPlayerPort, bytes, streamSize)) {
                    final int RETRY_COUNT = 20;
                    int count = RETRY_COUNT;
                    while (count > 0) {
                        try {
                            Thread.sleep(2);
                            if (Player.getInstance().inputData(mPlayerPort, bytes, streamSize)) {
                                break;
                            }
                            DFLog.d(TAG, "remain : " + Player.getInstance().getSourceBufferRemain(mPlayerPort));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        --count;
                    }

                    // count reaches 0 only when all 20 retries failed; the chunk is then dropped
                    // and the player's source buffer is reset.
                    if (count <= 0) {
                        DFLog.e(TAG, "retry failed :" + Player.getInstance().getLastError(mPlayerPort));
                        Player.getInstance().resetSourceBuffer(mPlayerPort);
                    }

                } else {
                    if (DebugSwitch.getInstance().isDebugMode()) {
                        Log.d(TAG, "input success. " + Player.getInstance().getSourceBufferRemain(mPlayerPort)
                                + " " + Thread.currentThread().getName());
                    }
                }
            }
        }

        // Chunks are queued whether or not the player accepted them, and headers are queued as
        // well.
        if (mStreamDataCallBack != null) {
            // Inputs over 1440 bytes are split into 1000-byte pieces plus a remainder: 2500 bytes
            // gives two 1000-byte pieces and one 500-byte piece. With an exact multiple such as
            // 3000, the remainder piece is zero bytes long and is still queued.
            if (streamSize > 1440) {
                int eachCount = 1000;
                int loopCout = streamSize / eachCount;
                for (int i = 0; i < loopCout + 1 - 1; i++) {
                    byte[] eachEraw = new byte[eachCount];
                    System.arraycopy(bytes, i * eachCount, eachEraw, 0, eachCount);
                    streamData.offer(eachEraw);
                }
                int left = streamSize % eachCount;
                byte[] leftByte = new byte[left];
                System.arraycopy(bytes, loopCout * eachCount, leftByte, 0, left);
                streamData.offer(leftByte);
            } else {
                // Smaller inputs are queued as one copy of their first streamSize bytes.
                byte[] eachEraw = new byte[streamSize];
                System.arraycopy(bytes, 0, eachEraw, 0, streamSize);
                streamData.offer(eachEraw);
            }
        }
    }

    /**
     * Opens the stream described by a header on mPlayerPort and starts rendering on the first
     * target present, checked in this order: SurfaceView, then TextureView, then SurfaceTexture.
     * If a header was already handled, the old port is stopped, closed, detached from its window
     * and freed, and a new port is taken first. hasSetHeader is set before opening, so after a
     * failed open it stays true and the next header tears down and retries on a fresh port. Failed
     * hard decoding and display buffer setup are only logged; any other failed step returns early
     * without playing.
     */
    private void initHikPlayer(int mode, byte[] bytes, int streamSize) {
        if (hasSetHeader.get() && isValidPort()) {
            Player.getInstance().stop(mPlayerPort);
            Player.getInstance().closeStream(mPlayerPort);

            if (mSurfaceView != null) {
                Player.getInstance().setVideoWindow(mPlayerPort, 1, null);
            }
            if (mTextureView != null) {
                Player.getInstance().setVideoWindowEx(mPlayerPort, 1, null);
            }
            if (mSurfaceTexture != null) {
                Player.getInstance().setVideoWindowEx(mPlayerPort, 1, null);
            }

            Player.getInstance().freePort(mPlayerPort);

            // If getPort fails here the port stays negative, and inputRawData then skips feeding
            // data.
            mPlayerPort = Player.getInstance().getPort();
            DFLog.i(TAG, "Player resource free. " + mPlayerPort);
            hasSetHeader.set(false);
        }

        if (!hasSetHeader.get()) {
            hasSetHeader.compareAndSet(false, true);
            // A header size of zero or less skips opening but still leaves the header marked as
            // set.
            if (streamSize > 0) {
                DFLog.d(TAG, "initHikPlayer" + mode);
                if (!Player.getInstance().setStreamOpenMode(mPlayerPort, mode))
                {
                    DFLog.e(TAG, "setStreamOpenMode failed. error " + Player.getInstance().getLastError(mPlayerPort));
                    isPlayStart = false;
                    return;
                }

                // The last argument, 1024 * 1024 * 32, asks for a 33,554,432-byte (32 MB) source
                // buffer.
                if (!Player.getInstance().openStream(mPlayerPort, bytes, streamSize, 1024 * 1024 * 32)) //open stream
                {
                    DFLog.e(TAG, "openStream failed. " + Player.getInstance().getLastError(mPlayerPort));
                    isPlayStart = false;
                    return;
                }

                if (!Player.getInstance().setHardDecode(mPlayerPort, 1)) {
                    DFLog.e(TAG, "setHardDecode fail" + ", m_iPort=" + mPlayerPort + " error: " + Player.getInstance().getLastError(mPlayerPort));
                } else {
                    DFLog.i(TAG, "setHardDecode success...");
                }

                if (!Player.getInstance().setDisplayBuf(mPlayerPort, 6)) {
                    DFLog.e(TAG, "setDisplayBuf fail" + ", m_iPort=" + mPlayerPort + " error: " + Player.getInstance().getLastError(mPlayerPort));
                } else {
                    DFLog.i(TAG, "setDisplayBuf success...");
                }

                if (mSurfaceView != null) {
                    long startTime = System.currentTimeMillis();
                    if (!Player.getInstance().play(mPlayerPort, mSurfaceView.getHolder())) //play
                    {
                        DFLog.e(TAG, "play failed " + Player.getInstance().getLastError(mPlayerPort));
                        isPlayStart = false;
                        return;
                    } else {
                        DFLog.e(TAG, "play surface success." + (System.currentTimeMillis() - startTime));
                    }
                } else if (mTextureView != null) {
                    DFLog.e(TAG, "initHikPlayer: mTextureView == null");
                    if (!Player.getInstance().playEx(mPlayerPort, mTextureView.getSurfaceTexture())) //play
                    {
                        DFLog.e(TAG, "play failed");
                        isPlayStart = false;
                        return;
                    }
                } else if (mSurfaceTexture != null) {
                    if (!Player.getInstance().playEx(mPlayerPort, mSurfaceTexture)) //play
                    {
                        Log.e(TAG, "play failed");
                        isPlayStart = false;
                        return;
                    }
                } else {
                    Log.e(TAG, "initHikPlayer: mSurfaceTexture == null");
                    return;
                }
            }
        }

    }

    /**
     * 播放T卡中的本地文件
     */
    public void startFilePlay() {
        // Local file playback. It only runs while no port is held, for example after release, and
        // it accepts ports 0 to 15. It plays on the SurfaceView from init, and fails without one
        // (release clears it).
        String fileName = "/sdcard/H264_1080p_25F_4096.mp4";//播放的文件名称，需要在T卡目录下面放置文件
        String secretKey = "SECRET_KEY_PLACEHOLDER";
        if (mPlayerPort < 0) {
            mPlayerPort = Player.getInstance().getPort();
            if (mPlayerPort < 0 || mPlayerPort > 15) {
                Log.e(TAG, "getPort is failed with: " + Player.getInstance().getLastError(mPlayerPort));
                return;
            } else {
                Log.e(TAG, "getPort succ with: " + mPlayerPort);
                if (!Player.getInstance().openFile(mPlayerPort, fileName)) {
                    Log.e(TAG, "openFile failed");
                    return;
                }

                byte[] keyValue = new byte[0];
                try {
                    keyValue = secretKey.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!Player.getInstance().setSecretKey(mPlayerPort, 1, keyValue, 128)) {
                    Log.e(TAG, "startPlay setSecretKey fail");
                    return;
                }

                if (!Player.getInstance().setHardDecode(mPlayerPort, 1)) {
                    Log.e(TAG, "setHardDecodo fail" + ", m_iPort=" + mPlayerPort + " error: " + Player.getInstance().getLastError(mPlayerPort));
                }

                if (mSurfaceView == null || !Player.getInstance().play(mPlayerPort, mSurfaceView.getHolder())) {
                    Log.e(TAG, "play failed, error: " + Player.getInstance().getLastError(mPlayerPort));
                    return;
                } else {
                    // Sound is started only after video play succeeds; a sound failure is logged
                    // and video playback continues.
                    if (!Player.getInstance().playSound(mPlayerPort)) {
                        Log.e(TAG, "playSound failed with error code:" + Player.getInstance().getLastError(mPlayerPort));
                    }
                }
            }
        }
    }

    /**
     * 抓取当前画面数据
     */
    public byte[] getPlayJpeg() {
        // Allocates this buffer anew on every capture. The returned array is trimmed to the size
        // the JPEG call reported.
        int nBufSize = 10110400;

        // 10,110,400 bytes, about 10 MB, allocated on the calling thread for each capture.
        byte[] data = new byte[nBufSize];
        Player.MPInteger size = new Player.MPInteger();
        boolean b = Player.getInstance().getJPEG(mPlayerPort, data, nBufSize, size);
        Log.i(TAG, "getPlayJpeg: size value = " + size.value + ",b = " + b);
        Player.MPInteger bmpSize = new Player.MPInteger();
        // A BMP is also captured into a throwaway buffer, and only its size and status are logged.
        b = Player.getInstance().getBMP(mPlayerPort, new byte[nBufSize], nBufSize, bmpSize);
        Log.i(TAG, "getPlayJpeg: size value = " + bmpSize.value + ",getBMP b = " + b);
        // The result length follows size.value, so a capture that reports 0 bytes returns an empty
        // array.
        byte[] result = new byte[size.value];
        System.arraycopy(data, 0, result, 0, size.value);
        return result;
    }

    /**
     * Halts playback and detaches the port from each render target that is set. The port and the
     * open stream are kept, and release or a new header frees them.
     */
    @Override
    public void stop() {
        if (null != outputStream1) {
            try {
                outputStream1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isValidPort()) {
            Player.getInstance().stop(mPlayerPort);

            if (mSurfaceView != null) {
                Player.getInstance().setVideoWindow(mPlayerPort, 1, null);
            }
            if (mTextureView != null) {
                Player.getInstance().setVideoWindowEx(mPlayerPort, 1, null);
            }
            if (mSurfaceTexture != null) {
                Player.getInstance().setVideoWindowEx(mPlayerPort, 1, null);
            }
        }
    }

    @Override
    public void release() {
        mFrameThread.stopRunning();
        mFrameThread.interrupt();
        mFrameThread = null;

        stop();
        if (isValidPort()) {
            Player.getInstance().closeStream(mPlayerPort);
        }
        mSurfaceView = null;
        mTextureView = null;
        mSurfaceTexture = null;

        Player.getInstance().freePort(mPlayerPort);
        mPlayerPort = -1;
        mStreamDataCallBack = null;
        mTransferThread.stopRunning();
        mTransferThread = null;
        streamData.clear();
    }

    private boolean isValidPort() {
        return mPlayerPort >= 0;
    }

    /**
     * Also controls queuing: inputRawData copies chunks into the queue only while a callback is
     * set.
     */
    public void setStreamDataCallBack(IStreamDataCallBack streamDataCallBack) {
        this.mStreamDataCallBack = streamDataCallBack;
    }

    /**
     * Gets onPreviewFailed from RecordFrameThread after 30 seconds without input.
     */
    public void setPreviewStatusListener(PreviewStatusListener mPreviewStatusListener) {
        this.mPreviewStatusListener = mPreviewStatusListener;
    }
}
