/*
 * Takes the MIME type from the path's extension, then answers from the SimpleCacheProvider. On a
 * miss it downloads the image with HttpURLConnection, stores the bytes and answers from those same
 * bytes. A request that is not a GET image over http(s) yields null, and so do a non-200 reply and
 * any exception. The WebView then loads the resource itself.
 */
package tech.pelviza.hybridcache.lib;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import tech.pelviza.hybridcache.lib.cache.SimpleCacheProvider;

/**
 * Serves the page's images (GET of .jpg, .jpeg, .png, .gif, .webp over http) from the cache,
 * fetching and keeping each one the first time.
 */
public class ImageInterceptor {
    private static final String TAG = "ImageInterceptor";
    private final SimpleCacheProvider cacheProvider;

    public ImageInterceptor(Context context, SimpleCacheProvider cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    /** Null when the request is not an image this cache serves, or can't be fetched. */
    public WebResourceResponse intercept(WebResourceRequest request) {
        String url = request.getUrl().toString();
        // String.valueOf turns a null path into "null", which matches no extension. The query is
        // not part of the path, so "a.png?x=1" still counts as a PNG.
        String path = String.valueOf(request.getUrl().getPath()).toLowerCase(Locale.ROOT);
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".webp") ? "image/webp" : path.matches(".*\\.jpe?g") ? "image/jpeg" : null;
        if (type == null || !"GET".equals(request.getMethod()) || !url.startsWith("http")) {
            return null;
        }
        try {
            InputStream cached = cacheProvider.get(url);
            if (cached == null) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] data = in.readAllBytes();
                    // The bytes are cached before the response is built, so a put that throws ends
                    // in the catch and the page gets null.
                    cacheProvider.put(url, data);
                    cached = new ByteArrayInputStream(data);
                }
            }
            return new WebResourceResponse(type, null, cached);
        } catch (Exception e) {
            Log.e(TAG, "image cache: " + url + ", " + e.getMessage());
            return null;
        }
    }
}
