package com.hikvision.smarteyes.utils;

import org.greenrobot.eventbus.EventBus;

public class SdkEventUtil {

    /**
     * Posts a device status (SmartConsts.DEV_STATUS_*) with its value, such as a progress.
     */
    public static void sendDevStatusEvent(int status, int value) {
        EventBus.getDefault().post(new DevStatusEvent(status, value));
    }

    public static class DevStatusEvent {
        public final int status;
        public final int value;

        public DevStatusEvent(int status, int value) {
            this.status = status;
            this.value = value;
        }
    }
}
