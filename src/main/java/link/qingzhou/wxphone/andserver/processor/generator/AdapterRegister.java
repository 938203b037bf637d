/*
 * Supplies the AndServer registry with handler adapters for a server group. The constructor stores
 * one list of five controller adapters under "default". onRegister merges those defaults into the
 * group's list and calls addAdapter once per adapter, in list order.
 */
package link.qingzhou.wxphone.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {
    /**
     * Maps a group name to its adapters. Only "default" is filled, in constructor order.
     */
    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        mMap = new HashMap<>();
        List<HandlerAdapter> adapterList = new ArrayList<>();
        adapterList.add(new link.qingzhou.wxphone.controller.TestControllerAdapter());
        adapterList.add(new link.qingzhou.wxphone.controller.UserControllerAdapter());
        adapterList.add(new link.qingzhou.wxphone.controller.PageControllerAdapter());
        adapterList.add(new link.qingzhou.wxphone.controller.SchoolControllerAdapter());
        adapterList.add(new link.qingzhou.wxphone.controller.DeviceControllerAdapter());
        mMap.put("default", adapterList);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // An unknown group gets a fresh empty list. The defaults are then copied into it, so the
        // stored default list stays unchanged.
        List<HandlerAdapter> adapterList = mMap.get(group);
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }

        List<HandlerAdapter> adapterDefList = mMap.get("default");
        // The identity check stops the "default" group from appending its own list to itself,
        // which would register each adapter twice.
        if (adapterDefList != null && !adapterDefList.isEmpty() && adapterList != adapterDefList) {
            adapterList.addAll(adapterDefList);
        }

        if (adapterList != null && !adapterList.isEmpty()) {
            for (HandlerAdapter adapter : adapterList) {
                register.addAdapter(adapter);
            }
        }
    }
}
