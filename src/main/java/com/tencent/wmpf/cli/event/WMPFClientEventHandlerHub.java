/*
 * Process-wide registry that routes incoming events to at most one local handler per
 * WMPFClientEvent. WMPFClientReceiver is the IPC entry point: it turns the envelope's name into an
 * enum constant, looks the handler up in the singleton's shared concurrent map, and passes it the
 * payload and the IPC callback. The Remote variants first send a request naming the event and only
 * then change the local map, so a request that throws leaves the map unchanged.
 */
package com.tencent.wmpf.cli.event;

import android.os.Parcelable;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.cli.api.WMPFApiException;
import com.tencent.wmpf.cli.model.protocol.WMPFRegisterEventHandlerRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFUnregisterEventHandlerRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WMPFClientEventHandlerHub {
    private static final String TAG = "CLI.WMPFClientEventHandlerHub";

    private WMPFClientEventHandlerHub() {
    }

    /**
     * Lazy holder idiom: the instance is built when Holder is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static WMPFClientEventHandlerHub getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final WMPFClientEventHandlerHub INSTANCE = new WMPFClientEventHandlerHub();
    }

    @SuppressWarnings("WeakerAccess")
    public static class WMPFClientReceiver implements IPCAsyncInvokeTask<WMPFClientEventData, Parcelable> {

        private static final String TAG = "WMPFClientReceiver";
        @Override
        public void invoke(WMPFClientEventData data, IPCInvokeCallback<Parcelable> ipcInvokeCallback) {
            final String name = data.getName();
            // valueOf throws IllegalArgumentException for a name that matches no constant, and
            // NullPointerException for a null name. Either exception escapes invoke.
            final WMPFClientEvent event = WMPFClientEvent.valueOf(name);
            final WMPFClientEventHandler<Parcelable, Parcelable> eventHandler = Holder.INSTANCE.getEventHandler(event);
            // With no handler for the event, only a warning is logged and ipcInvokeCallback is
            // left untouched.
            if (eventHandler == null) {
                Log.w(TAG, "invoke: no handler for event " + name);
            } else {
                // The payload is passed unchecked. If its class differs from the handler's DATA
                // type, a ClassCastException arises when onInvoke is entered.
                eventHandler.onInvoke(data.getData(), ipcInvokeCallback);
            }
        }
    }

    /**
     * The first handler registered for a type wins. For example, registering A and then B for
     * CHOOSE_LOCATION keeps A, and B is only logged.
     */
    public void registerEventHandler(WMPFClientEventHandler<? extends Parcelable, ? extends Parcelable> handler) {
        if (eventHandlers.containsKey(handler.type())){
            Log.i(TAG, "contains key"+handler.type().name());
            return;
        }
        this.eventHandlers.put(handler.type(), handler);
        Log.i(TAG, "register [%s]", handler.type().name());
    }

    /**
     * Removal goes by event type only, so registering A and then unregistering a different handler
     * B of the same type removes A.
     */
    public void unregisterEventHandler(WMPFClientEventHandler<? extends Parcelable, ? extends Parcelable> handler) {
        Log.i(TAG, "remove [%s]", handler.type().name());
        this.eventHandlers.remove(handler.type());
    }

    /**
     * Asks WMPF to send the handler's event to this process, then keeps the handler. If the
     * request throws, the handler is not kept.
     */
    public void registerEventHandlerRemote(WMPFClientEventHandler<? extends Parcelable, ? extends Parcelable> handler) throws WMPFApiException {
        WMPFRegisterEventHandlerRequest request = new WMPFRegisterEventHandlerRequest();
        request.setEventName(handler.type().name());
        request.call();
        // Reached only if call() returned. If a handler of this type is already stored, this one
        // is dropped even though the request was sent.
        registerEventHandler(handler);
    }

    public void unregisterEventHandlerRemote(WMPFClientEventHandler<? extends Parcelable, ? extends Parcelable> handler) throws WMPFApiException {
        WMPFUnregisterEventHandlerRequest request = new WMPFUnregisterEventHandlerRequest();
        request.setEventName(handler.type().name());
        request.call();
        // Reached only if call() returned. If it throws, the handler stays in the map.
        unregisterEventHandler(handler);
    }

    /**
     * 小程序本身支持的事件回调
     */
    public enum WMPFClientEvent {
        /**
         * 地图获取事件
         * <p>
         * {@link AbstractOnOpenLocationEventHandler}
         */
        OPEN_LOCATION,
        /**
         * 打开地图选择事件
         * <p>
         * {@link AbstractOnChooseLocationEventHandler}
         */
        CHOOSE_LOCATION,
        /**
         * 拨打电话事件
         * <p>
         * {@link AbstractOnMakePhoneCallEventHandler}
         */
        MAKE_PHONE_CALL,
        /**
         * 获取车信息
         * <p>
         * {@link AbstractGetVehicleInfoEventHandler}
         */
        GET_VEHICLE_INFO,
        /**
         * 生命周期事件，登录、登出、销毁、进入后台、重新回到前台
         */
        LIFE_CYCLE,
        /**
         * 音频播放状态变化
         * <p>
         * {@link AbstractOnMusicStatusEventListener}
         */
        MUSIC_STATUS,
    }

    /**
     * ConcurrentHashMap rejects null keys, so a handler whose type() returns null makes
     * registration throw NullPointerException.
     */
    private final Map<WMPFClientEvent, WMPFClientEventHandler<? extends Parcelable, ? extends Parcelable>> eventHandlers = new ConcurrentHashMap<>();


    /**
     * Returns null when nothing is registered for the event. The cast is unchecked, so callers
     * must pass data of the handler's real types.
     */
    public WMPFClientEventHandler<Parcelable, Parcelable> getEventHandler(WMPFClientEvent event) {
        //noinspection unchecked
        return (WMPFClientEventHandler<Parcelable, Parcelable>) eventHandlers.get(event);
    }
}
