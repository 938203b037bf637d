/*
 * Registers request interceptors for a server group. The constructor stores a default list holding
 * the logger and login interceptors. onRegister merges those defaults into the group's list and
 * adds each one to the Register in turn.
 */
package link.qingzhou.wxphone.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterceptorRegister implements OnRegister {
    private Map<String, List<HandlerInterceptor>> mMap;

    public InterceptorRegister() {
        mMap = new HashMap<>();
        // List order becomes registration order, so LoggerInterceptor is added before
        // LoginInterceptor.
        List<HandlerInterceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new link.qingzhou.wxphone.config.LoggerInterceptor());
        interceptorList.add(new link.qingzhou.wxphone.config.LoginInterceptor());
        mMap.put("default", interceptorList);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        List<HandlerInterceptor> interceptorList = mMap.get(group);
        if (interceptorList == null){
            interceptorList = new ArrayList<>();
        }

        List<HandlerInterceptor> interceptorDefList = mMap.get("default");
        // Without the identity check, the "default" group would append its list to itself and
        // register both interceptors twice.
        if (interceptorDefList != null && !interceptorDefList.isEmpty() && interceptorList != interceptorDefList){
            interceptorList.addAll(interceptorDefList);
        }

        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (HandlerInterceptor interceptor : interceptorList) {
                register.addInterceptor(interceptor);
            }
        }
    }
}
