/*
 * Applies a web configuration to the AndServer registry for a server group. onRegister picks the
 * group's WebConfig, or the "default" AppConfig if the group has none. It lets that config fill a
 * fresh Delegate, then copies the Delegate's websites and multipart settings into the Register.
 */
package link.qingzhou.wxphone.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {
    private Map<String, WebConfig> mMap;

    public ConfigRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new link.qingzhou.wxphone.config.AppConfig());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        WebConfig config = mMap.get(group);
        if (config == null){
            config = mMap.get("default");
        }
        if (config != null) {
            // A new Delegate on each call means the websites and multipart settings gathered here
            // come only from this config.
            Delegate delegate = Delegate.newInstance();
            config.onConfig(context, delegate);

            List<Website> websiteList = delegate.getWebsites();
            if (websiteList != null && !websiteList.isEmpty()) {
                for (Website website : websiteList) {
                    // Websites are registered as handler adapters, in the order the config added
                    // them.
                    register.addAdapter(website);
                }
            }

            register.setMultipart(delegate.getMultipart());
        }
    }
}
