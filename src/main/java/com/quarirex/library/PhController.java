/*
 * Exposes the device hardware as static calls: relay, two-colour indicator, white light, doorbell
 * and the door-related io_control nodes, Wiegand output, 4G power, system bars, reboot and
 * shutdown, clock, permission whitelist, RS485 and a voltage reading. Most methods pass a fixed
 * ON_VALUE or OFF_VALUE, or a channel number, to SysFileUtils2. The read methods return the text
 * read from a sysfs path. The two white-light readers instead run a shell command through
 * ShellExecutor and forward its callbacks to an OnResultListener supplied by the caller.
 */
package com.quarirex.library;

import android.content.Context;

import hw.sysfs.DebugLog;
import hw.sysfs.ShellExecutor;
import hw.sysfs.SysFileUtils2;

/**
 * 对硬件进行操作的控制类
 */
public class PhController {

    /**
     * ON_VALUE and OFF_VALUE are the only values the switch-style setters below pass down.
     */
    public final static Integer ON_VALUE = 1;
    public final static Integer OFF_VALUE = 0;
    public fourGResultListener fourGResultListener;
    public WeigenResultListener weigenResultListener;
    /**
     * This static field is separate from the resultListener parameter of the white-light readers,
     * which hides it inside those methods.
     */
    public static OnResultListener resultListener;


    /*------------------debug等级------------------------------------*/

    /**
     * 日志是否显示
     *
     * @param isShow 传入是否显示日志信息
     */
    public static void isDebugMode(boolean isShow) {
        // Sets the static DebugLog.enabled flag, which is shared by the whole process rather than
        // held per controller.
        DebugLog.enabled = isShow;
    }


    /*---------------------继电器--------------------------*/

    /**
     * 继电器打开
     */
    public static void relay_Control_Open() {
        SysFileUtils2.setRelayControl(ON_VALUE);
    }

    /**
     * 继电器关闭
     */
    public static void relay_Control_Close() {
        SysFileUtils2.setRelayControl(OFF_VALUE);
    }


    /*--------------------三色灯-------------------------*/

    /**
     * 红灯打开
     */
    public static void red_Led_Open() {
        // Clears green first so that red shows on its own instead of combining into orange.
        SysFileUtils2.setGreenControl(OFF_VALUE);
        SysFileUtils2.setRedControl(ON_VALUE);
    }

    /**
     * 绿灯打开
     */
    public static void green_Led_Open() {
        // Clears red first so that green shows on its own.
        SysFileUtils2.setRedControl(OFF_VALUE);
        SysFileUtils2.setGreenControl(ON_VALUE);
    }

    /**
     * 橙灯打开
     */
    public static void orange_Led_Open() {
        // Orange is made by switching both the red and the green channel on at the same time.
        SysFileUtils2.setGreenControl(ON_VALUE);
        SysFileUtils2.setRedControl(ON_VALUE);
    }

    /**
     * 三色灯关闭
     */
    public static void close_Led() {
        // Switching off both channels also clears orange, because orange is just red and green
        // together.
        SysFileUtils2.setRedControl(OFF_VALUE);
        SysFileUtils2.setGreenControl(OFF_VALUE);
    }


    /*---------------白色灯------------------------*/

    /**
     * 白灯打开
     */
    public static void whiteLight_Control_Open(Context context) {
        // Drives the PWM2 node and also stores 1 in the persist.led.status system property, so the
        // property keeps a record of the on state.
        SysFileUtils2.setPwm2Control(ON_VALUE);
        SysFileUtils2.runCommand(context, "setprop persist.led.status 1 ");
    }

    /**
     * 白灯关闭
     */
    public static void whiteLight_Control_Close(Context context) {
        // Mirrors the open call: the node is set to off and the property to 0.
        SysFileUtils2.setPwm2Control(OFF_VALUE);
        SysFileUtils2.runCommand(context, "setprop persist.led.status 0 ");
    }

