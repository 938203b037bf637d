/*
 * Hands automatic power on/off setup to DeviceInfoUtil.setPowerTime, which setupTimer calls twice
 * in a row. init registers the singleton on EventBus but does not run setupTimer, so the power
 * time is first applied by a direct setupTimer call or by a config change event.
 */
package link.qingzhou.wxphone.hardware;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import link.qingzhou.common.eventbus.EventConfigChanged;
import link.qingzhou.common.utils.DeviceInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定时开关机
 *
 */
public class PowerTimer {
    private static final String TAG = "PowerTimer";
    private static PowerTimer powerTimer;
    Context context;
    /**
     * Created when the singleton is constructed, so it binds to that thread's Looper; the first
     * get() call needs a thread that has one.
     */
    Handler handler = new Handler();
    Runnable setupTimerRun = () -> setupTimer();

    public static PowerTimer get() {
        if (powerTimer == null) {
            powerTimer = new PowerTimer();
        }
        return powerTimer;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
        EventBus.getDefault().register(this);
        this.context = context;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventConfigChanged event) {
        Log.i(TAG, "EventConfigChanged: "+event);
        setupTimer();
    }

    public void setupTimer() {
        DeviceInfoUtil.setPowerTime();

        Log.d(TAG, "延迟1分钟设置开关机时间");
        DeviceInfoUtil.setPowerTime();
    }

    private void setupTimerDelay() {
        Log.d(TAG, "延迟1分钟设置开关机时间");
        // Removes any queued run before posting, so repeated calls keep only one pending run,
        // 10000 ms out.
        handler.removeCallbacks(setupTimerRun);
        handler.postDelayed(setupTimerRun, 10000);
    }
}
