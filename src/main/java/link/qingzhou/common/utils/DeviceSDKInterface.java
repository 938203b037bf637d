package link.qingzhou.common.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The vendor device's controls, one implementation a board (HaiQingSDK for "haiqing").
 */
public interface DeviceSDKInterface {
    void init(Context ctx);

    String getSn();

    String getMac();

    boolean install(String path);

    void setPowerTime();

    void led(boolean open);

    void forceTop(boolean open);

    void openComReader();

    void reboot();

    void showNavBar(boolean open);

    void disableComingCall();

    void listenHeadStatus();

    void setActivity(Activity act);
}
