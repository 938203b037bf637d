package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;
import com.ixdavo.api.manager.HqvtService;
import com.ixdavo.api.manager.IIIxdavoApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import hw.sysfs.ShellExecutor;
import hw.sysfs.SysFileUtils2;
import link.qingzhou.TestEnv;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.wxphone.hardware.PowerTimer;

/** The HaiQing board's jobs through DeviceInfoUtil, against the device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HaiQingSDKTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowServiceManager.addBinderService(HqvtService.NAME, IIIxdavoApiManager.class, new HqvtService());
    }

    @Test
    public void aCardFedToTheSerialReaderIsPostedAsItsNumber() throws Exception {
        File dir = Files.createTempDirectory("serial").toFile();
        System.setProperty("serialport.dir", dir.getPath());
        // Header AA060101, then card 3001001 (0x2DCAA9) least significant byte first.
        Files.write(new File(dir, "ttyS4").toPath(), new byte[]{(byte) 0xAA, 6, 1, 1, (byte) 0xA9, (byte) 0xCA, 0x2D, 0});
        TestEnv.Events events = new TestEnv.Events();

        DeviceInfoUtil.init(app, "haiqing");
        DeviceInfoUtil.openComReader();

        assertEquals("3001001", events.first(EventRfidCodeReaded.class).getCode());
    }

    @Test
    public void theScheduleFromConfigPowersOffAtTheNextOffTimeAndOnAtTheNextOnTimeAfterIt() throws Exception {
        TestEnv.reset(PowerTimer.class);
        DeviceInfoUtil.init(app, "haiqing");
        PowerTimer.get().init(app);
        // Both times have passed today, the on time first: off is tomorrow, on the day after.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -2);
        String on = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        c.add(Calendar.HOUR_OF_DAY, 1);
        String off = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        HqvtService.powerOffSpan = 0;

        DeviceConfigV2.configs.put("autoOnOffTime", new ValueWrapper<>("ON|" + on + "|" + off));
        PowerTimer.get().setupTimer();

        assertTrue(HqvtService.powerEnabled);
        assertEquals(23 * 3600, HqvtService.powerOffSpan);
        assertTrue(HqvtService.powerOffAt > System.currentTimeMillis() + 22 * 3600 * 1000L);

        DeviceConfigV2.configs.put("autoOnOffTime", new ValueWrapper<>("OFF"));
        PowerTimer.get().setupTimer();
        assertTrue(!HqvtService.powerEnabled);
    }

    @Test
    public void ledNavBarGuardInstallRebootAndHandsetGoToTheDevice() throws Exception {
        DeviceInfoUtil.init(app, "haiqing");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceInfoUtil.led(true);
        assertEquals("1", SysFileUtils2.readFileLine("sys/devices/platform/io_control/pwm2_control"));
        DeviceInfoUtil.showNavBar(false);
        assertEquals("1", SystemProperties.get("persist.sys.navbar.hidden"));
        DeviceInfoUtil.setActivity(activity);
        DeviceInfoUtil.forceTop(true);
        assertEquals("link.qingzhou.wxphone", SystemProperties.get("persist.sys.appguard"));
        HqvtService.fcctl("1");
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("android.sys.assist.action.HEADPHONE_PUT_UP", sent.get(sent.size() - 1).getAction());
        // Installing unregisters the app from the service (it is being replaced): last.
        String apk = new File("target/resources.ap_").getAbsolutePath();
        assertTrue(DeviceInfoUtil.install(apk));
        assertEquals(apk, HqvtService.installedApk);
        DeviceInfoUtil.getDeviceSDK().reboot();
        assertEquals("reboot", ShellExecutor.commands.get(ShellExecutor.commands.size() - 1));

    }
}
