/*
 * Sets the exception resolver for a server group. It uses the group's own resolver or the
 * AppExceptionResolver kept under "default", and leaves the Register untouched if neither exists.
 */
package link.qingzhou.wxphone.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ResolverRegister implements OnRegister {
    private Map<String, ExceptionResolver> mMap;

    public ResolverRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new link.qingzhou.wxphone.config.AppExceptionResolver());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // With only "default" in the map, every group receives the same resolver instance.
        ExceptionResolver resolver = mMap.get(group);
        if (resolver == null){
            resolver = mMap.get("default");
        }
        if (resolver != null) {
            register.setResolver(resolver);
        }
    }
}
