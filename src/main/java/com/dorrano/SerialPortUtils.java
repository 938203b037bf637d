/*
 * Manages one shared serial port connection, by default /dev/ttyS1 at 9600 baud, with a background
 * thread that reads incoming bytes and passes them to a listener, or logs them when no listener is
 * set. Callers configure the port with setPort, then call onCreate or start to open it and launch
 * ReadThread; after that, sendCmds, sendBuffer and uart_sent_int write through the output stream
 * that onCreate stored. close sets the volatile isStop flag, interrupts the reader and closes the
 * port. Writes made before a successful onCreate find a null stream and send nothing.
 */
package com.dorrano;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class SerialPortUtils {
    private String TAG = SerialPortUtils.class.getSimpleName();
    private String mPath = "/dev/ttyS1";
    private int mBaudrate = 9600;

    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;

    /**
     * When this is null, ReadThread sends each chunk to onDataReceive, which only logs it.
     */
    private OnSerialPortDataReceiveListener onDataReceiveListener = null;
    /**
     * Volatile because close() writes it on the caller's thread while ReadThread reads it in its
     * loop.
     */
    private volatile boolean isStop = false;
    /**
     * This is the size of each read buffer, so a longer message reaches the listener split across
     * several callbacks.
     */
    private int maxBufferSize = 50;

    /**
     * 设置串口数据接收监听
     *
     * @param dataReceiveListener 监听接口
     */
    public void setOnDataReceiveListener(OnSerialPortDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    /**
     * 接收串口数据
     *
     * @param data 串口数据
     * @param size 有效数据长度
     */
    public void onDataReceive(byte[] data, int size) {
        // Only the first size bytes are valid; the rest of the array is unused zeroes.
        for (int i = 0; i < size; i++) {
            Log.d(TAG, "onDataReceive " + data[i]);
        }
    }

    /**
     * 设置串口地址与波特率
     *
     * @param mPath     串口地址
     * @param mBaudrate 串口波特率
     */
    public void setPort(String mPath, int mBaudrate) {
        this.mPath = mPath;
        this.mBaudrate = mBaudrate;
    }

    public void setPort(String mPath, int mBaudrate,int bufSize) {
        this.mPath = mPath;
        this.mBaudrate = mBaudrate;
        // Each pass of ReadThread allocates a new buffer, so a new size takes effect on the next
        // read, even while the thread is running.
        this.maxBufferSize=bufSize;
    }

    /**
     * 开始事件
     */
    public void start() {
        // start and stop act on the static instance in portUtil rather than on this, so
        // getInstance must have been called first.
        portUtil.onCreate();
    }

    /**
     * 结束事件
     */
    public void stop() {
        portUtil.close();
    }

    private static SerialPortUtils portUtil;

    public static SerialPortUtils getInstance() {
        // Creates the instance lazily on the first call and returns that same object afterwards.
        if (portUtil == null)
            portUtil = new SerialPortUtils();
        return portUtil;
    }

    /**
     * 开始读取数据
     */
    public void onCreate() {
        // A failure to open the port is printed and swallowed, so the caller learns of it only
        // when later writes return false.
        try {
            mSerialPort = new SerialPort(new File(mPath), mBaudrate);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            /* Create a receiving thread */
            mReadThread = new ReadThread();
            // The flag is cleared before the thread starts so that a port reopened after close
            // reads again.
            isStop = false;
            mReadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送字符串
     */
    public boolean sendCmds(String cmds) {
        boolean result = true;
        // Each command is followed by CR LF and encoded with the platform default charset.
        String cmd = cmds + "\r\n";
        byte[] mBuffer = cmd.getBytes();
        try {
            if (mOutputStream != null) {
                mOutputStream.write(mBuffer);
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    //整型数组转换为byte数组
    public byte[] toByteArray(int[] arr) {
        byte[] newarr = new byte[arr.length];
        for(int i=0; i<arr.length; i++){
            // Only the low 8 bits are kept: 0xAA (170) becomes the byte -86, and 0x1AB becomes
            // 0xAB.
            newarr[i] = (byte)((arr[i]) & 0xFF);
        }
        return newarr;
    }
    /**
     * Unlike sendCmds, this reports neither a null stream nor a write error to the caller.
     */
    public void  uart_sent_int(int[] cmds){
        byte[] buf=toByteArray(cmds);
        try {
            if (mOutputStream != null) {
                mOutputStream.write(buf);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the two fixed 16-byte frames three seconds apart on a new thread and returns true at
     * once, before either frame has been written.
     */
    public boolean sendTest(){
        new Thread(){
            @Override
            public void run() {
                try {
                    runit();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            public void runit() throws InterruptedException {
                int [] flashon={0xAA,
                         0x55,
                         0xFF,
                         0xFF,
                         0x0A,
                         0x00,
                         0x00,
                         0x00,
                         0xC1,
                         0x02,
                         0x04,
                         0x02,
                         0x00,
                         0x00,
                         0xD0,
                         0x03
                };
                int [] flashoff={0xAA,
                        0x55,
                        0xFF,
                        0xFF,
                        0x0A,
                        0x00,
                        0x00,
                        0x00,
                        0xC1,
                        0x02,
                        0x04,
                        0x02,
                        0x00,
                        0x01,
                        0xD1,
                        0x03
                };
                uart_sent_int(flashon);
                sleep(3000);
                uart_sent_int(flashoff);
                sleep(3000);

            }
        }.start();
        return  true;
    }
    /**
     * 发送byte数组
     */
    public boolean sendBuffer(byte[] mBuffer) {
        boolean result = true;
        String cmd = "\r\n";
        byte[] mBufferCmd = cmd.getBytes();
        // The payload is copied first and CR LF last; for example, a 3-byte buffer becomes a
        // 5-byte write.
        byte[] newCmds = new byte[mBuffer.length + mBufferCmd.length];
        System.arraycopy(mBuffer, 0, newCmds, 0, mBuffer.length);
        System.arraycopy(mBufferCmd, 0, newCmds, mBuffer.length, mBufferCmd.length);
        try {
            if (mOutputStream != null) {
                mOutputStream.write(newCmds);
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 单开一线程，来读数据
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            //判断进程是否在运行，更安全的结束进程
            while (!isStop && !isInterrupted()) {
                int size;
                try {
                    if (mInputStream == null) return;
                    // A new array on each pass means a listener may keep the array it was given
                    // without a later read overwriting it.
                    byte[] buffer = new byte[maxBufferSize];
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        System.out.println(Arrays.toString(buffer));
                        if (onDataReceiveListener != null) {
                            onDataReceiveListener.onReceive(buffer, size);
                        } else {
                            onDataReceive(buffer, size);
                        }
                    }
                    // If close interrupts the thread during this sleep, InterruptedException is
                    // thrown and the catch ends the thread.
                    Thread.sleep(10);//延时10ms
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * 关闭串口
     */
    public void close() {
        //保证循环不在执行
        isStop = true;
        //停止线程运行
        if (mReadThread != null)
            mReadThread.interrupt();
        //关闭串口
        if (null != mSerialPort)
            mSerialPort.close();
    }
}
