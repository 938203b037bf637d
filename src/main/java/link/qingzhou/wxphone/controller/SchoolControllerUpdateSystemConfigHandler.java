/*
 * Maps an HTTP request to SchoolController.updateSystemConfig(schoolName, config). schoolName
 * comes from a request parameter. config is a SchoolConfig that the request's MessageConverter
 * deserializes from the body. Checks run in a fixed order: the parameter first, then the body.
 * Each failure throws before the controller is called. On success the controller's
 * CommonReturnType is returned in an ObjectView.
 */
package link.qingzhou.wxphone.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.BodyMissingException;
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
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.lang.reflect.Type;

import link.qingzhou.wxphone.model.SchoolConfig;
import link.qingzhou.wxphone.response.CommonReturnType;

public final class SchoolControllerUpdateSystemConfigHandler extends MappingHandler {
    /**
     * Host controller from construction, cast to SchoolController only at the call.
     */
    private Object mHost;

    public SchoolControllerUpdateSystemConfigHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        MessageConverter converter = null;
        // The converter is taken from a request attribute. When that attribute is absent or of
        // another type, converter stays null and the body check below fails.
        Object obj = request.getAttribute("http.message.converter");
        if (obj != null && (obj instanceof MessageConverter)) {
            converter = (MessageConverter) obj;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        // Methods whose allowBody() is false leave body null. Such a request always ends in
        // BodyMissingException, even with a valid schoolName.
        if (method.allowBody()) {
            body = request.getBody();
        }
        java.util.Map<String, String> pathVariables = this.getPathVariable(path);
        java.lang.Object schoolName;
        String paramValue2 = request.getParameter("schoolName");
        // An absent or empty schoolName is rejected first. A request missing both schoolName and
        // the body reports ParamMissingException, not BodyMissingException.
        if (TextUtils.isEmpty(paramValue2)) {
            throw new ParamMissingException("schoolName");
        } else {
            try {
                schoolName = String.valueOf(paramValue2);
            } catch (Throwable throwable) {
                throw new ParamValidateException(throwable);
            }
        }
        java.lang.Object config;
        // A missing converter or missing body makes config null. The converter itself may also
        // return null for an unreadable body, and both cases are caught by the check below.
        if (converter == null || body == null) {
            config = null;
        } else {
            // Anonymous subclass keeps the generic SchoolConfig type for the converter.
            Type type = new TypeWrapper<SchoolConfig>() {}.getType();
            // The converter reads the raw body stream with the request's content type and the
            // SchoolConfig type above. Any exception it throws propagates uncaught.
            config = (SchoolConfig) converter.convert(body.stream(), body.contentType(), type);
        }
        // Guarantees the controller never receives a null SchoolConfig; all three failure routes
        // above end here.
        if (config == null) {
            throw new BodyMissingException();
        }
        // Both values are cast back to their declared types. config is known to be non-null at
        // this point.
        CommonReturnType result = ((link.qingzhou.wxphone.controller.SchoolController) mHost).updateSystemConfig((java.lang.String) schoolName, (link.qingzhou.wxphone.model.SchoolConfig) config);
        return new ObjectView(true, result);
    }
}
