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
 * 设备控制器 - 预加载 - 处理器.
 */
public final class DeviceControllerPreLoadHandler extends MappingHandler {

    private Object mHost;

    /**
     * 设备控制器 - 预加载 - 处理器 构造函数
     *
     * @param host        the host.
     * @param mapping     the mapping.
     * @param addition    the addition.
     * @param crossOrigin the cross origin.
     */
    public DeviceControllerPreLoadHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // 第一步，准备参数。
        Context androidContext = (Context) request.getAttribute("android.context"); // 获取 Android 的上下文。
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        
        // 第二步，调用 HOST 的逻辑代码。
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
        
        returnResult = ((link.qingzhou.wxphone.controller.DeviceController) mHost).preLoad();
        
        // 第三步，处理返回值。
        return new ObjectView(true, returnResult);
    }
}
