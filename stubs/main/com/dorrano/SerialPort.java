// Stand-in for the vendor's serial port (a device): the port is the file or named pipe <-Dserialport.dir>/<device name>
package com.dorrano;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * /dev/ttyS1 reads the file ttyS1 under the folder the system property serialport.dir names
 * (default: the temp folder's "serialport"), and writes to ttyS1.out beside it. The baud rate is
 * not used.
 */
public class SerialPort {
    private final InputStream in;
    private final OutputStream out;

    public SerialPort(File device, int baudrate) throws IOException {
        File dir = new File(System.getProperty("serialport.dir", System.getProperty("java.io.tmpdir") + "/serialport"));
        in = new FileInputStream(new File(dir, device.getName()));
        out = new FileOutputStream(new File(dir, device.getName() + ".out"), true);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
