package link.qingzhou;

import android.app.Application;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DeviceUtils;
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
        File sample = new File("stubs/test/stub/backend/sample");
        File dir = Files.createTempDirectory("backend").toFile();
        for (File f : sample.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        File data = new File(dir, "data.json");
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

    /** After a test that started MyApp: its event subscribers go, so the next app starts anew. */
    public static void resetApp(Application app) throws Exception {
        EventBus.getDefault().unregister(app);
        reset(DeviceConfigV2.class, CacheManager.class, PowerTimer.class);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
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
