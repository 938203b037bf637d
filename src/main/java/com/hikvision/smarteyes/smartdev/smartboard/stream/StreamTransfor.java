/*
 * Relays one camera's stream to an OutputStream on the calling thread. transforData starts a
 * SdkFlowFetch whose callbacks, running on other threads, copy each non-empty data block into an
 * unbounded concurrent queue. The calling thread drains that queue, frames each block with
 * DataBean.getData(false) and writes it, until isRun is cleared. Type 1 blocks become a 64-byte
 * packet built around INTER_RET_HEAD with a checksum, while other blocks get a 4-byte prefix.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.util.Log;

import com.hikvision.smarteyes.utils.log.DFLog;
import com.sun.jna.Structure;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StreamTransfor {
    private final String TAG = "StreamTransfor";

    /**
     * Volatile because the fetch callbacks clear it on other threads while the loop in
     * transforData reads it.
     */
    private volatile boolean isRun = true;
    /**
     * The queue is unbounded and grows as needed.
     */
    private Queue<DataBean> buffer = new ConcurrentLinkedQueue<>();
    private IpcBean ipcBean;
    private SdkFlowFetch sdkFlowFetch;
    public StreamTransfor(IpcBean ipcBean) {
        this.ipcBean = ipcBean;
    }

    public void setIpcBean(IpcBean ipcBean) {
        this.ipcBean = ipcBean;
    }

    public void transforData(final OutputStream out) {
        sdkFlowFetch = new SdkFlowFetch();
        sdkFlowFetch.setIpcInfo(ipcBean);
        sdkFlowFetch.init();
        // Any login happens asynchronously, and this method enters its loop without waiting for
        // it.
        sdkFlowFetch.prepareAsync(new OnPrepearListener() {
            @Override
            public void onSuccess() {
                sdkFlowFetch.startFetch(new OnFlowData() {
                    @Override
                    public void onData(int dataType, byte[] data, int size) {
                        if (size > 0) {
                            buffer.offer(new DataBean(dataType, data, size));
                        }
                    }

                    @Override
                    public void onResult(boolean result) {
                        // SdkFlowFetch passes true when the preview handle is -1, so a failed
                        // preview ends the loop.
                        if (result) {
                            Log.d(TAG, "onResult: ");
                            isRun = false;
                        }
                    }

                });
            }

            @Override
            public void onErr(int errcode, String msg) {
                DFLog.d(TAG, "onErr: code = " + errcode + ",msg = " + msg);
                isRun = false;
            }
        });

        try {
            // Polls every 1 ms. The loop ends on onResult(true), a prepare error, a write error or
            // an interrupt; either way the fetch is released and out is closed.
            while (isRun) {
                DataBean dataBean = buffer.poll();
                if (dataBean != null) {

                    // Header blocks and data blocks go to the stream in arrival order.
                    out.write(dataBean.getData(false));
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            sdkFlowFetch.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if transforData has not yet created the fetch.
     */
    public void stopTransfor(){
        if(sdkFlowFetch != null) {
            sdkFlowFetch.release();
        }
    }

    /**
     * JNA lays out this structure in native memory in the field order below, so dwCheckSum sits at
     * byte offset 4, where appanedHead writes the checksum.
     */
    public static class INTER_RET_HEAD extends Structure {
        public int dwLength;
        public int dwCheckSum;
        public int dwStatic;
        public byte[] byRes = new byte[4];

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"dwLength", "dwCheckSum", "dwStatic", "byRes"});
        }
    }

    public static class DataBean {
        public DataBean(int dataType, byte[] data, int size) {
            // Copies the first size bytes, so the queued block does not share the caller's array;
            // a size larger than data.length is padded with zeros.
            this.data = Arrays.copyOfRange(data, 0, size);
            dataBeanType = dataType;
        }

        private int dataBeanType;
        private byte[] data;

        public boolean isHead() {
            return dataBeanType == 1;
        }

        /**
         * Four forms: a type 1 block is returned raw for the Hik stream or wrapped by appanedHead
         * otherwise, and any other block gets a big-endian length prefix for the Hik stream or the
         * pkg prefix otherwise.
         */
        public byte[] getData(boolean hikStream) {
            if (isHead()) {
                return hikStream ? data : appanedHead(data);
            }
            return hikStream ? appaned4bytes() : pkg();
        }

        /**
         * Prefixes the data length as 4 big-endian bytes: 300 bytes of data give 00 00 01 2C.
         */
        private byte[] appaned4bytes() {
            byte[] out = new byte[data.length + 4];
            out[0] = (byte) ((data.length >> 24) & 0xff);
            out[1] = (byte) ((data.length >> 16) & 0xff);
            out[2] = (byte) ((data.length >> 8) & 0xff);
            out[3] = (byte) ((data.length >> 0) & 0xff);
            System.arraycopy(data, 0, out, 4, data.length);
            return out;
        }

        private byte[] pkg() {


            byte[] out = new byte[data.length + 4];
            out[0] = 0x3;
            out[1] = 0x00;
            // Bytes 2 and 3 hold the total packet length, low byte first, keeping only 16 bits:
            // 300 data bytes give 304 = 0x130, written as 0x30 then 0x01.
            out[2] = (byte) (out.length & 0xff);
            out[3] = (byte) ((out.length >> 8) & 0xff);
            System.arraycopy(data, 0, out, 4, data.length);
            return out;
        }

        private byte[] appanedHead(byte[] data) {

            // Fixed 64-byte packet laid out as the structure bytes, the 4 bytes from
            // htonlIntToByteArray(40), the data and then buffer40. The arraycopy calls throw if
            // these do not fit, and unused bytes stay 0.
            final byte[] buffer = new byte[64];
            final byte[] buffer40 = new byte[4];

            buffer40[0] = 4;
            INTER_RET_HEAD head = new INTER_RET_HEAD();
            // Values are byte-swapped by revert before head.write copies them to native memory.
            head.dwLength = revert(64);
            head.dwStatic = revert(1);
            head.write();

            byte[] headbuffer = new byte[head.size() + 4];
            head.getPointer().read(0, headbuffer, 0, head.size());


            System.arraycopy(CommHead.htonlIntToByteArray(40), 0, headbuffer, head.size(), 4);
            System.arraycopy(headbuffer, 0, buffer, 0, headbuffer.length);
            System.arraycopy(data, 0, buffer, headbuffer.length, data.length);
            System.arraycopy(buffer40, 0, buffer, headbuffer.length + data.length, buffer40.length);


            // The checksum covers bytes 8 to 63 and goes into dwCheckSum at offset 4, once every
            // other byte is in place.
            byte[] remessage = CommHead.htonlIntToByteArray(checkSum(8, buffer));
            System.arraycopy(remessage, 0, buffer, 4, remessage.length);




            return buffer;
        }
    }

    /**
     * Adds each byte from sPos to the end as a signed Java byte, so 0x10 and 0xF0 add 16 and -16,
     * summing to 0.
     */
    public static int checkSum(int sPos, byte[] buffer) {

        int crc = 0;


        for (int i = sPos; i < buffer.length; i++)
        {
            crc += buffer[i];
        }


        return crc;
    }

    /**
     * Reverses the byte order: revert(64), which is 0x00000040, gives 0x40000000, and revert(1)
     * gives 0x01000000.
     */
    public static int revert(int value) {
        return (value & 0xFF000000) >>> 24 |
        (value & 0x00FF0000) >> 8 |
        (value & 0x0000FF00) << 8 |
        (value & 0x000000FF) << 24;
    }
}
