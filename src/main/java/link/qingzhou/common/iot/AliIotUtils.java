/*
 * Connects the device to the IoT platform and fans its messages out. qzInit takes the connection
 * triple from the cache, or fetches it from the backend by product key and serial number, caches
 * it and connects. connect hands the triple to PersistentNet, whose listener posts each online
 * change and passes each message to dispatch. Processors registered with addCustProcessor receive
 * every message from then on.
 */
package link.qingzhou.common.iot;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.aliyun.alink.linksdk.cmp.core.base.AMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventIotOnlineState;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The device's IoT connection: its triple (productKey, deviceName, deviceSecret) comes from the
 * backend and is kept under Keys.KEY_ALI_DS; the online state is posted as EventIotOnlineState,
 * and each message goes to the registered processors.
 */
public class AliIotUtils {
    private static final String TAG = "AliIotUtils";
    private static AliIotUtils instance;
    /**
     * Copy-on-write, so a processor added while dispatch iterates does not disturb that loop.
     */
    private final List<IIotNotifyProcessor> processors = new CopyOnWriteArrayList<>();

    /** Receives the device's IoT messages; a topic ending in "user/qzc" carries {command, data}. */
    public interface IIotNotifyProcessor {
        boolean onAMessage(String topic, AMessage aMessage);

        boolean onQzc(String command, String commandData);
    }

    /**
     * Synchronized, so threads racing on first use all get one instance and one processor list.
     */
    public static synchronized AliIotUtils getInstance() {
        if (instance == null) {
            instance = new AliIotUtils();
        }
        return instance;
    }

    public void addCustProcessor(IIotNotifyProcessor processor) {
        // The same processor, by equals, is added only once, so it is not called twice for one
        // message.
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    public void qzInit(Context context) {
        final ACache cache = ACache.get(context);
        // A cached triple wins: once one is stored, the backend is not asked again.
        String triple = cache.getAsString(Keys.KEY_ALI_DS);
        if (!StringUtils.isEmpty(triple)) {
            connect(triple);
            return;
        }
        HttpWorker.getInstance().getIotDevice(DeviceConfigV2.get().getString("productKey"), DeviceInfoUtil.getSn(),
                new HttpWorker.HttpCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        // Cached before connecting, so the next start skips the request.
                        cache.put(Keys.KEY_ALI_DS, responseData);
                        connect(responseData);
                    }
                });
    }

    private void connect(String triple) {
        // The triple is a JSON object with productKey, deviceName and deviceSecret; only the first
        // two are logged.
        JSONObject device = JSON.parseObject(triple);
        Log.i(TAG, "connect: " + device.getString("productKey") + "/" + device.getString("deviceName"));
        PersistentNet.getInstance().connect(device.getString("productKey"), device.getString("deviceName"),
                device.getString("deviceSecret"), new PersistentNet.Listener() {
                    @Override
                    public void onConnectStateChange(boolean online) {
                        Log.i(TAG, "online: " + online);
                        EventBus.getDefault().post(new EventIotOnlineState(online));
                    }

                    @Override
                    public void onNotify(String topic, AMessage message) {
                        dispatch(topic, message);
                    }
                });
    }

    private void dispatch(String topic, AMessage message) {
        Log.i(TAG, "message on " + topic);
        // The payload is parsed once for all processors, not once per processor; its bytes are
        // decoded with the platform charset.
        JSONObject qzc = topic.endsWith("user/qzc") ? JSON.parseObject(new String((byte[]) message.getData())) : null;
        // Every processor is called and their boolean results are ignored; a topic ending in
        // "user/qzc" reaches each onQzc and no onAMessage.
        for (IIotNotifyProcessor processor : processors) {
            if (qzc != null) {
                processor.onQzc(qzc.getString("command"), qzc.getString("data"));
            } else {
                processor.onAMessage(topic, message);
            }
        }
    }
}
