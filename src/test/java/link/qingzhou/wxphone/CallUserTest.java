/*
 * Checks that each way a student is identified on the main screen ends in exactly one callWxPhone
 * call into the page. The ways are a serial card reader, a keyboard-style reader, a card read
 * while the face dialog is open, and the face device. Calls are counted from the WebActivity log
 * lines, and each wait idles the main looper because the bridge runs there. The serial reader is a
 * temporary file named ttyS4, and the HTTP helpers come from HttpApiTest.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.os.Looper;

import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.android.SoloFrMgr;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.host.WMPFHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.LocalCacheWorker;

/** Identify a student, then call: each way in gives one callWxPhone to the page. */
public class CallUserTest extends HttpApiTest {
    /**
     * Shared by the whole class; each read appends a frame to this file to emulate a card on the
     * serial reader.
     */
    static File serial;

    @BeforeClass
    public static void serialReader() throws Exception {
        File dir = Files.createTempDirectory("serial").toFile();
        // Set before any app starts, so the serial reader opens ttyS4 from this temporary
        // directory.
        System.setProperty("serialport.dir", dir.getPath());
        serial = new File(dir, "ttyS4");
        serial.createNewFile();
    }

    private static long calls(long userId) {
        // Counts exact log messages, so calls for another user id are not counted and a duplicate
        // for this one is.
        return ShadowLog.getLogsForTag("WebActivity").stream().filter(l -> l.msg.equals("Android-callJs: callWxPhone, " + userId)).count();
    }

    private static void waitForCall(long userId) throws InterruptedException {
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls(userId) > 0;
        });
        // After the first call, another 500 ms of main-looper time lets any duplicate call arrive
        // before asserting that the count is exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, calls(userId));
    }

    @Test
    public void aCardAKeyboardReaderTheFaceDialogAndTheFaceDeviceEachCallOnce() throws Exception {
        PadActivity activity = TestEnv.startPage();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));

        // Card 3001001 on the serial reader: header AA060101, the number least significant byte first.
        try (FileOutputStream out = new FileOutputStream(serial, true)) {
            out.write(new byte[]{(byte) 0xAA, 6, 1, 1, (byte) 0xA9, (byte) 0xCA, 0x2D, 0});
        }
        waitForCall(1001);
        assertEquals("javascript:callJs('callWxPhone','1001')", web.getLastEvaluatedJavascript());
        // The page asks the HTTP API for the call (assets/www/index.html), once WMPF is up (PadActivity starts it).
        TestEnv.waitFor(() -> WMPF.getInstance().getDeviceApi().getInvokeToken() != null);
        // The user name and type sent here must appear in the launched path as callName and type,
        // beside the SN and user id.
        call("POST", "/device/call", "{\"userId\":1001,\"userName\":\"Li Lei\",\"type\":\"video\",\"timeLimit\":5,\"isSos\":0}");
        assertTrue(WMPFHost.launched.getPath(), WMPFHost.launched.getPath().matches("pages/tocall/tocall\\?.*&sn=SN-001&callName=Li Lei&.*&type=video&.*&userId=1001&.*"));

        // A keyboard-style reader (input device 5) types 3001002 and Enter.
        TestEnv.type(activity, 5, "3001002\n");
        // Counts are per user id, so here 1002 counts only the keyboard read.
        waitForCall(1002);

        // The HTTP API opens the face dialog; a card read while it shows is the dialog's.
        call("GET", "/device/showFaceDialog", null);
        // The route only posts the request; the dialog shows after the main looper runs, hence the
        // idling wait.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.verifyUserUtils.isDialogShowing();
        });
        try (FileOutputStream out = new FileOutputStream(serial, true)) {
            out.write(new byte[]{(byte) 0xAA, 6, 1, 1, (byte) 0xAB, (byte) 0xCA, 0x2D, 0});
        }
        waitForCall(1003);
        // The card read inside the dialog both produced the call and closed the dialog.
        assertFalse(activity.verifyUserUtils.isDialogShowing());

        // The Hikvision face device reports faces 5999 (not cached) and 5002 (user 1002).
        TestEnv.waitFor(() -> LocalCacheWorker.get().getLocalFaceCache().size() == 2);
        // The SDK's context field is set directly so its report can run in the test app.
        ReflectionHelpers.setField(FaceSdk.get(), "mContext", RuntimeEnvironment.getApplication());
        // Results go into the manager's own list, then the SmartDataEvent makes it report them.
        List<FaceIdentifyData> results = ReflectionHelpers.getField(SoloFrMgr.getInstance(), "faceIdentifyData");
        for (String faceId : new String[]{"5999", "5002"}) {
            FaceIdentifyData result = new FaceIdentifyData();
            result.setFaceId(faceId);
            results.add(result);
        }
        EventBus.getDefault().post(new SmartDataEvent(0));
        // User 1002 already had one call from the keyboard reader, so a count of 2 means face 5002
        // produced exactly one more.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls(1002) == 2;
        });
    }
}
