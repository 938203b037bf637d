package com.tencent.wmpf.app;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WMPF side: the invoke tokens handed out on activation, each bound to the uid it was issued to.
 */
public enum WMPFInvokeToken {
    INSTANCE;

    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();

    public String issue(int uid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    public boolean checkInvokeToken(String token, int uid) {
        Integer owner = token == null ? null : tokens.get(token);
        return owner != null && owner == uid;
    }
}
