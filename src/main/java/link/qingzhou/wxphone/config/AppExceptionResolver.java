/*
 * Turns any exception thrown while handling a request into a CommonReturnType serialized as a JSON
 * body with fastjson. Business errors keep their code, message and optional payload. An
 * UndeclaredThrowableException reports code -1 with the wrapped cause's message, and a
 * CrossException yields a success result. Anything else becomes UNKNOW_ERROR with the exception's
 * message.
 */
package link.qingzhou.wxphone.config;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import java.lang.reflect.UndeclaredThrowableException;

import link.qingzhou.wxphone.error.BusinessException;
import link.qingzhou.wxphone.error.CrossException;
import link.qingzhou.wxphone.error.EmBussinessError;
import link.qingzhou.wxphone.response.CommonReturnType;

public class AppExceptionResolver implements ExceptionResolver {

    @Override
    public void onResolve(HttpRequest request, HttpResponse response, Throwable e) {
        CommonReturnType result;
        if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            e.printStackTrace();

            // The overload that carries a payload is used only when the exception has an object
            // attached.
            if (businessException.getObject() == null)
                result = CommonReturnType.failWith(businessException.getErrorCode(),businessException.getErrorMsg());
            else
                result = CommonReturnType.failWith(businessException.getErrorCode(), businessException.getErrorMsg(), businessException.getObject());
        } else if (e instanceof UndeclaredThrowableException) {
            UndeclaredThrowableException undeclaredThrowableException = (UndeclaredThrowableException) e;
            // The wrapper holds the real failure inside, so the wrapped throwable's message is
            // reported instead of the wrapper's own.
            result = CommonReturnType.failWith(-1, undeclaredThrowableException.getUndeclaredThrowable().getMessage());
        }  else if (e instanceof CrossException) {
            result = CommonReturnType.create("success");
        } else {
            e.printStackTrace();
            result = CommonReturnType.failWith(EmBussinessError.UNKNOW_ERROR, e.getMessage());
        }
        // Appending "" turns a null exception message into the text "null" before logging.
        Log.d("handlerException", e.getMessage()+"");
        response.setBody(new JsonBody(JSON.toJSONString(result)));
    }
}
