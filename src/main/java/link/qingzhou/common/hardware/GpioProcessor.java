/*
 * Drives board GPIO pins as outputs by writing text into sysfs files. open exports the pin when
 * its directory is missing and returns a handle whose init sets the direction to "out" and whose
 * setValue writes the level; write errors are only logged.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * GPIO through the kernel's sysfs interface (/sys/class/gpio), as on rk30board. The sysfs root is
 * "/" unless the system property hw.sysfs.root names another.
 */
public class GpioProcessor implements QzGpioManager {
    private static final String TAG = "GpioProcessor";

    /**
     * The root is read again on each call; with no property set, pin 42's level goes to
     * /sys/class/gpio/gpio42/value.
     */
    private static File gpioDir() {
        return new File(System.getProperty("hw.sysfs.root", "/"), "sys/class/gpio");
    }

    /**
     * Returns whether the whole value was written; the file is opened for each write and closed by
     * the try block.
     */
    private static boolean write(File file, String value) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(value);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " fail: " + e.getMessage());
            return false;
        }
    }

    @Override
    public QzGpio open(int pin) {
        File pinDir = new File(gpioDir(), "gpio" + pin);
        // Writing the pin number to "export" is done only when the pin's directory is absent; a
        // failed export gives null.
        if (!pinDir.exists() && !write(new File(gpioDir(), "export"), String.valueOf(pin))) {
            return null;
        }
        return new QzGpio() {
            @Override
            public void init() {
                write(new File(pinDir, "direction"), "out");
            }

            @Override
            public void setValue(int value) {
                write(new File(pinDir, "value"), String.valueOf(value));
            }
        };
    }
}
