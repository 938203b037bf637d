/*
 * Builds the AndServer routing table for the device HTTP endpoints. The constructor creates one
 * DeviceController and, for each of 21 routes, pairs a Mapping (path rules plus the accepted HTTP
 * method) with a handler class that calls the matching controller method. Every route is
 * registered both with and without a trailing slash and gets its own copy of the same cross-origin
 * settings. The framework reads the table through getMappingMap and the controller through
 * getHost, so all handlers act on one shared controller instance and any state it keeps.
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
 * Adapter the server consults to find which handler serves a request; all of its configuration
 * happens once, in the constructor.
 */
public final class DeviceControllerAdapter extends MappingAdapter {
    /**
     * The single controller instance that every handler below receives as its host, and that
     * getHost hands to the framework.
     */
    private DeviceController mHost;
    /**
     * LinkedHashMap keeps entries in insertion order, so iterating the table visits routes in the
     * order of the numbered blocks below.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();
    public DeviceControllerAdapter() {
        // Must be assigned before the blocks run: each handler constructor is given mHost, and
        // moving this line later would hand every handler a null host.
        this.mHost = new DeviceController();
        {//1
            // Each block creates fresh Mapping, Path, Method, Addition and CrossOrigin objects, so
            // editing one route's settings never affects another route.
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings are added as separate rules, so /device/getDeviceVersion/ and
            // /device/getDeviceVersion are both bound to this handler.
            path.addRule("/device/getDeviceVersion/");
            path.addRule("/device/getDeviceVersion");
            mapping.setPath(path);
            Method method = new Method();
            // The accepted request method for the route; it is set apart from the methods listed
            // in the CORS settings further down.
            method.addRule("GET");
            mapping.setMethod(method);
            // Passed to the handler with no values set on it.
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            // A wildcard origin list, so responses are offered to pages from any origin.
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            // No extra exposed headers, so browser scripts only see the CORS-safelisted response
            // headers.
            crossOrigin.setExposedHeaders(new String[]{  });
            // Methods advertised in preflight answers; this list is the same for every route even
            // though this mapping itself accepts GET only.
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            // Lets the browser include cookies or other credentials on cross-origin requests to
            // this route.
            crossOrigin.setAllowCredentials(true);
            // Max age of 3600 seconds lets a browser cache the preflight result for one hour
            // before asking again.
            crossOrigin.setMaxAge(3600L);
            // The handler gets the shared host plus this block's own mapping, addition and CORS
            // objects, so it carries the route metadata it was registered under.
            this.mMappingMap.put(mapping, new DeviceControllerGetDeviceVersionHandler(mHost, mapping, addition, crossOrigin));
        }
        {//2
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Same two-rule pattern: with and without the trailing slash.
            path.addRule("/device/active/");
            path.addRule("/device/active");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Binds /device/active to the controller call made by DeviceControllerActiveHandler;
            // the GET method and CORS values repeat block one exactly.
            this.mMappingMap.put(mapping, new DeviceControllerActiveHandler(mHost, mapping, addition, crossOrigin));
        }
        {//3
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Trailing-slash and plain forms again, here for /device/preLoad.
            path.addRule("/device/preLoad/");
            path.addRule("/device/preLoad");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the preLoad handler; its settings repeat the first block exactly.
            this.mMappingMap.put(mapping, new DeviceControllerPreLoadHandler(mHost, mapping, addition, crossOrigin));
        }
        {//4
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both forms of /device/isActive are registered.
            path.addRule("/device/isActive/");
            path.addRule("/device/isActive");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Each route holds its own handler instance, but all of them share the controller
            // created in the constructor.
            this.mMappingMap.put(mapping, new DeviceControllerIsActiveHandler(mHost, mapping, addition, crossOrigin));
        }
        {//5
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/auth lead to DeviceControllerAuthHandler, which returns
            // the controller's auth result as the response body.
            path.addRule("/device/auth/");
            path.addRule("/device/auth");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the auth handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerAuthHandler(mHost, mapping, addition, crossOrigin));
        }
        {//6
            Mapping mapping = new Mapping();
            Path path = new Path();
            // This block lists the slash-less form first; rule order differs between blocks, but
            // each block still registers both forms.
            path.addRule("/device/getDeviceInfo");
            path.addRule("/device/getDeviceInfo/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the device-info handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerGetDeviceInfoHandler(mHost, mapping, addition, crossOrigin));
        }
        {//7
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Slash-less form first again, trailing-slash form second.
            path.addRule("/device/checkDeviceInfo");
            path.addRule("/device/checkDeviceInfo/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the check handler with the same CORS values as every other route.
            this.mMappingMap.put(mapping, new DeviceControllerCheckDeviceInfoHandler(mHost, mapping, addition, crossOrigin));
        }
        {//8
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/activeWxDevice are registered.
            path.addRule("/device/activeWxDevice/");
            path.addRule("/device/activeWxDevice");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the handler for activeWxDevice with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerActiveWxDeviceHandler(mHost, mapping, addition, crossOrigin));
        }
        {//9
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/showFaceDialog are registered.
            path.addRule("/device/showFaceDialog");
            path.addRule("/device/showFaceDialog/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the showFaceDialog handler with the same CORS values as the other routes.
            this.mMappingMap.put(mapping, new DeviceControllerShowFaceDialogHandler(mHost, mapping, addition, crossOrigin));
        }
        {//10
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/exit are registered.
            path.addRule("/device/exit");
            path.addRule("/device/exit/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the exit handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerExitHandler(mHost, mapping, addition, crossOrigin));
        }
        {//11
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/frp are registered.
            path.addRule("/device/frp");
            path.addRule("/device/frp/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the frp handler with the same CORS values as the other routes.
            this.mMappingMap.put(mapping, new DeviceControllerFrpHandler(mHost, mapping, addition, crossOrigin));
        }
        {//12
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/onInput are registered.
            path.addRule("/device/onInput/");
            path.addRule("/device/onInput");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the onInput handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerOnInputHandler(mHost, mapping, addition, crossOrigin));
        }
        {//13
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/updateCallerTicket are registered.
            path.addRule("/device/updateCallerTicket/");
            path.addRule("/device/updateCallerTicket");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the updateCallerTicket handler with the same CORS values as the other
            // routes.
            this.mMappingMap.put(mapping, new DeviceControllerUpdateCallerTicketHandler(mHost, mapping, addition, crossOrigin));
        }
        {//14
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/iotConnect are registered.
            path.addRule("/device/iotConnect/");
            path.addRule("/device/iotConnect");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the iotConnect handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerIotConnectHandler(mHost, mapping, addition, crossOrigin));
        }
        {//15
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/autoOnOff are registered; DeviceControllerAutoOnOffHandler
            // requires a non-empty time query parameter on these requests.
            path.addRule("/device/autoOnOff");
            path.addRule("/device/autoOnOff/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the autoOnOff handler; a request without a time value fails inside the
            // handler, not at matching.
            this.mMappingMap.put(mapping, new DeviceControllerAutoOnOffHandler(mHost, mapping, addition, crossOrigin));
        }
        {//16
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/initWMPF are registered.
            path.addRule("/device/initWMPF/");
            path.addRule("/device/initWMPF");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the initWMPF handler with the same CORS values as the other routes.
            this.mMappingMap.put(mapping, new DeviceControllerInitWMPFHandler(mHost, mapping, addition, crossOrigin));
        }
        {//17
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/sendCard are registered.
            path.addRule("/device/sendCard/");
            path.addRule("/device/sendCard");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // The sendCard route is served by DeviceControllerInitVOIPHandler; look the handler up
            // by that class name, not by the path.
            this.mMappingMap.put(mapping, new DeviceControllerInitVOIPHandler(mHost, mapping, addition, crossOrigin));
        }
        {//18
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/clear are registered.
            path.addRule("/device/clear/");
            path.addRule("/device/clear");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the clear handler with GET only.
            this.mMappingMap.put(mapping, new DeviceControllerClearHandler(mHost, mapping, addition, crossOrigin));
        }
        {//19
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both spellings of /device/callTest are registered.
            path.addRule("/device/callTest/");
            path.addRule("/device/callTest");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the callTest handler; it is the last GET-only route in the table.
            this.mMappingMap.put(mapping, new DeviceControllerCallTestHandler(mHost, mapping, addition, crossOrigin));
        }
        {//20
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/device/call/");
            path.addRule("/device/call");
            mapping.setPath(path);
            Method method = new Method();
            // One of only two routes that accept POST instead of GET; the CORS method list stays
            // the same as elsewhere.
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Registers the call handler under the POST-only mapping built above.
            this.mMappingMap.put(mapping, new DeviceControllerCallHandler(mHost, mapping, addition, crossOrigin));
        }
        {//21
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/device/getFaceList/");
            path.addRule("/device/getFaceList");
            mapping.setPath(path);
            Method method = new Method();
            // POST only, like /device/call; every earlier route accepts GET.
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{ "*" });
            crossOrigin.setAllowedHeaders(new String[]{ "*" });
            crossOrigin.setExposedHeaders(new String[]{  });
            crossOrigin.setMethods(new HttpMethod[]{ HttpMethod.POST, HttpMethod.GET, HttpMethod.OPTIONS });
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(3600L);
            // Last entry, so it comes last when the ordered map is iterated.
            this.mMappingMap.put(mapping, new DeviceControllerGetFaceListHandler(mHost, mapping, addition, crossOrigin));
        }
    }

    /**
     * Returns the live map built in the constructor, not a copy, so anything the framework does to
     * it affects this adapter's table.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    /**
     * Covariant return type: the framework's contract asks for the host object, and this exposes
     * it typed as DeviceController.
     */
    @Override
    protected DeviceController getHost() {
        return mHost;
    }
}
