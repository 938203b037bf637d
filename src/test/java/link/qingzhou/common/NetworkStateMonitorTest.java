package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import link.qingzhou.TestEnv;
import link.qingzhou.common.eventbus.EventNetworkStateChanged;
import link.qingzhou.common.utils.NetworkStateMonitor;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {
    @Test
    public void postsTheStateOnEachConnectivityChange() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateMonitor.get().init(ctx);
        TestEnv.Events events = new TestEnv.Events();

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkStateMonitor.STATE_NONE, events.first(EventNetworkStateChanged.class).getState());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkStateMonitor.STATE_CONNECTED, ((EventNetworkStateChanged) events.posted.get(1)).getState());
        NetworkStateMonitor.get().unInit(ctx);
    }
}
