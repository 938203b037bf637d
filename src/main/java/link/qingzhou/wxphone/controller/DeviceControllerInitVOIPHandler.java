/*
 * Answers the initVOIP request on a DeviceController: a required cardNum query parameter is passed
 * to initVOIP, and a null REST output is returned once the call completes. The context, converter,
 * body and path variables are read first, in the same order as the other handlers.
 */
package link.qingzhou.wxphone.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;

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
 * 设备控制器 - 发送卡号 - 处理器.
 */
public final class DeviceControllerInitVOIPHandler extends MappingHandler {
    /**
     * Controller given as host; cast to DeviceController in onHandle.
     */
    private Object mHost;

    public DeviceControllerInitVOIPHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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

        String cardNum;
        String _query_cardNum = request.getParameter("cardNum");
        // isEmpty treats null and "" alike, so an absent cardNum and ?cardNum= both throw
        // ParamMissingException("cardNum").
        if (TextUtils.isEmpty(_query_cardNum)) {
            throw new ParamMissingException("cardNum");
        } else {
            // valueOf of a non-null String yields the same text; any Throwable here would be
            // rewrapped as ParamValidateException.
            try {
                cardNum = String.valueOf(_query_cardNum);
            } catch (Throwable throwable) {
                throw new ParamValidateException(throwable);
            }
        }
        ((DeviceController) this.mHost).initVOIP(cardNum);
        // initVOIP returns nothing, so the output is null; an exception from it propagates out of
        // onHandle instead.
        return new ObjectView(true, null);
    }
}
