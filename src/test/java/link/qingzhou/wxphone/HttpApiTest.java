/*
 * Base class for the HTTP API tests. It starts the backend once and fixes the serial number to
 * SN-001. It waits for the app's server on port 8888 before each test and resets the app after it.
 * Subclasses send requests through get and call and read the JSON answer.
 */
package link.qingzhou.wxphone;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.HttpURLConnection;
import java.net.URL;

import link.qingzhou.TestEnv;
import stub.backend.SchoolBackend;

/** The HTTP API on 8888, over real HTTP, in the started app: a class a route family. */
@RunWith(RobolectricTestRunner.class)
public abstract class HttpApiTest {
    static SchoolBackend backend;
    /**
     * Robolectric creates the application for each test, so this field refers to the current
     * test's app.
     */
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestEnv.backend();
        // Set once per class, before any test's app is created, so the device reads SN-001.
        ShadowSystemProperties.override("ro.serialno", "SN-001");
    }

    /** The server starts (again, for each test's app) on its own thread. */
    @Before
    public void serverUp() throws Exception {
        TestEnv.waitFor(() -> {
            // A connection that opens means the server is listening; try-with-resources closes the
            // socket again at once.
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", 8888)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @After
    public void resetApp() throws Exception {
        TestEnv.resetApp(app);
    }

    static JSONObject get(String path) throws Exception {
        return call("GET", path, null);
    }

    static JSONObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8888" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes());
        }
        // Status 400 and above is read from the error stream, so error answers are parsed as JSON
        // too and keep their code, such as 30006 in DeviceRoutesTest.
        return JSON.parseObject(new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes()));
    }
}
