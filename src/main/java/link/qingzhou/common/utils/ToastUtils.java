package link.qingzhou.common.utils;

import org.greenrobot.eventbus.EventBus;

import link.qingzhou.common.eventbus.EventShowToast;

/**
 * Toasts from any thread: the application shows them on the main thread (AppData's EventShowToast).
 */
public class ToastUtils {
    public static void show(String msg) {
        EventBus.getDefault().post(new EventShowToast(msg));
    }
}
