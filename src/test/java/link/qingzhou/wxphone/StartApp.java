package link.qingzhou.wxphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixdavo.api.manager.HqvtService;
import com.ixdavo.api.manager.IIIxdavoApiManager;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.host.WMPFHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import link.qingzhou.TestEnv;

/**
 * The program's start command (not a test; the normal test run leaves it out):
 * mvn -q test -Dtest=StartApp -Dstart.seconds=300 [-Dbackend.data=path/data.json] [-Dserialport.dir=dir].
 * Robolectric creates MyApp and starts the main screen; this plays the host around them and prints
 * what the page is handed and what the WMPF host launches. It also creates and starts each service that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static File serial;

    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        String data = System.getProperty("backend.data", "stubs/test/stub/backend/sample/data.json");
        System.out.println("StartApp: backend at http://" + TestEnv.backend(new File(data)).host() + " from " + data);
        File dir = new File(System.getProperty("serialport.dir", System.getProperty("java.io.tmpdir") + "/serialport"));
        serial = new File(dir, "ttyS4");
        dir.mkdirs();
        Files.write(serial.toPath(), new byte[0]);
        ShadowSystemProperties.override("ro.serialno", "SN-001");
        ShadowServiceManager.addBinderService(HqvtService.NAME, IIIxdavoApiManager.class, new HqvtService());
    }

    @Test
    public void run() throws Exception {
        WebView webView = Robolectric.setupActivity(PadActivity.class).findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        long seconds = Long.getLong("start.seconds", 60);
        System.out.println("StartApp: HTTP API on 8888, page on http://localhost:8081/index.html, LAN entry on 8080, "
                + "card reader " + serial + "; " + seconds + " s");
        String js = null;
        WMPFStartAppParams launched = null;
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        int starts = 0;
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            if (!Objects.equals(js, web.getLastEvaluatedJavascript())) {
                js = web.getLastEvaluatedJavascript();
                System.out.println("page <- " + js);
            }
            if (launched != WMPFHost.launched) {
                launched = WMPFHost.launched;
                System.out.println("WMPF host launched: " + launched.getAppId() + " " + launched.getPath());
            }
            // As Android does: a service the app starts is created once, then handed each start command.
            for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = start.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
                    System.out.println("StartApp: service created: " + name);
                }
                services.get(name).withIntent(start).startCommand(0, ++starts);
            }
        }
        services.values().forEach(ServiceController::destroy);
        // Emptied as at the start: the app reads what is left there when it next starts, and a crash now ends it.
        Files.write(serial.toPath(), new byte[0]);
    }
}
