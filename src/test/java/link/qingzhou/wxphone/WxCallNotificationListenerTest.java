/*
 * Feeds the notification listener hand-built notifications and checks, through the application's
 * shadow, which ones start an activity. A WeChat message and a call-worded ticker from another
 * package start nothing, while a WeChat video-call ticker starts PadActivity.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WeChat call notification brings the main screen back. */
@RunWith(RobolectricTestRunner.class)
public class WxCallNotificationListenerTest {
    /**
     * Only the package and ticker text vary; the id is 1 and the other fields are zero or null, so
     * the cases below differ in nothing else.
     */
    private static StatusBarNotification notification(String pkg, String ticker) {
        Notification n = new Notification();
        n.tickerText = ticker;
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0);
    }

    @Test
    public void aWeChatCallNotificationReopensTheMainScreen() {
        WxCallNotificationListener listener = Robolectric.buildService(WxCallNotificationListener.class).create().get();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();

        listener.onNotificationPosted(notification("com.tencent.mm", "新消息"));
        listener.onNotificationPosted(notification("com.other", "语音通话"));
        // Null means neither notification above queued an activity start, so the intent taken next
        // can only come from the call notification.
        assertNull(shadowOf(app).getNextStartedActivity());

        listener.onNotificationPosted(notification("com.tencent.mm", "视频通话已结束"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PadActivity.class.getName(), intent.getComponent().getClassName());
    }
}
