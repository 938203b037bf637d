/*
 * Exposes TestController.hello() as an HTTP route. On each request it casts the stored host to
 * TestController, calls hello() with nothing taken from the request, and wraps the resulting
 * CommonReturnType in an ObjectView. TestControllerAdapter builds it with the adapter's own
 * TestController instance.
 */
package link.qingzhou.wxphone.controller;

import android.content.Context;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import link.qingzhou.wxphone.response.CommonReturnType;

public final class TestControllerHelloHandler extends MappingHandler {
    /**
     * Kept as Object and cast to TestController on every request; TestControllerAdapter supplies a
     * TestController, so the cast holds for that registration.
     */
    private Object mHost;

    /**
     * Passes mapping, addition and crossOrigin to MappingHandler; the adapter supplies null for
     * crossOrigin.
     */
    public TestControllerHelloHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        MessageConverter converter = null;
        Object obj = request.getAttribute("http.message.converter");
        if (obj != null && (obj instanceof MessageConverter)) {
            converter = (MessageConverter) obj;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        if (method.allowBody()) {
            body = request.getBody();
        }
        java.util.Map<String, String> pathVariables = this.getPathVariable(path);
        // hello() takes no arguments. Its declared IOException, or any other exception, propagates
        // out of onHandle uncaught.
        CommonReturnType result = ((link.qingzhou.wxphone.controller.TestController) mHost).hello();
        // Returned as every handler here does: true first, then the controller's CommonReturnType
        // as the rendered output.
        return new ObjectView(true, result);
    }
}
