package link.qingzhou;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.facepass.FacePassSDK;
import link.qingzhou.wxphone.PadActivity;
import link.qingzhou.wxphone.R;
import link.qingzhou.wxphone.hardware.PowerTimer;
import stub.backend.SchoolBackend;

/**
 * Test helpers: the backend stand-in on the sample data (its device's mac made this machine's),
 * the app's singletons made new for each test, and waiting for what the app does on its threads.
 */
public class TestEnv {
    public static final String SAMPLE_MAC = "02:00:00:00:00:01";

    /** Starts the backend on a copy of the sample and points servier and detailServer at it. */
    public static SchoolBackend backend() throws Exception {
        return backend(new File("stubs/test/stub/backend/sample/data.json"));
    }

    /** The same on a copy of this data file and the files beside it (its images). */
    public static SchoolBackend backend(File dataJson) throws Exception {
        File dir = Files.createTempDirectory("backend").toFile();
        for (File f : dataJson.getAbsoluteFile().getParentFile().listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        File data = new File(dir, dataJson.getName());
        String json = new String(Files.readAllBytes(data.toPath())).replace(SAMPLE_MAC, DeviceUtils.getMac());
        Files.write(data.toPath(), json.getBytes());
        SchoolBackend backend = new SchoolBackend(data);
        backend.start();
        DeviceConfigV2.configs.put("servier", new ValueWrapper<>(backend.host()));
        DeviceConfigV2.configs.put("detailServer", new ValueWrapper<>(backend.host()));
        return backend;
    }

    /** Forgets the singletons of these classes (and their event subscriptions) so a test starts anew. */
    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    Object o = f.get(null);
                    if (o != null && EventBus.getDefault().isRegistered(o)) {
                        EventBus.getDefault().unregister(o);
                    }
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * After a test that started MyApp: its event subscribers go, so the next app starts anew, and so does its
     * crash handler (Bugly's, which ends the process), so a late callback of the finished test can't end the JVM.
     */
    public static void resetApp(Application app) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        EventBus.getDefault().unregister(app);
        reset(DeviceConfigV2.class, CacheManager.class, PowerTimer.class, FacePassSDK.class);
    }

    /** Once the app has its device and users: the main screen, its page loaded and 5 s on (the page is ready for callJs). */
    public static PadActivity startPage() throws Exception {
        waitFor(() -> DeviceConfigV2.get().isValidConfig() && LocalCacheWorker.get().getLocalUserInfo().size() == 3);
        PadActivity activity = Robolectric.setupActivity(PadActivity.class);
        WebView webView = activity.findViewById(R.id.webview);
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, Shadows.shadowOf(webView).getLastLoadedUrl());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /** A keyboard-style reader (this input device) types the digits; "\n" is Enter. */
    public static void type(Activity activity, int deviceId, String keys) {
        for (char c : keys.toCharArray()) {
            int code = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, 0, deviceId, 0));
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Keeps every event posted on the default EventBus while registered. */
    public static class Events {
        public final List<Object> posted = new CopyOnWriteArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        public <T> T first(Class<T> type) throws InterruptedException {
            waitFor(() -> posted.stream().anyMatch(type::isInstance));
            return type.cast(posted.stream().filter(type::isInstance).findFirst().get());
        }
    }
}
