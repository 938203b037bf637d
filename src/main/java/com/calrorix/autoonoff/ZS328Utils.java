/*
 * Sends a timer command frame to a microcontroller over the serial device /dev/ttyS3 and reports
 * whether the device acknowledged it, and separately broadcasts a shutdown intent. writeOnTimeToMC
 * builds the bytes with buildTimerFrame, then does the write and a one-byte read on a worker
 * thread while the calling thread waits at most 5 seconds. The worker hands its outcome back
 * through a one-element array, and hands over its input stream through an AtomicReference so the
 * waiting thread can close it after a timeout.
 */
package com.calrorix.autoonoff;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrorix.serialport.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ZS328Utils {
    private static String TAG = "ZS328Utils";
    public static Object lock = new Object();
    /**
     * Holds the outcome of the latest writeOnTimeToMC call; it becomes true only when the worker
     * finishes within the timeout and the device answered 0x55.
     */
    public static boolean result;

    /**
     * Only sends the broadcast and does not wait for any receiver, so the caller cannot tell
     * whether a shutdown happens.
     */
    public static void shutdown(Context context){
        Intent shutdown = new Intent();
        shutdown.setAction("wits.com.simahuan.shutdown");
        context.sendBroadcast(shutdown);
    }

    /**
     * 设置串口发送数据
     * <p>
     * 用发送字节的方法给单片机发送定时指令并监听单片机返回数据
     *
     * @return 单片机是否确认设置成功
     */
    public static boolean writeOnTimeToMC(final int flags, final long times) {
        // Calls are serialized on lock because result is a shared static.
        synchronized (lock) {
            result = false;
            // The anonymous Runnable can capture only effectively final locals, so these holders
            // carry its outcome and its stream back to the waiting thread.
            final boolean[] ok = new boolean[1];
            final AtomicReference<InputStream> inRef = new AtomicReference<InputStream>();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    SerialPort serialPort = null;
                    try {
                        serialPort = new SerialPort(new File("/dev/ttyS3"),
                                9600, 0);
                        OutputStream mOutputStream = serialPort.getOutputStream();
                        InputStream mInputStream = serialPort.getInputStream();
                        // Published before the write so that a timed-out wait can still reach the
                        // stream, even when the worker is blocked in the read below.
                        inRef.set(mInputStream);

                        byte[] mBuffer = buildTimerFrame(flags, times);
                        Log.e(TAG, "writeOnTimeToMC--------time=" + times);
                        for (int i = 0; i < mBuffer.length; i++) {
                            Log.i(TAG, "BUFFER-----HASHCODE=" + mBuffer[i]);
                        }
                        if (mOutputStream != null) {
                            mOutputStream.write(mBuffer);
                            Log.e(TAG, "send data 9 byte to serialport.ok");
                        } else {
                            Log.e(TAG, "mOutputStream:--------null");
                        }

                        byte[] buffer = new byte[1];
                        // The read blocks until at least one byte arrives; end of stream (-1) or
                        // any first byte other than 0x55 is treated as failure.
                        int size = mInputStream.read(buffer);
                        Log.d(TAG, "buffer[0] = " + buffer[0]);
                        if (size == 1 && buffer[0] == 0x55) {
                            Log.d(TAG, "set success");
                            ok[0] = true;
                        } else {
                            Log.d(TAG, "set fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "set fail");
                    } finally {
                        // The port is closed on every path through the worker, including
                        // exceptions thrown while opening it.
                        if (serialPort != null) {
                            serialPort.close();
                        }
                    }

                }
            };

            // A new pool is made for each call and shut down right after submit, so
            // awaitTermination returns as soon as this one task ends.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(run);

            executor.shutdown();
            try {
                boolean end = executor.awaitTermination(5, TimeUnit.SECONDS);//超时时间设置为5s
                if (!end) {
                    Log.d(TAG, "task time out,will terminate");
                    // After a timeout the worker's ok value is ignored and the method falls
                    // through to return false.
                    executor.shutdownNow();
                    InputStream in = inRef.get();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    result = ok[0];
                    Log.d(TAG, "task finished, resultss: " + result);
                    return result;
                }
            } catch (InterruptedException ie) {
                /* 当前线程在等待过程中被中断 */
                Log.d(TAG, "executor is interrupted");
            } finally {
                Log.i(TAG,"closeSerialPort");
            }

            // Reached after a timeout or an interrupt; in both cases result stays false.
            return false;
        }
    }

    /**
     * 转化成字节
     */
    public static byte[] buildTimerFrame(int flags, long times) {
        // The frame is nine bytes, where flags keeps its low 8 bits and times keeps only its low
        // 24 bits, high byte first; for example, times 74565 (0x012345) gives 0x01, 0x23, 0x45,
        // and times 16777217 gives 0x00, 0x00, 0x01.
        return new byte[]{
                (byte) 0x0, (byte) 0xaa, (byte) 0xff,
                (byte) 0x55, (byte) flags,
                (byte) ((times >> 16) & 0xFF),
                (byte) ((times >> 8) & 0xFF),
                (byte) ((times) & 0xFF), (byte) 0x55};
    }
}
