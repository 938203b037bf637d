/*
 * Watches status-bar notifications from one fixed package. When a posted or removed notification's
 * ticker text contains 通话, it clears the in-call flag, logs, and opens PadActivity as a fresh task
 * through the application context. Posting and removal run the same steps, so either event reopens
 * PadActivity. The service asks not to be restarted after the system kills it.
 */
package link.qingzhou.wxphone;

import android.app.Service;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class WxCallNotificationListener extends NotificationListenerService {
    private static final String TAG = "WxCallListener";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private boolean isInCall = false;


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (WECHAT_PACKAGE.equals(sbn.getPackageName())) {
            CharSequence tickerText = sbn.getNotification().tickerText;
            // A null ticker becomes an empty string, which never matches, so such notifications
            // are ignored.
            String message = tickerText != null ? tickerText.toString() : "";
            if (message.contains("通话")) {
                isInCall = false;
                Log.d(TAG, "检测到微信通话结束");
                Intent intent = new Intent(MyApp.getAppContext(), PadActivity.class);
                // NEW_TASK lets a non-activity context start an activity, and CLEAR_TASK first
                // removes any activities already in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApp.getAppContext().startActivity(intent);

            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (WECHAT_PACKAGE.equals(sbn.getPackageName())) {
            CharSequence tickerText = sbn.getNotification().tickerText;
            String message = tickerText != null ? tickerText.toString() : "";
            if (message.contains("通话")) {
                isInCall = false;
                Log.d(TAG, "检测到微信通话结束");
                Intent intent = new Intent(MyApp.getAppContext(), PadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApp.getAppContext().startActivity(intent);


            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        Log.d(TAG, "Notification Listener disconnected");
    }

    /**
     * 服务被系统杀死后不自动重启
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
