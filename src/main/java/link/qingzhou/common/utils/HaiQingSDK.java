/*
 * Implements DeviceSDKInterface on top of PhApiManager and PhController: silent install, scheduled
 * power off and on, the white light, navigation and status bars, process guarding, a serial card
 * reader, reboot, and a handset status listener that turns hardware callbacks into broadcasts.
 * init must run first, because it stores the context and manager most methods use and registers
 * the handset listener. forceTop also needs setActivity to have been called. Serial number and MAC
 * come from DeviceUtils instead of the vendor API.
 */
package link.qingzhou.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixdavo.api.manager.PhApiManager;
import com.quarirex.library.PhController;

import java.util.Date;
import java.util.regex.Pattern;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.hardware.HaiQingReaderProcessor;
import link.qingzhou.common.hardware.SerialPortHelper;

public class HaiQingSDK implements DeviceSDKInterface {
    private Activity activity;
    private PhApiManager phApiManager;
    private Context context;
    private static HaiQingSDK haiQingSDK;
    private String TAG = this.getClass().getSimpleName();

    /**
     * Creates the instance on the first call and returns it afterwards.
     */
    public static HaiQingSDK getInstance() {
        if (haiQingSDK == null) {
            haiQingSDK = new HaiQingSDK();
        }
        return haiQingSDK;
    }

    @Override
    public void init(Context ctx) {
        context = ctx;
        phApiManager = PhApiManager.getInstance(ctx);
        listenHeadStatus();
    }

    @Override
    public String getSn() {
        return DeviceUtils.getSnBySystem();
    }

    @Override
    public String getMac() {
        return DeviceUtils.getMacBySystem();
    }

    @Override
    public boolean install(String path) {
        // Reports success only when the vendor call returns 0.
        return phApiManager.silentInstallApk(path) == 0;
    }

    @Override
    public void setPowerTime() {
        // Expects a value such as "ON|07:30|22:00", meaning power on at 07:30 and off at 22:00;
        // only the two times are read.
        String powerTimeStr = DeviceConfigV2.get().getString("autoOnOffTime");
        Pattern pattern = Pattern.compile("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$");
        // An empty or malformed value, or an invalid device clock, cancels the schedule instead of
        // setting one.
        if (StringUtils.isEmpty(powerTimeStr) || !pattern.matcher(powerTimeStr).matches() || !TimeUtils.currentTimeValid()) {
            if (!TimeUtils.currentTimeValid()) {
                Log.e(TAG, "current time invalid: " + System.currentTimeMillis() + ", will not setup timer.");
            }
            phApiManager.schedulePowerOnOff2(false, 9999, 9999);// 取消自动开关机
            Log.e(TAG, "无效配置，取消自动开关机功能：" + powerTimeStr);
        } else {
            try {
                // Each replaceAll rewrites the whole match to a single group, so "ON|07:30|22:00"
                // yields 7, 30, 22 and 0.
                int onHour = Integer.valueOf(powerTimeStr.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$2"));
                int onMin = Integer.valueOf(powerTimeStr.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$3"));
                int offHour = Integer.valueOf(powerTimeStr.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$4"));
                int offMin = Integer.valueOf(powerTimeStr.replaceAll("^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$", "$5"));
                Date on = DateUtil.todayWithHoursAndMin(onHour, onMin);
                // Each time already past today moves to the next day, and if on still comes before
                // off, on moves one more day so it always follows off. At 23:00 with the times
                // above, off is tomorrow 22:00 and on the day after at 07:30.
                if (on.before(new Date())) {
                    on = DateUtil.nextDayWithHoursAndMin(onHour, onMin);
                }
                Date off = DateUtil.todayWithHoursAndMin(offHour, offMin);
                if (off.before(new Date())) {
                    off = DateUtil.nextDayWithHoursAndMin(offHour, offMin);
                }
                if (on.before(off)) {
                    on = new Date(on.getTime() + 24 * 3600 * 1000L);
                }
                long onl = on.getTime();
                long offl = off.getTime();
                // Passes the off time in milliseconds and the gap to power-on in seconds, e.g.
                // 22:00 to 07:30 gives 34200.
                int ret = phApiManager.schedulePowerOnOff2(true, offl, (onl - offl) / 1000);
                Log.i(TAG, "设置自动开关机结果:" + ret);
                Log.i(TAG, "设置自动开机成功：" + DateUtil.dateToString(on, "yyyy-MM-dd HH:mm:ss"));
                Log.i(TAG, "设置自动关机成功：" + DateUtil.dateToString(off, "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                // Any failure, including number parsing, is logged and no schedule is set.
                Log.e(TAG, "格式不匹配：" + powerTimeStr);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void led(boolean open) {
        if (open) {
            PhController.whiteLight_Control_Open(context);
        } else {
            PhController.whiteLight_Control_Close(context);
        }
    }

    @Override
    public void forceTop(boolean open) {
        // Uses the activity set through setActivity and a fixed package name, and logs the
        // vendor's result.
        Log.d("forceTop", "进程守护: " + phApiManager.set_PersistSysAppguard_btn(activity, open, "link.qingzhou.wxphone"));
    }

    @Override
    public void openComReader() {
        // Device path and baud rate are fixed, and parsing of incoming bytes is left to
        // HaiQingReaderProcessor.
        SerialPortHelper.get().init("/dev/ttyS4", 115200, new HaiQingReaderProcessor());
    }

    @Override
    public void reboot() {
        PhController.reboot(context);
    }

    @Override
    public void showNavBar(boolean open) {
        // The navigation and status bars are always shown or hidden together.
        if (open) {
            PhController.showNavigationBar(context);
            PhController.showStatusBar(context);
        } else {
            PhController.hideNavigationBar(context);
            PhController.hideStatusBar(context);
        }
    }

    @Override
    public void disableComingCall() {

    }

    @Override
    public void listenHeadStatus() {
        // A callback value of "1" broadcasts PUT_UP, and any other value broadcasts PUT_DOWN, sent
        // through the context stored by init.
        phApiManager.setFCCTL_CONTROL(data -> {
            Log.d("HaiQingSDK", "话筒状态" + data);
            Intent intent = new Intent();
            if ("1".equals(data)) {
                intent.setAction("android.sys.assist.action.HEADPHONE_PUT_UP");
            } else {
                intent.setAction("android.sys.assist.action.HEADPHONE_PUT_DOWN");
            }
            context.sendBroadcast(intent);
        });
    }
    @Override
    public void setActivity(Activity act) {
        // Must be called before forceTop, which passes this activity to the vendor call.
        activity = act;
    }
}
