package com.hikvision.smarteyes.facelib;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Picture bytes the service hands over through a file descriptor. picLen 0 reads to the end.
 */
public class PfdInfo {
    private final int picLen;
    private final int picType;
    private byte[] picData;

    public PfdInfo(int picLen, int picType) {
        this.picLen = picLen;
        this.picType = picType;
    }

    /**
     * Reads and closes pfd. A null pfd leaves no data; a read error leaves what was read.
     */
    public void readPfdData(ParcelFileDescriptor pfd) {
        if (pfd == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            int len;
            while ((picLen <= 0 || out.size() < picLen)
                    && (len = in.read(buf, 0, picLen <= 0 ? buf.length : Math.min(buf.length, picLen - out.size()))) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            picData = out.toByteArray();
            try {
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] getPicData() {
        return picData;
    }

    @Override
    public String toString() {
        return "PfdInfo{picType=" + picType + ", picLen=" + (picData == null ? 0 : picData.length) + '}';
    }
}
