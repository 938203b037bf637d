/*
 * Schedules a daily automatic power-on and power-off by sending com.hra.* broadcast intents. init
 * registers the singleton on EventBus, creates a single-thread scheduler and runs setupTimer,
 * which runs again whenever the config or the system clock changes. setupTimer reads the
 * "autoOnOffTime" setting, broadcasts the next boot time, and schedules an in-process task that
 * broadcasts a shutdown at the next off time. If the setting or the clock is invalid, it cancels
 * the task and broadcasts that both automatic features are off. setupTimer depends on the context
 * and executor that init assigns.
 */
package link.qingzhou.wxphone.hardware;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventConfigChanged;
import link.qingzhou.common.eventbus.EventSystemTimeChanged;
import link.qingzhou.common.utils.DateUtil;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过系统广播实现定时开关机
 *
 */
public class HraPowerTimer {
    private static final String TAG = "PowerTimer";

    /**
     * Singleton created on the first get() call, without synchronization.
     */
    private static HraPowerTimer powerTimer;
    ScheduledExecutorService service;
    /**
     * Pending shutdown task; it is cancelled and replaced on each successful setup, and cancelled
     * when the setting is invalid.
     */
    ScheduledFuture<?> scheduledFuture;
    /**
     * Runs on the scheduler thread when the off time arrives and broadcasts the shutdown request.
     */
    Runnable scheduleRunable = new Runnable() {
        @Override
        public void run() {
            Date now = new Date();
            Log.d(TAG, "shutdown ...");
            shutDown();
        }
    };
    Context context;

    public static HraPowerTimer get() {
        if (powerTimer == null) {
            powerTimer = new HraPowerTimer();
        }
        return powerTimer;
    }

    public void init(Context context) {
        EventBus.getDefault().register(this);

        this.context = context;
        service = Executors.newSingleThreadScheduledExecutor();
        setupTimer();
    }

    private void shutDown() {
        Intent intent = new Intent("com.hra.shutdown");
        context.sendBroadcast(intent);
    }

    private void setShutdown(Date date) {
        Intent intent = new Intent("com.hra.setShutdownDate");
        // Sends the time in epoch milliseconds; null becomes 0, which clear() uses to reset the
        // date.
        intent.putExtra("key", date == null ? 0 : date.getTime());
        context.sendBroadcast(intent);
    }

    private void setBoot(Date date) {
        Intent intent = new Intent("com.hra.setBootDate");
        intent.putExtra("key", date == null ? 0 : date.getTime());
        context.sendBroadcast(intent);
    }

    /**
     * Resets both dates to 0 and broadcasts false for auto-shutdown and auto-boot, which turns
     * both features off.
     */
    private void clear(){        setBoot(null);
        setShutdown(null);
        Intent intent = new Intent("com.hra.setAutoShutdown");
        intent.putExtra("key", false);
        context.sendBroadcast(intent);
        intent = new Intent("com.hra.setAutoBoot");
        intent.putExtra("key", false);
        context.sendBroadcast(intent);
    }

    /**
     * Delivered off the main thread; recomputes both times from the current setting.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventConfigChanged event) {
        Log.i(TAG, "EventConfigChanged: "+event);
        setupTimer();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventSystemTimeChanged event) {
        Log.i(TAG, "EventSystemTimeChanged: "+event);
        setupTimer();
    }

    private void setupTimer() {
        String autoOnOffTime = DeviceConfigV2.get().getString("autoOnOffTime");


        // Matches a string such as "ON|07:30|22:00": a mode word, then the boot time, then the
        // shutdown time. Hours up to 29 pass the pattern, and OFF and ON are treated the same
        // below.
        Pattern pattern = Pattern.compile("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$");

        // Requires a non-empty, matching setting and a clock that TimeUtils accepts; otherwise the
        // else branch turns everything off.
        if (!StringUtils.isEmpty(autoOnOffTime)&&pattern.matcher(autoOnOffTime).matches() && TimeUtils.currentTimeValid()) {

            try {
                // Each replaceAll replaces the whole string with one captured group; for
                // "ON|07:30|22:00" the four calls give 7, 30, 22 and 0.
                int onHour = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$2"));
                int onMin = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$3"));

                int offHour = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$4"));
                int offMin = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$5"));

                Date onboot = DateUtil.todayWithHoursAndMin(onHour, onMin);

                // A boot time that has already passed today moves to tomorrow; at 08:00 with a
                // boot time of 07:30, the boot date becomes tomorrow at 07:30.
                if (onboot.before(new Date())) {
                    onboot = DateUtil.nextDayWithHoursAndMin(onHour, onMin);
                    Log.i(TAG, "auto boot time is pass, set next day."+onboot);
                }

                setBoot(onboot);
                Log.i(TAG, "设置自动开机成功："+onboot);

                // Clears any system-side shutdown date, because the scheduled task performs the
                // shutdown instead.
                setShutdown(null);

                Date shutdown = DateUtil.todayWithHoursAndMin(offHour, offMin);
                if (shutdown.before(new Date())) {
                    shutdown = DateUtil.nextDayWithHoursAndMin(offHour, offMin);
                    Log.i(TAG, "shutdown time is pass, set next day."+shutdown);
                }

                // Whole seconds until shutdown; at 21:00 with an off time of 22:00 this is 3600.
                // Dropping the fraction lets the task fire up to a second early.
                int seconds = (int) ((shutdown.getTime() - System.currentTimeMillis()) / 1000);
                // Cancels without interrupting a running task, so only one shutdown stays pending.
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                scheduledFuture = service.schedule(scheduleRunable, seconds, TimeUnit.SECONDS);
                Log.i(TAG, "system will shutdown in："+(seconds));

            } catch (Exception e) {
                // Failures are only logged, and nothing is retried until the next event.
                Log.e(TAG, "格式不匹配："+autoOnOffTime);
                e.printStackTrace();
            }

        } else {
            if (!TimeUtils.currentTimeValid()){
                Log.e(TAG, "current time invalid: "+System.currentTimeMillis()+", will not setup timer.");
            }
            // With an invalid setting or clock, drops any pending shutdown and switches both
            // features off.
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            clear();
            Log.e(TAG, "无效配置，取消自动开关机功能："+autoOnOffTime);
        }

    }
}
