/*
 * Serves five user routes: it builds one UserController and, for each route, a Mapping (path and
 * HTTP method), an Addition and a CrossOrigin policy, then stores a handler bound to that shared
 * controller in a map keyed by the Mapping. The framework reads the routes and the host back
 * through getMappingMap and getHost. Every route gets the same CORS policy: any origin and header,
 * POST, GET and OPTIONS, credentials allowed, one-hour preflight cache. Only find and getAll carry
 * the "login" tag in their Addition.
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

public final class UserControllerAdapter extends MappingAdapter {

    /**
     * One controller instance is created in the constructor and passed to all five handlers, so
     * every route calls into the same object and shares whatever state it keeps.
     */
    private UserController mHost;
    /**
     * Keyed by Mapping; the LinkedHashMap keeps insertion order, which here is find, getAll,
     * insert, login, register.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public UserControllerAdapter() {
        mHost = new UserController();
        mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both the bare and the trailing-slash form are added, so "/user/find" and
            // "/user/find/" reach the same handler.
            path.addRule("/user/find");
            path.addRule("/user/find/");
            mapping.setPath(path);
            // The anonymous Method subclass adds its rule in an instance initializer; "GET" is the
            // only method this mapping accepts, even though the CORS policy below lists POST and
            // OPTIONS as well.
            mapping.setMethod(new Method() {
                {
                    addRule("GET");

                }
            });
            Addition addition = new Addition();
            // The string and boolean arrays pair up by index, tagging this route with "login" =
            // true; every other typed array stays empty.
            addition.setStringType(new String[]{"login"});
            addition.setBooleanType(new boolean[]{true});
            addition.setIntType(new int[]{});
            addition.setLongType(new long[]{});
            addition.setShortType(new short[]{});
            addition.setFloatType(new float[]{});
            addition.setDoubleType(new double[]{});
            addition.setByteType(new byte[]{});
            addition.setCharType(new char[]{});

            CrossOrigin crossOrigin = new CrossOrigin();
            // Any origin and any request header are accepted, and no response headers are exposed
            // beyond the defaults.
            crossOrigin.setOrigins(new String[]{"*"});
            crossOrigin.setAllowedHeaders(new String[]{"*"});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
            crossOrigin.setAllowCredentials(true);
            // The preflight result may be cached for 3600 seconds, which is one hour.
            crossOrigin.setMaxAge(3600L);
            // The handler receives the shared host together with this route's mapping, addition
            // and CORS policy.
            mMappingMap.put(mapping, new UserControllerFindHandler(mHost, mapping, addition, crossOrigin));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/user/getAll");
            path.addRule("/user/getAll/");
            mapping.setPath(path);
            mapping.setMethod(new Method() {
                {
                    addRule("GET");

                }
            });
            Addition addition = new Addition();
            addition.setStringType(new String[]{"login"});
            addition.setBooleanType(new boolean[]{true});
            addition.setIntType(new int[]{});
            addition.setLongType(new long[]{});
            addition.setShortType(new short[]{});
            addition.setFloatType(new float[]{});
            addition.setDoubleType(new double[]{});
            addition.setByteType(new byte[]{});
            addition.setCharType(new char[]{});

            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{"*"});
            crossOrigin.setAllowedHeaders(new String[]{"*"});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            mMappingMap.put(mapping, new UserControllerGetAllHandler(mHost, mapping, addition, crossOrigin));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/user/insert");
            path.addRule("/user/insert/");
            mapping.setPath(path);
            mapping.setMethod(new Method() {
                {
                    addRule("GET");

                }
            });
            // Insert gets an empty Addition with no "login" tag, unlike find and getAll, so any
            // check that reads that tag does not cover this route.
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{"*"});
            crossOrigin.setAllowedHeaders(new String[]{"*"});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            mMappingMap.put(mapping, new UserControllerInsertHandler(mHost, mapping, addition, crossOrigin));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/user/login");
            path.addRule("/user/login/");
            mapping.setPath(path);
            mapping.setMethod(new Method() {
                {
                    // Login accepts POST only, so its password parameter may arrive in a form body
                    // rather than only in the query string.
                    addRule("POST");

                }
            });
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{"*"});
            crossOrigin.setAllowedHeaders(new String[]{"*"});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            mMappingMap.put(mapping, new UserControllerLoginHandler(mHost, mapping, addition, crossOrigin));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/user/register/");
            path.addRule("/user/register");
            mapping.setPath(path);
            mapping.setMethod(new Method() {
                {
                    addRule("POST");

                }
            });
            // Register, like login, carries an empty Addition.
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{"*"});
            crossOrigin.setAllowedHeaders(new String[]{"*"});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS});
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            mMappingMap.put(mapping, new UserControllerRegisterHandler(mHost, mapping, addition, crossOrigin));
        }

    }

    /**
     * The framework gets the map built once in the constructor; the same instance is returned on
     * every call.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    /**
     * Returns the controller shared by all five handlers.
     */
    @Override
    protected UserController getHost() {
        return mHost;
    }

}
