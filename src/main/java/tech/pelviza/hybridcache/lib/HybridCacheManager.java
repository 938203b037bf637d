package tech.pelviza.hybridcache.lib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks each cache interceptor in turn for a web page's resource; null lets the WebView load it.
 */
public class HybridCacheManager {
    private final List<ImageInterceptor> interceptors = new ArrayList<>();

    public void addCacheInterceptor(ImageInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public WebResourceResponse interceptWebResRequest(WebResourceRequest request) {
        for (ImageInterceptor interceptor : interceptors) {
            WebResourceResponse response = interceptor.intercept(request);
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
