/*
 * Maps one HTTP route to DeviceController.active and wraps the returned envelope in an ObjectView.
 * onHandle reads the context, path, method, message converter and multipart form from the request,
 * but none of them changes the result; only the controller call decides the reply. The target
 * given to the constructor must be a DeviceController, or the cast fails when a request arrives.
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import link.qingzhou.wxphone.response.CommonReturnType;

public final class DeviceControllerActiveHandler extends MappingHandler {

    private Object mHost;

    public DeviceControllerActiveHandler(Object target, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(target, mapping, addition, crossOrigin);
        mHost = target;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String url = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        Object converterAttribute = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        if (converterAttribute != null && converterAttribute instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterAttribute;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        // For methods that allow a body, the body is fetched and then ignored.
        if (httpMethod.allowBody()) {
            request.getBody();
        }
        getPathVariable(url);

        CommonReturnType result = ((DeviceController) mHost).active();
        // true marks the result as the response body, and the converter serializes it.
        return new ObjectView(true, result);
    }


}
