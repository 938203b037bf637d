/*
 * Owns a single AndServer web server. getInstance builds it on the first call, with the port from
 * Keys.HTTP_PORT, a ten-second timeout and a listener that logs start (with the port), stop and
 * exceptions. startServer and stopServer forward directly to that server.
 */
package link.qingzhou.wxphone.config;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

import link.qingzhou.common.cache.Keys;

public class AndServerManager {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Set once by getInstance. The server is built with the Context from that first call, and
     * contexts passed later are ignored.
     */
    private static AndServerManager instance;
    private Server andServer;

    private AndServerManager(Context context) {
        andServer = AndServer.webServer(context)
            .port(Keys.HTTP_PORT)
            .timeout(10, TimeUnit.SECONDS)
            .listener(new Server.ServerListener() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "服务已启动:" + Keys.HTTP_PORT);
                }

                @Override
                public void onStopped() {
                    Log.d(TAG, "服务已关闭");
                }

                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "服务发生异常");
                }
            })
            .build();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a server on the same
     * port.
     */
    public static synchronized AndServerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AndServerManager(context);
        }
        return instance;
    }

    public void startServer() {
        andServer.startup();
    }

    public void stopServer() {
        andServer.shutdown();
    }
}
