// Stand-in for the vendor's serial port (a device): like com.dorrano.SerialPort, a file or pipe under -Dserialport.dir
package com.calrorix.serialport;

import java.io.File;
import java.io.IOException;

public class SerialPort extends com.dorrano.SerialPort {
    /** The flags are not used. */
    public SerialPort(File device, int baudrate, int flags) throws IOException {
        super(device, baudrate);
    }
}
