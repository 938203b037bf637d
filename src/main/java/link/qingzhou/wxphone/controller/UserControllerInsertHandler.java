/*
 * Handles a request to the user insert route by calling insert on the shared UserController with
 * no arguments. It reads the request path and method and consumes the body when the method allows
 * one. No parameter is read from the request, so nothing is validated, and the controller's result
 * is wrapped in an ObjectView for the response.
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

public final class UserControllerInsertHandler extends MappingHandler {

    /**
     * The controller shared with the other user handlers, held as Object and cast to
     * UserController when it is called.
     */
    private Object mHost;

    public UserControllerInsertHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object temp = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (temp != null && temp instanceof MessageConverter) {
            converter = (MessageConverter) temp;
        }
        MultipartRequest multipart = null;
        if (request instanceof MultipartRequest) {
            multipart = (MultipartRequest) request;
        }
        // The body is read only when the HTTP method allows one; this route is registered for GET,
        // so on a matched request this branch is skipped.
        if (method.allowBody()) {
            request.getBody();
        }
        getPathVariable(path);
        // No request data is passed to insert, so whatever it stores comes from the controller
        // itself.
        CommonReturnType result = ((UserController) mHost).insert();
        return new ObjectView(true, result);
    }
}
