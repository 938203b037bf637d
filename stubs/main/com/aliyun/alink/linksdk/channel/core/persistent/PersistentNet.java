// Stand-in for Aliyun IoT LinkKit's persistent MQTT connection (LinkKit is not served): no broker; a device with a full
// triple counts as online, and receive() plays the cloud's part, handing a message on one of the device's topics to the listener.
package com.aliyun.alink.linksdk.channel.core.persistent;

import com.aliyun.alink.linksdk.cmp.core.base.AMessage;

public class PersistentNet {
    public interface Listener {
        void onConnectStateChange(boolean online);

        void onNotify(String topic, AMessage message);
    }

    private static final PersistentNet instance = new PersistentNet();
    private String productKey, deviceName, deviceSecret;
    private Listener listener;
    private volatile boolean online;

    public static PersistentNet getInstance() {
        return instance;
    }

    public synchronized void connect(String productKey, String deviceName, String deviceSecret, Listener listener) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.deviceSecret = deviceSecret;
        this.listener = listener;
        reconnect();
    }

    public synchronized void reconnect() {
        if (listener == null) {
            return;
        }
        online = !isEmpty(productKey) && !isEmpty(deviceName) && !isEmpty(deviceSecret);
        Listener l = listener;
        new Thread(() -> l.onConnectStateChange(online)).start();
    }

    /** A message the cloud sends on a topic of this device ("/productKey/deviceName/..."); false when offline or not its topic. */
    public boolean receive(String topic, byte[] payload) {
        if (!online || !topic.startsWith("/" + productKey + "/" + deviceName + "/")) {
            return false;
        }
        AMessage message = new AMessage();
        message.setData(payload);
        listener.onNotify(topic, message);
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
