/*
 * Writes the method and URI of each HTTP API request to the log and returns false, which lets the
 * request go on to its handler.
 */
package link.qingzhou.wxphone.config;

import android.util.Log;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

/**
 * Logs each request to the HTTP API; it never stops one.
 */
public class LoggerInterceptor implements HandlerInterceptor {
    private static final String TAG = "LoggerInterceptor";

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        Log.i(TAG, request.getMethod() + " " + request.getURI());
        // Returning true here would end the request at this interceptor.
        return false;
    }
}
