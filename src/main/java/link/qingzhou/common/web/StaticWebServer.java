/*
 * Serves files from a configurable directory over HTTP using NanoHTTPD, as a single shared
 * instance that starts listening on port 8081 as soon as it is built. `serve` routes each request
 * three ways: CORS preflight requests get an empty reply with allow headers, GET requests have
 * their URI checked against the web root and are answered with the file plus CORS headers, and
 * everything else gets a 404 page. The Content-Type comes from the file extension through a static
 * table. `setWwwRoot` must be called before GETs can resolve to real files, because the root is
 * joined directly with the request URI.
 */
package link.qingzhou.common.web;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.MoreObjects;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class StaticWebServer extends NanoHTTPD {
    private static final int PORT = 8081;
    private static final String TAG = "StaticWebServer";

    /**
     * Stays null until `get()` succeeds; if construction throws, it remains null and the next
     * `get()` tries again.
     */
    private static StaticWebServer instance;

    /**
     * The first call binds the port, because the constructor calls `start()`. If binding fails,
     * the IOException is only printed and null is returned, so callers must handle a null server.
     */
    public static StaticWebServer get() {
        if (instance == null) {
            try {
                instance = new StaticWebServer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private StaticWebServer() throws IOException {
        super(PORT);
        start();
        Log.i(TAG, "start StaticWebServer");
    }

    public void init() {

    }


    /**
     * Joined to the URI as plain text; the URI starts with "/", so root "/data/www" and URI
     * "/index.html" give "/data/www/index.html".
     */
    private String wwwRoot;

    public void setWwwRoot(String path) {
        wwwRoot = path;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Log.d(TAG, session.getUri() + "     " + session.getQueryParameterString());
        if (isPreflightRequest(session)) {
            return responseCORS(session);
        }
        if (session.getMethod().equals(Method.GET)) {
            final String uri = session.getUri();
            // Reject paths that would escape the web root
            if (uri.contains("../") || !isInsideRoot(String.valueOf(wwwRoot), uri)) {
                return response404(session, session.getUri());
            }
            // Null covers both a missing file and a name with no extension, and both become a 404.
            Response res = getResponseFile(wwwRoot + uri);
            if (res == null) {
                return response404(session, session.getUri());
            }
            return responseCORS(res);
        } else {
            return response404(session, session.getUri());
        }
    }

    /**
     * Canonicalisation resolves ".." and links before containment is tested. For example, root
     * "/srv/www" with "/a/../b.css" becomes "/srv/www/b.css", which is inside the root. An empty
     * root is treated as the filesystem root, and any IOException counts as outside.
     */
    private static boolean isInsideRoot(String root, String uri) {
        try {
            return FilenameUtils.directoryContains(new File(root.isEmpty() ? File.separator : root).getCanonicalPath(),
                    new File(root + uri).getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses NanoHTTPD's default 200 HTML response and HTML-encodes the path, so request text cannot
     * add markup.
     */
    public Response responsePath(IHTTPSession session, String path) {
        String msg = "request: " + TextUtils.htmlEncode(path) + " !";
        return newFixedLengthResponse("" + "<!DOCTYPE html><html><body>" + msg + "</body></html>" + "\n");
    }

    public Response response404(IHTTPSession session, String path) {
        // Encoding the echoed path keeps characters such as "<" from being rendered as HTML.
        String msg = "404 Not Found" + TextUtils.htmlEncode(path) + " !";
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, "" + "<!DOCTYPE html><html><body>" + msg + "</body></html>" + "\n");
    }

    /**
     * Keys include the leading dot and are lowercase, and the lookup is case-sensitive, so ".PNG"
     * misses and falls back to text/plain.
     */
    final static Map<String, String> mimeTyps = new HashMap<>();

    static {
        mimeTyps.put(".css", "text/css");
        mimeTyps.put(".js", "text/javascript");
        mimeTyps.put(".htm", "text/html");
        mimeTyps.put(".html", "text/html");
        mimeTyps.put(".txt", "text/plain");
        mimeTyps.put(".bmp", "image/x-ms-bmp");
        mimeTyps.put(".jpg", "image/jpeg");
        mimeTyps.put(".jpeg", "image/jpeg");
        mimeTyps.put(".gif", "image/gif");
        mimeTyps.put(".png", "image/png");
        mimeTyps.put(".tiff", "image/tiff");
        mimeTyps.put(".tif", "image/tiff");
        mimeTyps.put(".mp4", "video/mp4");
    }

    /**
     * The stream is opened first, so a missing file raises FileNotFoundException and yields null.
     * On success, ownership of the open stream passes to the response, which streams it to the
     * client.
     */
    public Response getResponseFile(String fileName) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(fileName);
            // With no dot anywhere in the path, the stream is closed and null returned. A dot in a
            // directory name counts: "/a.b/file" takes ".b/file" as its extension, which is
            // unmapped and falls back to text/plain.
            if (fileName.lastIndexOf(".") < 0) {
                input.close();
                return null;
            }
            String fileType = fileName.substring(fileName.lastIndexOf("."));
            String mineType = mimeTyps.get(fileType);
            if (mineType == null) {
                mineType = "text/plain";
            }
            // For a local file, `available()` gives the remaining byte count, here the whole file,
            // which is used as the Content-Length.
            return newFixedLengthResponse(Response.Status.OK, mineType, input, input.available());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Holds a single listener; `addCallback` replaces any earlier one.
     */
    Callback mCallback;

    public void addCallback(Callback callback) {
        mCallback = callback;
    }

    interface Callback {
        boolean onServerRequest(String path, String queryParameterString);
    }


    /**
     * NanoHTTPD stores header names in lowercase, so these keys match any casing the client sends.
     * All three headers plus OPTIONS are required; a bare OPTIONS falls through to 404.
     */
    private static boolean isPreflightRequest(IHTTPSession session) {
        Map<String, String> headers = session.getHeaders();
        return Method.OPTIONS.equals(session.getMethod()) && headers.containsKey("origin")
                && headers.containsKey("access-control-request-method")
                && headers.containsKey("access-control-request-headers");
    }

    /**
     * Answers a preflight with an empty 200. It echoes the requested headers, or "Content-Type"
     * when none were asked for. Max-Age "0" keeps the browser from caching the preflight result.
     */
    private Response responseCORS(IHTTPSession session) {
        Response r = wrapResponse(session, newFixedLengthResponse(""));
        Map<String, String> headers = session.getHeaders();
        r.addHeader("Access-Control-Allow-Methods", "POST,GET,OPTIONS");
        final String headersToRespondWith = MoreObjects.firstNonNull(headers.get("access-control-request-headers"), "Content-Type");
        r.addHeader("Access-Control-Allow-Headers", headersToRespondWith);
        r.addHeader("Access-Control-Max-Age", "0");
        return r;
    }

    /**
     * Takes the origin and requested headers from the response's own header map, falling back to
     * "*" and "Content-Type" when those are absent.
     */
    private Response responseCORS(Response resp) {
        resp.addHeader("Access-Control-Allow-Credentials", "true");
        resp.addHeader("Access-Control-Allow-Origin", MoreObjects.firstNonNull(resp.getHeader("origin"), "*"));
        final String headersToRespondWith = resp.getHeader("access-control-request-headers");
        if (headersToRespondWith != null) {
            resp.addHeader("Access-Control-Allow-Headers", headersToRespondWith);
        }

        resp.addHeader("Access-Control-Allow-Methods", "POST,GET,OPTIONS");
        final String headersToRespondWith2 = MoreObjects.firstNonNull(resp.getHeader("access-control-request-headers"), "Content-Type");
        resp.addHeader("Access-Control-Allow-Headers", headersToRespondWith2);
        resp.addHeader("Access-Control-Max-Age", "0");
        return resp;
    }

    /**
     * Copies the request's origin, or "*" when absent, into the allow-origin header. A null
     * response is returned unchanged.
     */
    private Response wrapResponse(IHTTPSession session, Response resp) {
        if (resp != null) {
            Map<String, String> headers = session.getHeaders();
            resp.addHeader("Access-Control-Allow-Credentials", "true");
            resp.addHeader("Access-Control-Allow-Origin", MoreObjects.firstNonNull(headers.get("origin"), "*"));
            final String headersToRespondWith = headers.get("access-control-request-headers");
            if (headersToRespondWith != null) {
                resp.addHeader("Access-Control-Allow-Headers", headersToRespondWith);
            }
        }
        return resp;
    }

    /**
     * Plain holder for a numeric code, a data string and a message, each readable and writable
     * through its accessors.
     */
    public static class MyRespose {
        String data;
        String msg;
        int code;

        public MyRespose(int code, String data, String msg) {
            this.data = data;
            this.msg = msg;
            this.code = code;
        }


        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

}
