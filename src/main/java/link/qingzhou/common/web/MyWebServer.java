/*
 * Starts NanoHTTPD on port 8080 inside the constructor. Each request path, minus its leading
 * slash, is passed with the raw query string to one callback call. The reply is always HTTP 200
 * with a JSON body whose own code, 200 or 404, says whether the callback accepted it.
 */
package link.qingzhou.common.web;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The page's LAN entry on port 8080: a request for /method?params is handed to the callback,
 * which passes it to the page as callJs(method, params).
 */
public class MyWebServer extends NanoHTTPD {
    private static final String TAG = "MyWebServer";
    public static final int PORT = 8080;

    private Callback callback;

    public MyWebServer(Context context) throws IOException {
        super(PORT);
        // The server listens as soon as it is constructed, so requests before addCallback get the
        // 404 body.
        start();
        Log.i(TAG, "start MyWebServer on " + PORT);
    }

    public void addCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String method = session.getUri().replaceFirst("^/", "");
        // For example, GET /openDoor?id=3 calls onServerRequest("openDoor", "id=3").
        boolean handled = callback != null && callback.onServerRequest(method, session.getQueryParameterString());
        StaticWebServer.MyRespose body = handled
                ? new StaticWebServer.MyRespose(200, null, "ok")
                : new StaticWebServer.MyRespose(404, null, "no page");
        return newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(body));
    }

    public interface Callback {
        boolean onServerRequest(String method, String params);
    }
}
