package link.qingzhou.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixdavo.api.manager.HqvtService;
import com.ixdavo.api.manager.IIIxdavoApiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

import link.qingzhou.TestEnv;
import link.qingzhou.common.service.FrpcService;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.FrpcUtil;
import link.qingzhou.common.utils.WMPFUpgradeUtils;
import stub.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class WMPFUpgradeAndFrpTest {
    Application app = RuntimeEnvironment.getApplication();

    /** What the upgrade callback heard, in order. */
    static class Heard implements WMPFUpgradeUtils.UpgradeCallback {
        final List<String> steps = new CopyOnWriteArrayList<>();

        public void onCheckComplete(boolean needUpgrade, String currentVersion) {
            steps.add("check " + needUpgrade + " " + currentVersion);
        }

        public void onDownloadProgress(int progress) {
            steps.add("progress " + progress);
        }

        public void onDownloadComplete(boolean success, String apkPath) {
            steps.add("download " + success + " " + apkPath);
        }

        public void onInstallComplete(boolean success) {
            steps.add("install " + success);
        }
    }

    private void installHost(String version) {
        PackageInfo host = new PackageInfo();
        host.packageName = WMPFUpgradeUtils.WMPF_PACKAGE;
        host.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(host);
    }

    @Test
    public void anOlderHostIsDownloadedAndInstalledTheCurrentOneIsLeft() throws Exception {
        SchoolBackend backend = TestEnv.backend();
        // Any APK does for the host's (the device SDK parses what it installs): the build's own.
        byte[] hostApk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        backend.put("wmpf-2.2.0.apk", hostApk);
        ShadowServiceManager.addBinderService(HqvtService.NAME, IIIxdavoApiManager.class, new HqvtService());
        DeviceInfoUtil.init(app, "haiqing");
        installHost("2.1.9");

        Heard heard = new Heard();
        WMPFUpgradeUtils.checkAndUpgrade(app, heard);
        TestEnv.waitFor(() -> heard.steps.contains("install true"));
        File apk = new File(app.getFilesDir(), "wmpf-2.2.0.apk");
        List<String> steps = heard.steps;
        assertEquals("check true 2.1.9", steps.get(0));
        assertEquals(List.of("progress 100", "download true " + apk, "install true"), steps.subList(steps.size() - 3, steps.size()));
        assertArrayEquals(hostApk, Files.readAllBytes(apk.toPath()));
        assertEquals(apk.getPath(), HqvtService.installedApk);

        installHost("2.2.0");
        Heard again = new Heard();
        WMPFUpgradeUtils.checkAndUpgrade(app, again);
        TestEnv.waitFor(() -> !again.steps.isEmpty());
        Thread.sleep(200);
        assertEquals(List.of("check false 2.2.0"), again.steps);
    }

    @Test
    public void theTunnelRunsTheClientWithItsConfigUntilStopped() throws Exception {
        FrpcUtil.startShell(app);
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<FrpcService> service = Robolectric.buildService(FrpcService.class, intent).create().startCommand(0, 1);
        File log = new File(app.getFilesDir(), "frpc.log");
        TestEnv.waitFor(() -> log.isFile() && read(log).contains("server_addr = 127.0.0.1"));
        assertTrue(read(log).startsWith("frpc stand-in: config " + new File(app.getFilesDir(), "config.ini")));
        assertTrue(new File(app.getFilesDir(), "frpc_0.36.2_linux_arm64").canExecute());

        service.destroy();
        TestEnv.waitFor(() -> read(log).contains("frpc stand-in: stopped"));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
