/*
 * Accepts one manager connection over a WebSocket server and relays authorization requests to it,
 * one at a time. Incoming JSON is routed by optId in onMessage: "login" registers the socket only
 * if its remote IP equals the configured managerDeviceIp, and "askForPermission" replies complete
 * the pending request. sendRequest stores the request and its callback, sends it, and arms a
 * 30-second timeout on a background HandlerThread. A matching reply, a mismatched reply, the
 * timeout or a newer request each end the pending request, and the synchronized methods and the
 * timeout handler share the instance lock.
 */
package link.qingzhou.common.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DeviceUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;

public class ServerManager {
    private static final String TAG = "websocket-manager";
    /**
     * Null until Start creates it.
     */
    private ServerSocket serverSocket = null ;
    /**
     * The timeout message carries its request as obj, so a timer left over from an earlier request
     * is ignored.
     */
    private static final int MSG_REQ_TIMEOUT = 0;

    String currentUser;
    /**
     * currentRequest and currentCallback are set together in sendRequest and cleared together.
     */
    WsData currentRequest;
    /**
     * Set only by a successful login; a later login replaces it.
     */
    WebSocket currentSocket;
    WsHttpWorker.Callback currentCallback;
    HandlerThread handlerThread;
    Handler timeoutHandler;
    /**
     * 30,000 ms.
     */
    private static final int timeoutDelay = 1000 * 30;  //超时30s
    public ServerManager() {
        handlerThread = new HandlerThread("websocket-timeout-handler");
        handlerThread.start();
        timeoutHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MSG_REQ_TIMEOUT){
                    // Same monitor as the synchronized methods, so a timeout cannot interleave
                    // with a reply or a new request.
                    synchronized (ServerManager.this) {
                        if (currentCallback != null && msg.obj == currentRequest) {
                            timeoutHandler.removeMessages(MSG_REQ_TIMEOUT);
                            currentCallback.onFail("授权超时");
                            currentCallback = null;
                            currentRequest = null;
                        }
                    }
                }
            }
        };
    }

    public void UserLogin(String user, WebSocket socket) {
        if (user != null || socket != null) {
            String remoteIp = socket.getRemoteSocketAddress().getAddress().getHostAddress();
            Log.d(TAG, "remoteIp: " + remoteIp);
            //只允许已登记的管理端IP登陆
            if (remoteIp != null && remoteIp.equals(DeviceConfigV2.get().getString("managerDeviceIp"))) {
                Log.i(TAG, "LOGIN:" + user);
                currentUser = user;
                currentSocket = socket;
                WsData result = WsData.create();
                result.optId = "login_success";
                result.data = "连接设备成功：" + DeviceUtils.getIp();
                currentSocket.send(JSON.toJSONString(result));
            } else {
                Log.d(TAG, "invalid login, ip: " + remoteIp);
                WsData result = WsData.create();
                result.optId = "login_fail";
                result.data = "登陆失败：非注册门禁管理电脑。 " + DeviceUtils.getIp();
                socket.send(JSON.toJSONString(result));
            }
        }
    }

    public synchronized void UserLeave(WebSocket socket) {
        // A different socket closing leaves the registered one alone; a pending request is not
        // failed here and ends by timeout instead.
        if (socket == currentSocket) {
            currentSocket = null;
        }
        Log.i(TAG, "socket disconnect");
    }

    /**
     * 发送授权请求
     */
    public synchronized void sendRequest(String cmd, String data, WsHttpWorker.Callback callback) {
        Log.d(TAG, "sendRequest, " + cmd + ", data: " + data);

        // A leftover request is failed, its timer cancelled, and then cleared before the new one.
        if (currentCallback != null || currentRequest != null) {
            //异常情况，没清空当前变量
            Log.d(TAG, "current callback is not null");
            timeoutHandler.removeMessages(MSG_REQ_TIMEOUT);
            if (currentCallback != null)
                currentCallback.onFail("授权失败或超时");
            clearRequest();
        }

        // With no manager connected the callback fails at once and nothing is stored.
        if (currentSocket != null) {
            WsData request = WsData.create();
            request.optId = cmd;
            request.data = data;
            currentRequest = request;
            currentCallback = callback;
            // The timer is armed before sending, and the reply must echo this request's uuid.
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(MSG_REQ_TIMEOUT, request), timeoutDelay);
            currentSocket.send(JSON.toJSONString(request));
        } else {
            callback.onFail("管理端未连接！");
        }
    }


    public boolean Start(int port){
        // Port 0 passes this check.
        if (port < 0){
            Log.i(TAG,"Port error...");
            return false;
        }
        Log.i(TAG,"Start ServerSocket...");

        WebSocketImpl.DEBUG = true;

        try {
            serverSocket = new ServerSocket(this,port);
            serverSocket.start();
            Log.i(TAG,"Start ServerSocket Success...");
            return true ;
        } catch (Exception e) {
            Log.i(TAG,"Start Failed...");
            e.printStackTrace();
            return false ;
        }
    }

    public boolean Stop(){
        try {
            // If Start never succeeded, serverSocket is null, and the exception is caught so Stop
            // returns false.
            serverSocket.stop();
            Log.i(TAG,"Stop ServerSocket Success...");
            return true ;
        } catch (Exception e) {
            Log.i(TAG,"Stop ServerSocket Failed...");
            e.printStackTrace();
            return false ;
        }
    }

    /**
     * Called only from synchronized methods, so the lock is already held.
     */
    private void clearRequest(){
        currentRequest = null;
        currentCallback = null;
    }

    public synchronized void onMessage(WebSocket socket, String message) {
        if (message == null) {
            return;
        }
        WsData data = JSON.parseObject(message, WsData.class);
        if (data == null) {
            return;
        }
        if ("login".equals(data.optId)) {
            Log.d(TAG, "login: " + data.data);
            UserLogin(data.data, socket);
        } else if ("logout".equals(data.optId)) {
            Log.d(TAG, "logout");
        } else if ("askForPermission".equals(data.optId)) {
            // Replies from any socket other than the registered one cannot touch the pending
            // request.
            if (socket == null || socket != currentSocket) {
                Log.d(TAG, "response from unregistered socket ignored");
                return;
            }
            // Any reply from the registered socket cancels the timer, even one that does not
            // match.
            timeoutHandler.removeMessages(MSG_REQ_TIMEOUT);
            Log.d(TAG, "response");

            // Example: pending uuid "A" and reply uuid "A" calls onSuccess with the reply data;
            // reply uuid "B" fails the pending callback; either way the request is cleared.
            if (data.uuid != null && currentRequest != null && data.uuid.equals(currentRequest.uuid) && currentCallback != null) {
                currentCallback.onSuccess(data.data);
                clearRequest();
                Log.d(TAG, "response success: " + data.data);
            } else {
                if(currentCallback != null)
                    currentCallback.onFail("授权失败或超时");
                clearRequest();
                Log.d(TAG, "response fail: " + JSON.toJSONString(data) + ", \ncurrentRequest: " + currentRequest);
            }
        } else if ("ping".equals(data.optId)) {
            // The pong goes back to the sender.
            if (socket != null) {
                WsData result = WsData.create();
                result.optId = "pong";
                socket.send(JSON.toJSONString(result));
            }
        } else {
            // Unknown optIds are logged and otherwise ignored.
            Log.d(TAG, "msg optId: " + data.optId);
        }
    }

    public boolean isConnected() {
        // currentSocket can still be set after the connection closes, so the open state is checked
        // too.
        if (currentSocket != null && currentSocket.isOpen()) {
            return true;
        }
        return false;
    }
}
