/*
 * Builds the routing table for the school controller. The constructor creates one controller host
 * and seven mappings, each pairing a set of path rules and an HTTP method with a handler named for
 * the matching controller method. The framework later reads the table and the host through the
 * overridden getters. Every mapping gets its own CrossOrigin object, and all seven carry the same
 * settings.
 */
package link.qingzhou.wxphone.controller;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;
import com.yanzhenjie.andserver.http.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * School controller's mapping adapter.
 */
public final class SchoolControllerAdapter extends MappingAdapter {

    /**
     * The one controller instance that every handler receives as its host.
     */
    private SchoolController mHost;
    /**
     * Keyed by Mapping; a LinkedHashMap keeps the routes in the order they were added.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public SchoolControllerAdapter() {
        mHost = new SchoolController();
        mMappingMap = new LinkedHashMap<>();

        // Each route builds a fresh Mapping, Path, Method, Addition and CrossOrigin, so no rule
        // object is shared between mappings.
        Mapping mapping0 = new Mapping();
        Path path0 = new Path();

        // The path is registered both with and without a trailing slash so either form reaches the
        // same handler.
        path0.addRule("/school/info/");
        path0.addRule("/school/info");

        mapping0.setPath(path0);
        Method method0 = new Method();

        // The route matches GET only; the method list in the CrossOrigin settings below is
        // configured separately.
        method0.addRule("GET");

        mapping0.setMethod(method0);
        Addition addition0 = new Addition();
        final CrossOrigin crossOrigin0 = new CrossOrigin();

        // Allows any origin and any request header.
        crossOrigin0.setOrigins(new String[] {"*"});
        crossOrigin0.setAllowedHeaders(new String[] {"*"});
        // An empty array means no extra response headers are exposed to cross-origin callers.
        crossOrigin0.setExposedHeaders(new String[] {});
        crossOrigin0.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        // Lets cross-origin requests include credentials.
        crossOrigin0.setAllowCredentials(true);
        // Max age in seconds, 3600 being one hour, for which a browser may cache the preflight
        // result.
        crossOrigin0.setMaxAge(3600L);

        // Built with the shared host, this mapping and its CORS settings.
        RequestHandler handler0 = new SchoolControllerInfoHandler(mHost, mapping0, addition0, crossOrigin0);

        mMappingMap.put(mapping0, handler0);


        // Second route, built exactly like the first apart from its paths and handler class.
        Mapping mapping1 = new Mapping();
        Path path1 = new Path();

        path1.addRule("/school/updateWebsiteUrl/");
        path1.addRule("/school/updateWebsiteUrl");

        mapping1.setPath(path1);
        Method method1 = new Method();

        method1.addRule("GET");

        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        final CrossOrigin crossOrigin1 = new CrossOrigin();

        crossOrigin1.setOrigins(new String[] {"*"});
        crossOrigin1.setAllowedHeaders(new String[] {"*"});
        crossOrigin1.setExposedHeaders(new String[] {});
        crossOrigin1.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin1.setAllowCredentials(true);
        crossOrigin1.setMaxAge(3600L);

        RequestHandler handler1 = new SchoolControllerUpdateWebsiteUrlHandler(mHost, mapping1, addition1, crossOrigin1);

        mMappingMap.put(mapping1, handler1);


        Mapping mapping2 = new Mapping();
        Path path2 = new Path();

        // Here the bare path is listed first; both forms are still registered on the same Path.
        path2.addRule("/school/delete");
        path2.addRule("/school/delete/");

        mapping2.setPath(path2);
        Method method2 = new Method();

        method2.addRule("GET");

        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        final CrossOrigin crossOrigin2 = new CrossOrigin();

        crossOrigin2.setOrigins(new String[] {"*"});
        crossOrigin2.setAllowedHeaders(new String[] {"*"});
        crossOrigin2.setExposedHeaders(new String[] {});
        crossOrigin2.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin2.setAllowCredentials(true);
        crossOrigin2.setMaxAge(3600L);

        RequestHandler handler2 = new SchoolControllerDeleteHandler(mHost, mapping2, addition2, crossOrigin2);

        mMappingMap.put(mapping2, handler2);


        Mapping mapping3 = new Mapping();
        Path path3 = new Path();

        // Pairs with the controller's getK12Api, which returns a constant string without calling
        // the service.
        path3.addRule("/school/getK12Api/");
        path3.addRule("/school/getK12Api");

        mapping3.setPath(path3);
        Method method3 = new Method();

        method3.addRule("GET");

        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        final CrossOrigin crossOrigin3 = new CrossOrigin();

        crossOrigin3.setOrigins(new String[] {"*"});
        crossOrigin3.setAllowedHeaders(new String[] {"*"});
        crossOrigin3.setExposedHeaders(new String[] {});
        crossOrigin3.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin3.setAllowCredentials(true);
        crossOrigin3.setMaxAge(3600L);

        RequestHandler handler3 = new SchoolControllerGetK12ApiHandler(mHost, mapping3, addition3, crossOrigin3);

        mMappingMap.put(mapping3, handler3);


        Mapping mapping4 = new Mapping();
        Path path4 = new Path();

        // The handler for this path ends in the controller's getLocation, which takes a school id
        // and a base API string.
        path4.addRule("/school/getLocation/");
        path4.addRule("/school/getLocation");

        mapping4.setPath(path4);
        Method method4 = new Method();

        method4.addRule("GET");

        mapping4.setMethod(method4);
        Addition addition4 = new Addition();
        final CrossOrigin crossOrigin4 = new CrossOrigin();

        crossOrigin4.setOrigins(new String[] {"*"});
        crossOrigin4.setAllowedHeaders(new String[] {"*"});
        crossOrigin4.setExposedHeaders(new String[] {});
        crossOrigin4.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin4.setAllowCredentials(true);
        crossOrigin4.setMaxAge(3600L);

        RequestHandler handler4 = new SchoolControllerGetLocationHandler(mHost, mapping4, addition4, crossOrigin4);

        mMappingMap.put(mapping4, handler4);


        Mapping mapping5 = new Mapping();
        Path path5 = new Path();

        path5.addRule("/school/getK12School/");
        path5.addRule("/school/getK12School");

        mapping5.setPath(path5);
        Method method5 = new Method();

        method5.addRule("GET");

        mapping5.setMethod(method5);
        Addition addition5 = new Addition();
        final CrossOrigin crossOrigin5 = new CrossOrigin();

        crossOrigin5.setOrigins(new String[] {"*"});
        crossOrigin5.setAllowedHeaders(new String[] {"*"});
        crossOrigin5.setExposedHeaders(new String[] {});
        crossOrigin5.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin5.setAllowCredentials(true);
        crossOrigin5.setMaxAge(3600L);

        RequestHandler handler5 = new SchoolControllerGetK12SchoolHandler(mHost, mapping5, addition5, crossOrigin5);

        mMappingMap.put(mapping5, handler5);


        Mapping mapping6 = new Mapping();
        Path path6 = new Path();

        // The only POST route; updateSystemConfig takes a school name and a SchoolConfig object.
        path6.addRule("/school/updateSystemConfig");
        path6.addRule("/school/updateSystemConfig/");

        mapping6.setPath(path6);
        Method method6 = new Method();

        // Matches POST alone, unlike the six GET routes before it.
        method6.addRule("POST");

        mapping6.setMethod(method6);
        Addition addition6 = new Addition();
        final CrossOrigin crossOrigin6 = new CrossOrigin();

        crossOrigin6.setOrigins(new String[] {"*"});
        crossOrigin6.setAllowedHeaders(new String[] {"*"});
        crossOrigin6.setExposedHeaders(new String[] {});
        crossOrigin6.setMethods(new HttpMethod[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
        crossOrigin6.setAllowCredentials(true);
        crossOrigin6.setMaxAge(3600L);

        RequestHandler handler6 = new SchoolControllerUpdateSystemConfigHandler(mHost, mapping6, addition6, crossOrigin6);

        // Last entry; a new route needs another block like this with its own index and handler
        // class.
        mMappingMap.put(mapping6, handler6);

    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the field itself, not a copy, so the framework sees exactly the seven entries
        // built in the constructor.
        return mMappingMap;
    }

    @Override
    protected SchoolController getHost() {
        // The same instance that was passed to each handler in the constructor.
        return mHost;
    }
}
