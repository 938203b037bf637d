/*
 * Drives a temperature sensor over a serial port through one shared instance. `init` opens the
 * port and starts a reader thread, and the query methods write commands whose bytes depend on
 * `mode`. In body mode, each read that starts with 0xA5 becomes a hundredths-of-a-degree reading,
 * and it is passed to the listener only when it agrees within 1% with the mean of the last two
 * readings. In array mode, reads are gathered into a 1548-byte frame that restarts at a 0x5A 0x5A
 * header, and the full frame is parsed into a 32×24 grid. The reader calls the listener directly,
 * and `close` stops the thread and closes the port and streams.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import com.dorrano.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import link.qingzhou.common.utils.StringUtils;

public class TempSensorImpl {
    private String TAG = TempSensorImpl.class.getSimpleName();

    private String path = "/dev/ttyS4";
    private int baudRate = 9600;
    private OnDataReceiveListener onDataReceiveListener = null;
    private ReadThread mReadThread;
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Written by `close` on the caller's thread and read by the reader loop, so it is `volatile`.
     */
    private volatile boolean isStop = false;
    /**
     * Selects both the command `sendQueryTemp` writes and how `ReadThread` parses incoming bytes.
     */
    private int mode = MODE_BODY;
    /**
     * Size of one array frame: 8 header bytes, 768 two-byte cells ending at offset 1543, then the
     * sensor temperature at 1544–1545 and two trailing bytes.
     */
    private final static int DATA_LENGTH = 1548;

    private final static int[] bodyTempCmd = new int[]{0xA5, 0x55, 1, 0xFB};
    private final static int[] tempArrayCmd = new int[]{165, 53, 241, 203};

    public final static int MODE_BODY = 0;
    public final static int MODE_TEMP_ARRAY = 1;

    /**
     * Private so the only instance is the one `getInstance` hands out.
     */
    private TempSensorImpl() {
    }

    public interface OnDataReceiveListener {
        void onDataReceive(String data, float body, boolean available);
        void onTempArray(TempData data);
    }

    public void setOnDataReceiveListener(OnDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    /**
     * Only logs each of the first `size` bytes; nothing is parsed or forwarded.
     */
    public void onDataReceive(byte[] buffer, int size) {
        for (int i = 0; i < size; i++) {
            Log.d(TAG, "onDataReceive " + buffer[i]);
        }
    }

    /**
     * The holder class is initialised on the first `getInstance` call, so the JVM's
     * class-initialisation rules create the instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final TempSensorImpl instance = new TempSensorImpl();
    }

    public static TempSensorImpl getInstance() {
        return TempSensorImpl.SingletonHolder.instance;
    }

    /**
     * Stores the port settings and then opens the port on the shared instance.
     */
    public void init(String path, int baudRate) {
        this.path = path;
        this.baudRate = baudRate;
        SingletonHolder.instance.onCreate();
    }

    /**
     * If opening fails, the exception is only printed; before any successful open the streams stay
     * null, so the send methods write nothing.
     */
    private void onCreate() {
        try {
            mSerialPort = new SerialPort(new File(path), baudRate);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mReadThread = new ReadThread("com reader thread");
            // Cleared before `start` so the new thread's loop can run after an earlier `close` set
            // it.
            isStop = false;
            mReadThread.start();
            Log.d(TAG, path + " 串口初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends CRLF and encodes with the platform charset. Returns true only when the write
     * finished, and false when the port is not open or the write threw.
     */
    public boolean sendCmds(String cmds) {
        boolean result = false;
        byte[] mBuffer = (cmds + "\r\n").getBytes();
        try {
            if (mOutputStream != null) {
                mOutputStream.write(mBuffer);
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes nothing and reports nothing when the port is not open or the write fails.
     */
    public void uartSend(int[] iSource) {
        byte[] cmd = toByteArray(iSource);
        try {
            if (mOutputStream != null) {
                mOutputStream.write(cmd);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the low 8 bits of each value, e.g. 0xFB becomes byte -5 and 256 becomes 0.
     */
    public byte[] toByteArray(int[] iSource) {
        int iLen = iSource.length;
        byte[] bytes = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            bytes[i] = (byte) (iSource[i] & 0xff);
        }
        return bytes;
    }

    public void sendQueryTemp() {
        Log.d(TAG, "tempPool sendQueryTemp");
        int[] temp = mode == MODE_BODY ? bodyTempCmd : tempArrayCmd;
        byte[] send_buffer = toByteArray(temp);
        try {
            if (mOutputStream != null) {
                mOutputStream.write(send_buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the raw bytes followed by CRLF in one write, with the same true/false result as
     * `sendCmds`.
     */
    public boolean sendBuffer(byte[] mBuffer) {
        boolean result = false;
        byte[] mBufferTemp = ("\r\n").getBytes();
        byte[] mBuffer_new = new byte[mBuffer.length + mBufferTemp.length];
        System.arraycopy(mBuffer, 0, mBuffer_new, 0, mBuffer.length);
        System.arraycopy(mBufferTemp, 0, mBuffer_new, mBuffer.length, mBufferTemp.length);
        try {
            if (mOutputStream != null) {
                mOutputStream.write(mBuffer_new);
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Left-pads with zeros up to length `n`, e.g. n=5 and "98" give "00098"; strings of length `n`
     * or more come back unchanged.
     */
    public static String getPreZeroNumber2(int n, String num) {
        int length = num.length();
        if (num.length() < n) {
            for (int i = length; i < n; i++) {
                num = "0" + num;// "000" + "98"
            }
        }
        return num;
    }


    /**
     * `tempArray` is row-major, 24 rows of 32 cells; `processData` does not fill `pos`.
     */
    public static class TempData {
        public int pos[] = new int[2];
        public float sensorTemp;
        public float bodyTemp;
        public float tempArray[] = new float[32 * 24];
    }

    /**
     * Returns null unless the frame is exactly 1548 bytes. The byte sum and `size` are only
     * printed. Cell (i, j) is read from offset 8 + 2·(i·32 + j), so the last cell (23, 31) uses
     * bytes 1542–1543.
     */
    private TempData processData(byte[] data) {
        if (data == null || data.length != DATA_LENGTH) return null;
        int crc = 0;
        for (int i = 0; i < 1526; i++) {
            crc += data[i];
        }
        int crcChk = (data[1526] + data[1527]) << 8;
        System.out.println((crc & 0xFFFF) + " - " + crcChk);
        TempData tempData = new TempData();
        int size = (data[2] + data[3] * 256);
        System.out.println("size: " + size);
        tempData.bodyTemp = tempPoint(data[4], data[5]);
        System.out.println("body: " + tempData.bodyTemp);
        tempData.sensorTemp = tempPoint(data[1544], data[1545]);
        System.out.println("sensorTemp: " + tempData.sensorTemp);
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 32; j++) {
                tempData.tempArray[i * 32 + j] = tempPoint(data[8 + (i * 32 + j) * 2], data[8 + (i * 32 + j) * 2 + 1]);
            }
        }
        return tempData;
    }

    /**
     * Little-endian 16-bit value in hundredths: the low byte is unsigned and the high byte signed.
     * For example, 0x2C, 0x0E give 44 + 3584 = 3628 → 36.28, and 0x9C, 0xFF give 156 − 256 →
     * −1.00.
     */
    private float tempPoint(byte p1, byte p2) {
        float i= (p1 & 0xff) + p2 * 256;
        i = i/ 100f;
        return i;
    }

    private class ReadThread extends Thread {

        /**
         * The last two positive readings, overwritten alternately through `key`.
         */
        float[] temp_pool = new float[2];
        public ReadThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            super.run();
            // `data` and `i` live across reads so a frame split over several reads is reassembled.
            byte[] data = new byte[DATA_LENGTH];
            int i = 0;
            int key = 0;
            while (!isStop && !isInterrupted()) {
                int size;
                try {
                    if (mInputStream == null) return;
                    byte[] buffer = new byte[256];
                    // A result of zero or less leads to a 50 ms sleep instead of a busy loop.
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        if (mode == MODE_BODY) {

                            if ((buffer[0] & 0xff) == 0xA5) {
                                // Same encoding as `tempPoint`, taken from bytes 2–3 of the reply.
                                float temp = ((buffer[2] & 0xff) + buffer[3] * 256) / 100f;
                                Log.d(TAG, "tempPool getData: " + temp);

                                if (temp > 0) {
                                    // keep the last two readings alternately
                                    key = (key + 1) % 2;
                                    temp_pool[key] = temp;
                                    // At startup the pool holds [0, t], so the deviation is 0.5
                                    // and nothing is reported. With 36.2 then 36.4 the mean is
                                    // 36.3 and 0.1/36.4 ≈ 0.003 < 0.01, so 36.4 is reported.
                                    boolean isTempAvailable = Math.abs(temp - (temp_pool[0] + temp_pool[1]) / 2f) / temp < 0.01f;
                                    if (isTempAvailable) {
                                        Log.d(TAG, "tempPool onDataReceiveListener start: " + temp);
                                        onDataReceiveListener.onDataReceive("" + temp, temp, true);
                                        Log.d(TAG, "tempPool onDataReceiveListener end: " + temp);
                                    }
                                }
                            }
                        } else if (mode == MODE_TEMP_ARRAY) {
                            // A header is recognised only at the start of a read, and it restarts
                            // the frame offset.
                            if ((buffer[0] & 0xff) == 0x5a && (buffer[1] & 0xff) == 0x5a) {
                                i = 0;
                            }
                            System.arraycopy(buffer, 0, data, i, size);
                            i += size;
                            // Only an exact total fires `onTempArray`. `i` is not reset here; the
                            // next header starts a new frame.
                            if (i == DATA_LENGTH) {
                                Log.i(TAG, "receive data");
                                Log.i(TAG, StringUtils.byteHexToSting(data));
                                onDataReceiveListener.onTempArray(processData(data));
                            } else if (i > DATA_LENGTH) {
                                Log.e(TAG, "data length err");
                            }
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
     * The interrupt wakes the reader from its sleep, and the flag keeps the loop from continuing.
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
