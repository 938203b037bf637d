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

import java.util.Map;

/**
 * PageController - index - Handler.
 */
public final class PageControllerIndexHandler extends MappingHandler {

    private Object mHost;

    /**
     * Constructor PageController - index - Handler.
     *
     * @param host        the host.
     * @param mapping     the mapping.
     * @param addition    the addition.
     * @param crossOrigin the cross origin.
     */
    public PageControllerIndexHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    /**
     * Handle request.
     *
     * @param request  the request.
     * @param response the response.
     * @return the view.
     * @throws Throwable if exception.
     */
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        // [1]. Preparing parameters.
        Context androidContext = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        
        // [2]. Calling the business methods of the host.
        Object returnResult;
        
        Object resolverFactory = request.getAttribute("http.message.converter");
        MessageConverter messageConverter;
        if (resolverFactory != null && (resolverFactory instanceof MessageConverter)) {
            messageConverter = (MessageConverter) resolverFactory;
        }
        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
        }
        if (method.allowBody()) {
            request.getBody();
        }
        Map<String, String> pathVariable = getPathVariable(path);
        
        returnResult = ((link.qingzhou.wxphone.controller.PageController) mHost).index();
        
        // [3]. Processing the results of the host return.
        return new ObjectView(false, returnResult);
    }
}