    /**
     * 读取白灯状态
     */
    public static void whiteLight_Control_Read_Status(Context context, OnResultListener resultListener) {
        // The command string comes from SysFileUtils2 and runs through ShellExecutor; with a null
        // listener the callbacks only log.
        String cmd = SysFileUtils2.getLedStatusCmd();
        ShellExecutor.execute(context, cmd, new ShellExecutor.CommandCallback() {
            @Override
            public void onSuccess(String output) {
                DebugLog.log("执行成功 : " + output + "    cmd：" + SysFileUtils2.getLedStatusCmd());
                if (resultListener != null) {
                    resultListener.onSuccess(output);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                DebugLog.log("错误码：" + code + "错误信息：" + error + cmd);
                if (resultListener != null) {
                    resultListener.onFailure(code, error);
                }
            }

            @Override
            public void onProgress(String output) {
                // Progress output reaches onGetValue only when cmd equals one of the two LED
                // command constants; output for any other command string is dropped.
                if (SysFileUtils2.LED_STATUS_CMD.equals(cmd)) {
                    DebugLog.log("正在执行:" + output + cmd);
                    if (resultListener != null) {
                        resultListener.onGetValue(output);
                    }
                } else if (SysFileUtils2.LED_VALUE_CMD.equals(cmd)) {
                    if (resultListener != null) {
                        resultListener.onGetValue(output);
                    }
                }

            }
        });
    }

    /**
     * 读取白灯进度值
     */
    public static void whiteLight_Control_Read_Progress(Context context, OnResultListener resultListener) {
        // Follows the same flow as the status reader, but with the LED value command, so
        // onProgress takes the LED_VALUE_CMD branch when the strings match.
        String cmd = SysFileUtils2.getLedValueCmd();
        ShellExecutor.execute(context, cmd, new ShellExecutor.CommandCallback() {
            @Override
            public void onSuccess(String output) {
                DebugLog.log("执行成功 : " + output + "    cmd：" + cmd);
                if (resultListener != null) {
                    resultListener.onSuccess(output);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                DebugLog.log("错误码：" + code + "错误信息：" + error + cmd);
                if (resultListener != null) {
                    resultListener.onFailure(code, error);
                }
            }

            @Override
            public void onProgress(String output) {
                if (SysFileUtils2.LED_STATUS_CMD.equals(cmd)) {
                    DebugLog.log("正在执行:" + output + cmd);
                    if (resultListener != null) {
                        resultListener.onGetValue(output);
                    }
                } else if (SysFileUtils2.LED_VALUE_CMD.equals(cmd)) {
                    if (resultListener != null) {
                        resultListener.onGetValue(output);
                    }
                }

            }
        });
    }

    /**
     * 白灯亮度控制
     * 先设置节点亮度，亮度在140到255之间时再通过命令设置
     */
    public static void whiteLight_Control_Light(Context context, int lightValue) {
        // The brightness node is always written, but the persist.led.value property is set only
        // for values from 140 to 255. For example, 200 sets both, while 100 or 300 sets only the
        // node.
        SysFileUtils2.setRgbBrightness(lightValue);
        if (lightValue >= 140 && lightValue <= 255) {
            SysFileUtils2.runCommand(context, "setprop  persist.led.value " + lightValue);
        }
    }


    /*----------------门铃--------------------------------*/

    /**
     * 打开门铃
     */
    public static void doorbell_control_open() {
        SysFileUtils2.setDoorbellControl(ON_VALUE);
    }

    /**
     * 当前门铃的状态
     */
    public static String doorbell_control_read() {
        // Each read below returns the raw string from its io_control node with no parsing, so
        // callers compare the text themselves.
        return SysFileUtils2.readFileLine("/sys/devices/platform/io_control/doorbell_control");
    }

    /**
     * 当前门状态
     */
    public static String ds_control_read() {
        return SysFileUtils2.readFileLine("/sys/devices/platform/io_control/ds_control");
    }

    /**
     * 当前开门状态
     */
    public static String open_door_read() {
        return SysFileUtils2.readFileLine("/sys/devices/platform/io_control/open_door_control");
    }

    /**
     * 当前烟感报警状态
     */
    public static String fire_alm_read() {
        return SysFileUtils2.readFileLine("/sys/devices/platform/io_control/fire_alm_control");
    }

    /**
     * 当前检测柜门状态
     */
    public static String fc_read() {
        return SysFileUtils2.readFileLine("/sys/devices/platform/io_control/fcctl_control");
    }


    /**
     * 关闭门铃
     */
    public static void doorbell_control_close() {
        // Writes OFF_VALUE to the same doorbell control that doorbell_control_open sets to
        // ON_VALUE.
        SysFileUtils2.setDoorbellControl(OFF_VALUE);
    }

    /**
     * 门磁状态--开
     */
    public static void ds_control_open() {
        SysFileUtils2.setDsControl(ON_VALUE);
    }

    /**
     * 门磁状态--关
     */
    public static void ds_control_close() {
        SysFileUtils2.setDsControl(OFF_VALUE);
    }

    /**
     * 开门运行状态--开
     */
    public static void open_door_control_open() {
        SysFileUtils2.setOpenDoorControl(ON_VALUE);
    }

    /**
     * 开门运行状态--关
     */
    public static void open_door_control_close() {
        SysFileUtils2.setOpenDoorControl(OFF_VALUE);
    }

    /**
     * 烟感报警状态--开
     */
    public static void fire_alm_control_open() {
        SysFileUtils2.setFireAlarmControl(ON_VALUE);
    }

    /**
     * 烟感报警状态--关
     */
    public static void fire_alm_control_close() {
        SysFileUtils2.setFireAlarmControl(OFF_VALUE);
    }


    /*-----------------------韦根-----------------*/

    /**
     * 韦根26写数据
     */
    public static void weigen26Write(String str, WeigenResultListener weigenResultListener) {
        // Wiegand channel 0 serves the 26 format, and weigen26Read reads from the same channel.
        // The string returned by writeWiegand goes to the listener only when one is given.
        String s = SysFileUtils2.writeWiegand(0, str);
        if (weigenResultListener != null) {
            weigenResultListener.onWriteInfo(s);
        }
    }

    /**
     * 韦根34写数据
     */
    public static void wiegand34Write(String str, WeigenResultListener weigenResultListener) {
        // Channel 1 is used here; the channel number alone picks the format (0, 1 or 2).
        String s = SysFileUtils2.writeWiegand(1, str);
        if (weigenResultListener != null) {
            weigenResultListener.onWriteInfo(s);
        }
    }

    /**
     * 韦根26数据读取
     */
    public static String weigen26Read() {
        return SysFileUtils2.readWiegand(0);
    }

    /**
     * 韦根66写数据
     */
    public static void wiegand66Write(String str, WeigenResultListener weigenResultListener) {
        // Channel 2, otherwise the same as the other Wiegand writers.
        String s = SysFileUtils2.writeWiegand(2, str);
        if (weigenResultListener != null) {
            weigenResultListener.onWriteInfo(s);
        }
    }



    /*---------------------------------4g控制---------------------*/

    /**
     * 4G控制器开
     */
    public static void fourgWriteOpen(fourGResultListener fourGResultListener) {
        // Writes ON_VALUE to the 4G control and passes back the string the write returned, when a
        // listener is given.
        String s = SysFileUtils2.writeN4genControl(ON_VALUE);
        if (fourGResultListener != null) {
            fourGResultListener.onWriteInfo(s);
        }
    }


    /**
     * 4G控制器关
     */
    public static void fourgWriteClose(fourGResultListener fourGResultListener) {
        // Writes OFF_VALUE and reports the result in the same way as fourgWriteOpen.
        String s = SysFileUtils2.writeN4genControl(OFF_VALUE);
        if (fourGResultListener != null) {
            fourGResultListener.onWriteInfo(s);
        }
    }


    /*--------------------------底部虚拟导航栏操作---- ---------------------*/

    /**
     * 显示底部栏
     */
    public static void showNavigationBar(Context context) {
        // Passes false to setVirtualKeyHidden to show the bar, and hideNavigationBar passes true.
        SysFileUtils2.setVirtualKeyHidden(context, false);
    }

    /**
     * 隐藏底部栏
     */
    public static void hideNavigationBar(Context context) {
        SysFileUtils2.setVirtualKeyHidden(context, true);
    }


    /*-------------------------------顶部电池状态栏------------------------*/

    /**
     * 顶部栏隐藏
     */
    public static void hideStatusBar(Context context) {
        // Hiding passes true and showing passes false, so setStatusBarVisible's argument here
        // works opposite to what its name suggests; keep each pair matched when editing.
        SysFileUtils2.setStatusBarVisible(context, true);
    }

    /**
     * 顶部栏显示
     */
    public static void showStatusBar(Context context) {
        SysFileUtils2.setStatusBarVisible(context, false);
    }

    /**
     * 顶部栏可以下拉
     */
    public static void canStatusBarDrop(Context context) {
        // Likewise, false allows the status bar to be pulled down and true blocks it.
        SysFileUtils2.setStatusBarDropVisible(context, false);
    }

    /**
     * 顶部栏不能下拉
     */
    public static void nocanStatusBarDrop(Context context) {
        SysFileUtils2.setStatusBarDropVisible(context, true);
    }


    /*-----------------------重启、关机----------------------------*/

    /**
     * 重启
     */
    public static void reboot(Context context) {
        SysFileUtils2.reboot(context);
    }


    /**
     * 关机
     */
    public static void shutdown(Context context) {
        SysFileUtils2.shutdown(context);
    }


    /*-------------------设置系统时间------------------------------*/

    /**
     * 设置系统时间
     */
    public static void setSystemTime(Context context, long timeMillis) {
        // timeMillis is passed through unchanged; this method does no range check or conversion.
        SysFileUtils2.setSystemTime(context, timeMillis);
    }


    /*---------------权限白名单--------*/

    /**
     * @param packageNames 传入白名单包名列表
     */
    public static int setPermissionToApkWhiteList(String[] packageNames) {
        // Passes the package list to savePermissionAllow and returns its int result unchanged;
        // getPermissionToApkWhiteList reads the stored list back.
        return SysFileUtils2.savePermissionAllow(packageNames);
    }


    /**
     * 获得当前设置的白名单
     */
    public static String[] getPermissionToApkWhiteList() {
        return SysFileUtils2.getPermissionAllow();
    }


    /*--------------------RS485----------------------------------*/

    /**
     * 写入rs485状态
     */
    public static void rs485_write(int status) {
        // status is written as given, unlike the switch setters above, which only ever pass
        // ON_VALUE or OFF_VALUE.
        SysFileUtils2.setR485enControl(status);
    }

    /**
     * 读取rs485状态
     */
    public static String rs485_read() {
        return SysFileUtils2.readR485enControl();
    }


    /*---------------------in_voltage4_raw-----*/

    public static String in_voltage4_raw_read() {
        // Returns readVoltage's string as it is; any conversion is left to the caller.
        return SysFileUtils2.readVoltage();
    }


    /*----------------------------------------回调----------------------*/


    /**
     * 韦根的回调
     */
    public interface WeigenResultListener {
        /**
         * Receives the string returned by a Wiegand write.
         */
        void onWriteInfo(String info);
    }


    /**
     * 4g控制器的回调
     */
    public interface fourGResultListener {
        /**
         * Receives the string returned by a 4G control write.
         */
        void onWriteInfo(String info);
    }

    /**
     * Only the two white-light readers use this: onGetValue receives each matching progress line,
     * while onSuccess and onFailure mirror ShellExecutor's completion callbacks.
     */
    public interface OnResultListener {
        /**
         * 正在执行
         */
        void onGetValue(String output);


        /**
         * 执行成功
         */
        void onSuccess(String output);

        /**
         * 执行失败
         */
        void onFailure(int code, String error);

    }

}
