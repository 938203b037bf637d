/*
 * Turns connectivity broadcasts into EventBus events: init registers a receiver for connectivity
 * changes with the given context, each broadcast posts the current state, and unInit unregisters
 * that same receiver.
 */
package link.qingzhou.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

import link.qingzhou.common.eventbus.EventNetworkStateChanged;

/**
 * Posts EventNetworkStateChanged on every connectivity change: STATE_NONE, or STATE_CONNECTED
 * (99, the level from which CacheManager syncs).
 */
public class NetworkStateMonitor {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 99;

    private static NetworkStateMonitor instance;

    /**
     * One receiver per monitor, so unInit removes exactly what init registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, maps to STATE_NONE; no level
            // between the two values is ever posted.
            int state = info != null && info.isConnected() ? STATE_CONNECTED : STATE_NONE;
            EventBus.getDefault().post(new EventNetworkStateChanged(state));
        }
    };

    /**
     * Created lazily on first use.
     */
    public static NetworkStateMonitor get() {
        if (instance == null) {
            instance = new NetworkStateMonitor();
        }
        return instance;
    }

    public void init(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unInit(Context context) {
        context.unregisterReceiver(receiver);
    }
}
