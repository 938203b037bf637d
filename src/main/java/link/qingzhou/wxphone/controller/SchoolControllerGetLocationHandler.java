/*
 * Turns an HTTP request into a call to SchoolController.getLocation(schoolId, baseApi). It
 * requires both as non-empty request parameters, checked in that order. It passes them as strings
 * to the host controller and returns its CommonReturnType inside an ObjectView. A missing value
 * stops the request with ParamMissingException before the controller is reached.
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

import link.qingzhou.wxphone.response.CommonReturnType;

public final class SchoolControllerGetLocationHandler extends MappingHandler {
    /**
     * Host controller given at construction, held as Object and cast to SchoolController per
     * request.
     */
    private Object mHost;

    public SchoolControllerGetLocationHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // Assigned on the success branch or left unreachable by a throw, so it is always set at
        // the controller call.
        java.lang.Object schoolId;
        String paramValue2 = request.getParameter("schoolId");
        // Null and empty values are treated alike. For example, a request with schoolId= but no
        // value fails here with ParamMissingException naming schoolId.
        if (TextUtils.isEmpty(paramValue2)) {
            throw new ParamMissingException("schoolId");
        } else {
            try {
                // Converting a String with String.valueOf yields the same text. Any Throwable
                // caught here is rethrown as ParamValidateException wrapping it.
                schoolId = String.valueOf(paramValue2);
            } catch (Throwable throwable) {
                throw new ParamValidateException(throwable);
            }
        }
        java.lang.Object baseApi;
        // Validated second. A request lacking both parameters therefore reports schoolId, and
        // baseApi is only reported once schoolId is present.
        String paramValue3 = request.getParameter("baseApi");
        if (TextUtils.isEmpty(paramValue3)) {
            throw new ParamMissingException("baseApi");
        } else {
            try {
                baseApi = String.valueOf(paramValue3);
            } catch (Throwable throwable) {
                throw new ParamValidateException(throwable);
            }
        }
        // The two Object locals are cast back to String for the controller signature. The
        // controller's exceptions propagate out of onHandle.
        CommonReturnType result = ((link.qingzhou.wxphone.controller.SchoolController) mHost).getLocation((java.lang.String) schoolId, (java.lang.String) baseApi);
        return new ObjectView(true, result);
    }
}
