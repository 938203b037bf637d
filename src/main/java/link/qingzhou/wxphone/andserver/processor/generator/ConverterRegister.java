/*
 * Sets the message converter for a server group, using the group's own converter or, failing that,
 * the AppMessageConverter stored under "default".
 */
package link.qingzhou.wxphone.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ConverterRegister implements OnRegister {
    private Map<String, MessageConverter> mMap;

    public ConverterRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new link.qingzhou.wxphone.config.AppMessageConverter());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // Only "default" is mapped, so every group name resolves to the one AppMessageConverter
        // created in the constructor.
        MessageConverter converter = mMap.get(group);
        if (converter == null){
            converter = mMap.get("default");
        }
        if (converter != null){
            register.setConverter(converter);
        }
    }
}
