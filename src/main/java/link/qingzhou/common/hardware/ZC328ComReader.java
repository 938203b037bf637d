/*
 * Reads RFID codes from a serial port. `create` returns a fresh reader, and `init` picks a
 * processor and opens the port, starting a thread that hands each non-empty read to the processor.
 * The built-in `Processor` gathers 12-byte frames, where a pause over 100 ms starts a new frame.
 * It decodes part of each frame as a hexadecimal number and posts it on the default EventBus under
 * the port path. `close` stops the thread and closes the port and streams.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import com.calrorix.serialport.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Not shared: each `create` call gives an independent reader with its own port and thread.
 */
public class ZC328ComReader {
    private String TAG = ZC328ComReader.class.getSimpleName();

    private ReadThread mReadThread;
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private String path = "null";
    private volatile boolean isStop = false;
    private IComReaderProcessor comReaderProcessor = null;

    /**
     * `last`, `cur` and `data` persist between calls so one code can arrive over several reads.
     */
    class Processor implements IComReaderProcessor {
        long last = 0;
        int cur = 0;
        byte[] data = new byte[30];
        String name;

        public Processor(String name) {
            this.name = name;
        }

        @Override
        public void process(byte[] buffer, int size) {
            // A gap of more than 100 ms since the previous chunk discards a partial frame.
            if (System.currentTimeMillis() - last > 100) {
                cur = 0;
            }
            // The copy is capped at the room left in the 30-byte buffer.
            System.arraycopy(buffer, 0, data, cur, Math.min(size, data.length - cur));
            cur += size;
            // Takes characters 2–17 of the hex text of the frame, turns them back into bytes and
            // reads those as text. That text is parsed as a base-16 long and posted in decimal. A
            // parse failure propagates to the reader loop's catch.
            if (cur == 12) {
                String codeHex = StringUtils.byteHexToSting(data);
                codeHex = codeHex.substring(2, 18);
                String codeText = new String(StringUtils.hexStringToBytes(codeHex));
                long code = Long.parseLong(codeText, 16);
                Log.d(TAG, "code: " + code);
                EventBus.getDefault().post(new EventRfidCodeReaded(String.valueOf(code), name));
            }
            // A count of 12 or more, after the check above, starts the next frame from zero.
            if (cur >= 12) {
                cur = 0;
            }
            last = System.currentTimeMillis();
        }
    }

    public static ZC328ComReader create() {
        return new ZC328ComReader();
    }

    public void init(String path, int baudRate, IComReaderProcessor comReaderProcessor) {
        // Without a processor of the caller's, the built-in one, named after the port path, reads the codes.
        this.comReaderProcessor = comReaderProcessor != null ? comReaderProcessor : new Processor(path);
        this.path = path;
        initSerialPort(path, baudRate);
    }

    /**
     * On failure the error is logged, the streams stay null and no reader thread starts.
     */
    private void initSerialPort(String path, int baudRate) {
        try {
            mSerialPort = new SerialPort(new File(path), baudRate, 0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mReadThread = new ReadThread("com reader thread");
            isStop = false;
            mReadThread.start();
            Log.i(TAG, path + " 串口初始化成功, 波特率： " + baudRate);
        } catch (Exception e) {
            Log.e(TAG, path + " 串口初始化失败, 波特率： " + baudRate);
            e.printStackTrace();
        }

    }

    private class ReadThread extends Thread {
        public ReadThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            super.run();
            Log.i(TAG, "start run");
            while (!isStop && !isInterrupted()) {
                Log.i(TAG, "isStop: " + isStop);
                int size;
                try {
                    if (mInputStream == null) return;
                    byte[] buffer = new byte[256];
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        // Logs the hex of the whole 256-byte buffer, including the unused tail
                        // past `size`.
                        String hexStr = StringUtils.byteHexToSting(buffer);
                        Log.e(TAG, "hexStr: " + hexStr);
                        Log.d(TAG, "size:" + size);
                        if (comReaderProcessor != null) {
                            comReaderProcessor.process(buffer, size);
                        }
                    } else {
                        Thread.sleep(50);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e(TAG, "tempPool read temp exception");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
            Log.e(TAG, "thread quit except!!!");
        }
    }

    /**
     * Sets the stop flag and interrupts the thread so it leaves its sleep, then closes the port
     * and both streams.
     */
    public void close() {
        isStop = true;
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        if (mSerialPort != null) {
            mSerialPort.close();
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
