package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import link.qingzhou.TestEnv;
import link.qingzhou.common.hardware.DoorManager;
import link.qingzhou.common.hardware.GpioProcessor;

@RunWith(RobolectricTestRunner.class)
public class DoorManagerTest {
    @Test
    public void aDoorPulseHoldsThePinHighForTheGivenTimeThenLow() throws Exception {
        File root = Files.createTempDirectory("sysfs").toFile();
        File pin = new File(root, "sys/class/gpio/gpio5");
        assertTrue(pin.mkdirs());
        System.setProperty("hw.sysfs.root", root.getPath());
        File value = new File(pin, "value");

        DoorManager.getInstance().initDoorGpio(new GpioProcessor());
        DoorManager.getInstance().open(5, 400);

        TestEnv.waitFor(() -> read(value).equals("1"));
        long high = System.currentTimeMillis();
        TestEnv.waitFor(() -> read(value).equals("0"));
        assertTrue(System.currentTimeMillis() - high >= 300);
        assertEquals("out", read(new File(pin, "direction")));
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
