/*
 * Answers the clear request on a DeviceController: it calls clear, which returns nothing, and
 * replies with a null REST output. No parameter or body is read; the context, converter, body and
 * path variables are gathered in the shared handler order.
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

import java.util.Map;

/**
 * 设备控制器 - 清除数据 - 处理器.
 */
public final class DeviceControllerClearHandler extends MappingHandler {
    /**
     * The registering controller, cast to DeviceController per request.
     */
    private Object mHost;

    /**
     * Keeps its own reference to host beside the one given to MappingHandler, so onHandle can
     * reach the controller.
     */
    public DeviceControllerClearHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String routePath = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObject != null && converterObject instanceof MessageConverter) {
            converter = (MessageConverter) converterObject;
        }
        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        if (httpMethod.allowBody()) {
            body = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(routePath);

        ((DeviceController) this.mHost).clear();
        // Reached only after clear completes; an exception from it goes out through onHandle to
        // the framework, and the null output is what the converter turns into the reply body.
        return new ObjectView(true, null);
    }
}
