// Stand-in for the serial port library's SerialHelper: the port is the file or named pipe <-Dserialport.dir>/<device name>
package tp.xmaihh.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tp.xmaihh.serialport.bean.ComBean;

/**
 * /dev/ttyS4 reads the file ttyS4 under the folder the system property serialport.dir names
 * (default: the temp folder's "serialport"). A reader thread hands each chunk read, from the
 * file's start and then as bytes are added (or written into the pipe), to onDataReceived.
 */
public abstract class SerialHelper {
    private final File port;

    public SerialHelper(String sPort, int iBaudRate) {
        String dir = System.getProperty("serialport.dir", System.getProperty("java.io.tmpdir") + "/serialport");
        port = new File(dir, new File(sPort).getName());
    }

    protected abstract void onDataReceived(ComBean comBean);

    public void open() throws IOException {
        if (!port.exists()) {
            throw new FileNotFoundException(port.getPath());
        }
        Thread reader = new Thread(this::read, "SerialHelper " + port.getName());
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        byte[] buffer = new byte[512];
        try (InputStream in = new FileInputStream(port)) {
            while (true) {
                int size = in.read(buffer);
                if (size > 0) {
                    onDataReceived(new ComBean(buffer, size));
                } else {
                    Thread.sleep(50);
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
