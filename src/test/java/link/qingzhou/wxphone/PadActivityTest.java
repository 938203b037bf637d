/*
 * Opens the main screen through TestEnv.startPage and checks the loaded page URL with the device
 * and location ids, and the config handed to the page. It then checks the status line after a face
 * change and the idle notice after 20 s without operation. Last come the bridge calls from the
 * page: speech, an entry report that reaches the backend, the settings screen and the face dialog.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import link.qingzhou.TestEnv;
import link.qingzhou.common.eventbus.EventFaceChanged;
import link.qingzhou.common.web.WebActivity;

/** The main screen: its page, status line and the page's bridge both ways. */
public class PadActivityTest extends HttpApiTest {
    @Test
    public void showsThePageAndItsStatusAndAnswersTheBridge() throws Exception {
        PadActivity activity = TestEnv.startPage();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("http://localhost:8081/index.html#/?deviceId=101&sid=1&locationId=11"));
        // 5 s after the page loaded: its config.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("javascript:callJs('config','{"));

        // A face change event refreshes the status line with ip, device id, version, user count 3
        // and face count.
        EventBus.getDefault().post(new EventFaceChanged());
        shadowOf(Looper.getMainLooper()).idle();
        String info = ((TextView) activity.findViewById(R.id.work_info)).getText().toString();
        assertTrue(info, info.matches("ip: .* id: 101 ver: 1.498.04071110 u: 3 f: .*"));

        // Twenty seconds of main-looper time without input makes the screen send notifyNoOperation
        // to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("javascript:callJs('notifyNoOperation','')", web.getLastEvaluatedJavascript());

        // The page's bridge is registered as "android"; it is called directly here, as the page's
        // script would call it.
        WebActivity.WebAppInterface android = (WebActivity.WebAppInterface) web.getJavascriptInterface("android");
        android.callJava("tts", "hello");
        android.callJava("entryReport", "{\"userId\":1001,\"comment\":\"in\"}");
        android.callJava("openSettings", "");
        android.callJava("verifyUser", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.verifyUserUtils.isDialogShowing());
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The system's speech engine is ready.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The text asked for before the engine was ready is spoken once onInit reports SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        // The entry report reaches the backend in the background, so its arrival is waited for.
        TestEnv.waitFor(() -> backend.received("/device/report_record").stream().anyMatch(r -> r.contains("\"comment\":\"in\"")));
    }
}
