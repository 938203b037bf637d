// Stand-in for the Hikvision PlayM4 player library (jar and native decoder): it hands out ports but decodes nothing.
package org.MediaPlayer.PlayM4;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Ports 0..15 are handed out and freed; opening, feeding or playing a stream fails with
 * NO_DECODER, and nothing is buffered or played.
 */
public class Player {
    /** The stand-in's one error: there is no decoder. */
    public static final int NO_DECODER = 1;
    private static final Player INSTANCE = new Player();
    private final boolean[] used = new boolean[16];

    public static Player getInstance() {
        return INSTANCE;
    }

    public static class MPInteger {
        public int value;
    }

    public synchronized int getPort() {
        for (int port = 0; port < used.length; port++) {
            if (!used[port]) {
                used[port] = true;
                return port;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (port < 0 || port >= used.length || !used[port]) {
            return false;
        }
        used[port] = false;
        return true;
    }

    public int getSdkVersion() {
        // This is always 0, where the library reports its own version.
        return 0;
    }

    public int getLastError(int port) {
        // This gives NO_DECODER for every port, even one whose calls have all succeeded; the
        // library reports the error of that port's last call.
        return NO_DECODER;
    }

    public int getSourceBufferRemain(int port) {
        return 0;
    }

    public int getPlayedTime(int port) {
        return 0;
    }

    public boolean resetSourceBuffer(int port) {
        return true;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return true;
    }

    public boolean openStream(int port, byte[] head, int headSize, int bufferSize) {
        return false;
    }

    public boolean openFile(int port, String fileName) {
        return false;
    }

    public boolean setSecretKey(int port, int keyType, byte[] key, int keyLen) {
        return false;
    }

    public boolean inputData(int port, byte[] data, int size) {
        return false;
    }

    public boolean setHardDecode(int port, int decode) {
        return false;
    }

    public boolean setDisplayBuf(int port, int frames) {
        return false;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return false;
    }

    public boolean playEx(int port, SurfaceTexture texture) {
        return false;
    }

    public boolean playSound(int port) {
        return false;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return true;
    }

    public boolean setVideoWindowEx(int port, int region, SurfaceTexture texture) {
        return true;
    }

    public boolean stop(int port) {
        return true;
    }

    public boolean closeStream(int port) {
        return true;
    }

    public boolean getJPEG(int port, byte[] buf, int bufSize, MPInteger size) {
        // No frame is captured: the size is set to 0 and the call fails, where the library would
        // copy the current picture into buf.
        size.value = 0;
        return false;
    }

    public boolean getBMP(int port, byte[] buf, int bufSize, MPInteger size) {
        size.value = 0;
        return false;
    }
}
