/*
 * Registers TestController's hello() with the server. The constructor builds one Mapping for GET
 * on the /test/hello path, with or without a trailing slash. It pairs that Mapping with a
 * TestControllerHelloHandler sharing the single TestController host. The framework then reads the
 * mapping table and the host through the two overrides.
 */
package link.qingzhou.wxphone.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TestControllerAdapter extends MappingAdapter {
    /**
     * One TestController is created per adapter and shared by the handler registered below.
     */
    private TestController mHost = new TestController();
    /**
     * LinkedHashMap keeps mappings in insertion order; only one entry is ever added.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public TestControllerAdapter() {
        Mapping mapping = new Mapping();
        Path path = new Path();
        // Both spellings are registered, so /test/hello and /test/hello/ reach the same handler.
        path.addRule("/test/hello/");
        path.addRule("/test/hello");
        mapping.setPath(path);
        Method method = new Method();
        // Only GET is listed, so other methods on this path do not match this mapping.
        method.addRule("GET");
        mapping.setMethod(method);
        Addition addition = new Addition();
        // null is passed for CrossOrigin, so no cross-origin settings are attached to this
        // handler.
        mMappingMap.put(mapping, new TestControllerHelloHandler(mHost, mapping, addition, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected link.qingzhou.wxphone.controller.TestController getHost() {
        return mHost;
    }
}
