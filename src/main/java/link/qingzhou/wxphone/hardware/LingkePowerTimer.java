/*
 * Schedules a daily automatic power-on through ZS328Utils.writeOnTimeToMC and a power-off through
 * an AlarmManager alarm that broadcasts wits.com.simahuan.shutdown. init registers the singleton
 * on EventBus, builds the alarm's PendingIntent and runs setupTimer; config and clock change
 * events run it again. setupTimer parses the same "autoOnOffTime" format as HraPowerTimer, writes
 * the seconds until the next boot to the board and sets the alarm for the next off time. If the
 * setting or the clock is invalid, it writes 0x00 to the board and cancels the alarm.
 */
package link.qingzhou.wxphone.hardware;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrorix.autoonoff.ZS328Utils;

import java.util.Date;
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
 * 通过ZS328主控与闹钟实现定时开关机
 *
 */
public class LingkePowerTimer {
    private static final String TAG = "PowerTimer";

    private static LingkePowerTimer powerTimer;
    Context context;
    AlarmManager mgr;
    /**
     * Built once in init with request code 0 and no flags; cancel and set reuse it, so at most one
     * shutdown alarm is pending.
     */
    PendingIntent pendingIntent;

    public static LingkePowerTimer get() {
        if (powerTimer == null) {
            powerTimer = new LingkePowerTimer();
        }
        return powerTimer;
    }

    public void init(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        Intent intent = new Intent();
        intent.setAction("wits.com.simahuan.shutdown");
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        setupTimer();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventSystemTimeChanged event) {
        Log.i(TAG, "EventSystemTimeChanged: "+event);
        setupTimer();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventConfigChanged event) {
        Log.i(TAG, "EventConfigChanged: "+event);
        setupTimer();
    }

    private void setupTimer() {
        String autoOnOffTime = DeviceConfigV2.get().getString("autoOnOffTime");

        // Same format as HraPowerTimer, for example "ON|07:30|22:00"; the mode word is matched but
        // not read.
        Pattern pattern = Pattern.compile("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$");

        if (!StringUtils.isEmpty(autoOnOffTime)&&pattern.matcher(autoOnOffTime).matches() && TimeUtils.currentTimeValid()) {

            try {
                int onHour = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$2"));
                int onMin = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$3"));

                int offHour = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$4"));
                int offMin = Integer.valueOf(autoOnOffTime.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$5"));

                // 自动开机
                Date onboot = DateUtil.todayWithHoursAndMin(onHour, onMin);
                if (onboot.before(new Date())) {
                    onboot = DateUtil.nextDayWithHoursAndMin(onHour, onMin);
                }
                // The cast to int happens before dividing by 1000. At 21:00 with a boot time of
                // 07:30 tomorrow, 37,800,000 ms gives 37800 seconds. Because the gap is at most
                // about one day, the value fits in an int.
                int duration = (int) (onboot.getTime() - System.currentTimeMillis()) / 1000;
                // Loops with no delay or limit until writeOnTimeToMC returns true, so setupTimer
                // does not return while the write keeps failing.
                while(!ZS328Utils.writeOnTimeToMC(0x01, duration)) {
                }
                Log.i(TAG, "设置自动开机成功："+onboot+", duration: "+duration);

                Date shutdown = DateUtil.todayWithHoursAndMin(offHour, offMin);
                if (shutdown.before(new Date())) {
                    shutdown = DateUtil.nextDayWithHoursAndMin(offHour, offMin);
                }
                // Cancelling and then setting keeps a single alarm; an RTC alarm does not wake a
                // sleeping device, so it can fire after the off time.
                mgr.cancel(pendingIntent);
                mgr.set(AlarmManager.RTC, shutdown.getTime(), pendingIntent);
                Log.i(TAG, "设置自动关机成功："+shutdown);

            } catch (Exception e) {
                // Failures are only logged, and nothing is retried until the next event.
                Log.e(TAG, "格式不匹配："+autoOnOffTime);
                e.printStackTrace();
            }

        } else {
            if (!TimeUtils.currentTimeValid()){
                Log.e(TAG, "current time invalid: "+System.currentTimeMillis()+", will not setup timer.");
            }
            // Written once, with its result unchecked, unlike the retry loop above.
            ZS328Utils.writeOnTimeToMC(0x00, 100L);
            mgr.cancel(pendingIntent);
            Log.e(TAG, "无效配置，取消自动开关机功能："+autoOnOffTime);
        }
    }
}
