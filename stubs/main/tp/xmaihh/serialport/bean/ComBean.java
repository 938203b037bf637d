// Stand-in for the serial port library's ComBean: one chunk of bytes received on a port
package tp.xmaihh.serialport.bean;

import java.util.Arrays;

public class ComBean {
    public byte[] bRec;

    public ComBean(byte[] buffer, int size) {
        bRec = Arrays.copyOf(buffer, size);
    }
}
