/*
 * Opens doors by driving a GPIO pin high for a given number of milliseconds and then low. Each pin
 * gets its own HandlerThread and handler, which are created on the first open call and then
 * cached. The pulse therefore runs off the caller's thread, and pins do not block each other. GPIO
 * objects are opened lazily through the manager stored by initDoorGpio, which must run before the
 * first pulse is handled.
 */
package link.qingzhou.common.hardware;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoorManager {
    private static final String TAG = "DoorManager";
    QzGpioManager gpioManager;
    Map<Integer, QzGpio> gpioMap = new ConcurrentHashMap<>();

    private static final int MSG_OPEN_DOOR = 1;
    private static final int MSG_SHOW_WARNING = 2;

    Map<Integer, Handler> handlerThreads = new HashMap<>();

    Handler getHandler(int pin) {
        return handlerThreads.get(pin);
    }

    public Handler initThreadHandler(int pin) {
        HandlerThread handlerThread = new HandlerThread("fresh-door-time-" + pin);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_OPEN_DOOR) {
                    // Drops any open requests already queued for this pin behind the one being
                    // handled, so a burst of calls yields one pulse.
                    removeMessages(MSG_OPEN_DOOR);
                    openPin(msg.arg1, msg.arg2);
                    try {
                        // Keeps the thread busy for 900 ms after the pulse, so a following request
                        // on the same pin waits at least that long.
                        Thread.sleep(900);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handlerThreads.put(pin, handler);
        return handler;
    }

    private DoorManager() {
    }

    private static DoorManager doorManager;

    public static DoorManager getInstance() {
        if (null == doorManager) {
            doorManager = new DoorManager();
        }
        return doorManager;
    }


    public void initDoorGpio(QzGpioManager gpioManager) throws RuntimeException {
        if (null == gpioManager) {
            // Only this board gets a default GpioProcessor; on any other board a manager must be
            // passed in.
            if (Build.HARDWARE.equals("rk30board")) {
                gpioManager = new GpioProcessor();
            } else {
                throw new RuntimeException("hardware not support: " + Build.HARDWARE);
            }
        }
        this.gpioManager = gpioManager;
    }

    public void open(int pin, int dealy) {
        Handler handler = getHandler(pin);
        if (handler == null) {
            handler = initThreadHandler(pin);
        }
        // The pin goes in arg1 and the pulse length in milliseconds in arg2.
        Message message = handler.obtainMessage(MSG_OPEN_DOOR, pin, dealy);
        handler.sendMessage(message);
    }

    private void openPin(int pin, int dealy) {
        QzGpio qzGpio = gpioMap.get(pin);

        if (qzGpio == null) {
            qzGpio = gpioManager.open(pin);
            if (qzGpio == null) {
                Log.e(TAG, "open gpio fail: " + pin);
                return;
            }
            // init runs once per pin; later pulses reuse the object cached in gpioMap.
            qzGpio.init();
            gpioMap.put(pin, qzGpio);
        }

        qzGpio.setValue(1);
        try {
            Thread.sleep(dealy);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        qzGpio.setValue(0);
    }
}
