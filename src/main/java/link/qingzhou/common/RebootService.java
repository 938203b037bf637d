/*
 * Schedules a daily-time device reboot from the "rebootTime" setting and performs reboots through
 * the device SDK. init parses an "HH:MM" value, chooses today's or the next day's occurrence, and
 * arms a single-shot timer that calls reboot. reboot runs the SDK call on its own thread so
 * callers are not blocked.
 */
package link.qingzhou.common;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DateUtil;
import link.qingzhou.common.utils.DeviceInfoUtil;

public class RebootService {
    public static final String TAG = "RebootService";
    private static RebootService instance;
    Context context;
    int hours, minutes;
    ScheduledExecutorService service;

    /**
     * Lazily creates the shared instance without synchronization.
     */
    public static RebootService getInstance() {
        if (instance == null) {
            instance = new RebootService();
        }
        return instance;
    }

    /**
     * 读取并设置自动重启时间
     */
    public void init(Context context) {
        this.context = context;
        DeviceConfigV2 configV2 = DeviceConfigV2.get();
        // An absent setting or one without exactly one colon leaves the service idle; non-numeric
        // parts such as "ab:cd" make Integer.valueOf throw NumberFormatException out of init.
        String config = configV2.getString("rebootTime");
        if (config != null) {
            String[] times = config.split(":");
            if (times.length == 2) {
                hours = Integer.valueOf(times[0]);
                minutes = Integer.valueOf(times[1]);
            } else {
                Log.d(TAG, "auto reboot time is set, but format invalid, skip");
                return;
            }
        } else {
            Log.d(TAG, "auto reboot time not set, skip");
            return;
        }

        Log.d(TAG, "auto reboot time is set, schedule start ... " + config);
        Date today = DateUtil.todayWithHoursAndMin(hours, minutes);
        if (today.before(new Date())) {//已经过了今天：今天的时间比当前时间早，重启时间变成明天
            today = DateUtil.nextDayWithHoursAndMin(hours, minutes);
            Log.i(TAG, "next reboot time:" + today);
        }else {
            Log.i(TAG, "today reboot time: " + today);
        }

        // Delay in whole seconds, truncated by integer division; for example, a target 90,500 ms
        // away gives 90.
        int delta = (int) ((today.getTime() - System.currentTimeMillis()) / 1000);
        Log.i(TAG, "set reboot delay, seconds: " + delta);
        // The timer fires once; after the reboot the schedule is set again only if init runs
        // again.
        service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "start reboot device at time : " + new Date().getTime()+", config is: " + DeviceConfigV2.get().getString("rebootTime"));
                reboot("auto reboot");
            }
        }, delta, TimeUnit.SECONDS);
    }

    /**
     * Returns immediately; the SDK call happens on a new thread, and a failure is only logged with
     * the reason.
     */
    public void reboot(final String reason){
        Log.d(TAG, "start reboot device, reason: "+reason );
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceInfoUtil.getDeviceSDK().reboot();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "reboot device fail, reboot reason: " + reason);
                }
            }
        }).start();
    }
}
