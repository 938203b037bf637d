/*
 * Registers the page controller's single route with the server framework: the constructor creates
 * one host and maps GET requests on the root path to an index handler, and the framework reads the
 * route table and host back through the two overridden getters.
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

/**
 * Page controller's mapping adapter.
 */
public final class PageControllerAdapter extends MappingAdapter {

    /**
     * Controller instance handed to the handler, which calls its index method.
     */
    private PageController mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    public PageControllerAdapter() {
        mHost = new PageController();
        mMappingMap = new LinkedHashMap<>();

        Mapping mapping0 = new Mapping();
        Path path0 = new Path();

        path0.addRule("/");

        mapping0.setPath(path0);
        Method method0 = new Method();

        method0.addRule("GET");

        mapping0.setMethod(method0);
        Addition addition0 = new Addition();

        // Passes null for the cross-origin settings, so unlike the school routes this mapping
        // carries no CORS configuration.
        RequestHandler handler0 = new PageControllerIndexHandler(mHost, mapping0, addition0, null);

        mMappingMap.put(mapping0, handler0);

    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected PageController getHost() {
        return mHost;
    }
}
