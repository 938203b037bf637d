// Stands in for the school backend: answers the app's paths from a JSON data file and keeps what the app sends.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Data file: {"schools":[{id,name,deptName,blackGroupIds}], "locations":[{id,name,schoolId,deptIds}],
 * "devices":[{id,deviceGroupId,locationId,schoolId,mac,sn,name,faceActivationCode,faceAppId,faceAppKey,
 * iot:{productKey,deviceName,deviceSecret},config:{...}}],
 * "users":[{userId,schoolId,userName,...,faceId,userFaceImg}], "guardRules":[{schoolId,...}], "leaves":[{schoolId,...}]}.
 * A userFaceImg is a file path under the data file's folder; answers give it as a full URL on this server.
 */
public class SchoolBackend {
    /** Answers the envelope's data; null answers code 404 (a lookup that found nothing). */
    interface Route {
        Object answer(Matcher path, Map<String, String> query, byte[] body) throws Exception;
    }

    private final JSONObject data;
    private final File root;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> voipRecords = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public SchoolBackend(File dataJson) throws IOException {
        this(new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8), dataJson.getAbsoluteFile().getParentFile());
    }

    public SchoolBackend(String json) {
        this(json, null);
    }

    private SchoolBackend(String json, File root) {
        this.data = JSON.parseObject(json);
        this.root = root;
        routes.put("GET /device/ping", (p, q, b) -> "pong");
        routes.put("GET /device/syncTime", (p, q, b) -> System.currentTimeMillis());
        routes.put("POST /device/get_device_with_mac", (p, q, b) -> device(find("devices", "mac", form(b).get("macAddress"))));
        routes.put("GET /locationCode/(\\d+)/detail", (p, q, b) -> find("locations", "id", p.group(1)));
        routes.put("POST /device/get_locations", (p, q, b) -> all("locations", "schoolId", form(b).get("schoolId")));
        routes.put("GET /org/(\\d+)/info", (p, q, b) -> find("schools", "id", p.group(1)));
        routes.put("GET /locationCode/get/(\\d+)/locationCode", (p, q, b) -> all("locations", "schoolId", p.group(1)));
        routes.put("PUT /device/(\\d+)/save", (p, q, b) -> {
            JSONObject saved = JSON.parseObject(text(b)).getJSONObject("deviceDo");
            JSONObject d = find("devices", "id", saved.getString("id"));
            // The app leaves the fields it does not send unset (0 for numbers): they keep their values.
            saved.values().removeIf(v -> v == null || Integer.valueOf(0).equals(v));
            if (d != null) d.putAll(saved);
            return device(d);
        });
        routes.put("PUT /device/set/config", (p, q, b) -> {
            JSONObject body = JSON.parseObject(text(b));
            JSONObject d = find("devices", "id", body.getString("deviceId"));
            if (d == null) return null;
            JSONObject config = d.getJSONObject("config");
            if (config == null) d.put("config", config = new JSONObject());
            config.putAll(JSON.parseObject(body.getString("config")));
            return device(d);
        });
        routes.put("GET /device/getUserInfoAndFaceBySchoolIdV2", (p, q, b) -> userRows(all("users", "schoolId", q.get("schoolId"))));
        routes.put("POST /device/get/baseUserInfos", (p, q, b) -> userRows(usersById(b)));
        routes.put("POST /face/get/UserFaceFeatures", (p, q, b) -> usersById(b).stream().filter(u -> u.containsKey("userFaceImg"))
                .map(u -> new JSONObject().fluentPut("id", u.get("faceId")).fluentPut("faceId", u.get("faceId"))
                        .fluentPut("userId", u.get("userId")).fluentPut("userFaceImg", url(u.getString("userFaceImg"))))
                .collect(Collectors.toList()));
        routes.put("GET /config/list/school/(\\d+)/AccessControlConfigs", (p, q, b) -> all("guardRules", "schoolId", p.group(1)));
        routes.put("POST /leave/list/(\\d+)/leaveBaseInfos/AfterNow", (p, q, b) -> all("leaves", "schoolId", p.group(1)).stream()
                .filter(l -> l.getDate("endTime") == null || l.getDate("endTime").after(new Date())).collect(Collectors.toList()));
        routes.put("GET /config/list/school/(\\d+)/AccessControlBlackGroupIds", (p, q, b) -> {
            JSONObject school = find("schools", "id", p.group(1));
            JSONArray ids = school == null ? null : school.getJSONArray("blackGroupIds");
            return ids == null ? new JSONArray() : ids;
        });
        routes.put("POST /device/report_record", (p, q, b) -> JSON.parseArray(text(b)).size());
        routes.put("POST /article/uploadimgTmp", (p, q, b) -> upload(b));
        routes.put("POST /voipCallRecords/addFaceRecord", (p, q, b) -> JSON.parseObject(text(b)));
        routes.put("GET /device/getFaceActivationCode", (p, q, b) -> {
            JSONObject d = find("devices", "mac", q.get("mac"));
            return d == null ? null : d.getString("faceActivationCode");
        });
        routes.put("GET /device/getFaceActivationCodeDO", (p, q, b) -> {
            JSONObject d = find("devices", "mac", q.get("mac"));
            return d == null ? null : new JSONObject().fluentPut("activationCode", d.get("faceActivationCode"))
                    .fluentPut("appId", d.get("faceAppId")).fluentPut("appKey", d.get("faceAppKey"));
        });
        routes.put("GET /locationCode/(\\d+)/deptId", (p, q, b) -> {
            JSONObject l = find("locations", "id", p.group(1));
            return l == null ? null : l.getJSONArray("deptIds");
        });
        routes.put("GET /device/iot/queryDeviceDetail", (p, q, b) -> {
            JSONObject d = find("devices", "mac", q.get("mac"));
            return d == null ? null : d.getJSONObject("iot");
        });
        // WMPF: a token for the device, its registration (sn) with that token, then a signature and tickets for it.
        routes.put("GET /device/getAccessToken", (p, q, b) -> {
            if (find("devices", "mac", q.get("mac")) == null) return null;
            String token = "token-" + UUID.randomUUID();
            tokens.add(token);
            return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200);
        });
        routes.put("POST /device/addDevice", (p, q, b) -> {
            Map<String, String> form = form(b);
            JSONObject d = find("devices", "mac", q.get("mac"));
            if (d == null || !tokens.contains(form.get("accessToken")) || form.get("sn").isEmpty()) return null;
            d.put("sn", form.get("sn"));
            return "ok";
        });
        routes.put("GET /device/getSignature", (p, q, b) -> digest("signature", q));
        routes.put("GET /device/getCallerTicket", (p, q, b) -> digest("caller-" + System.nanoTime(), q));
        routes.put("GET /device/getSnTicket", (p, q, b) -> digest("sn-ticket", q));
        routes.put("POST /voipCallRecords/save", (p, q, b) -> {
            JSONObject record = JSON.parseObject(text(b));
            record.put("id", voipRecords.size() + 1);
            voipRecords.add(record);
            return record;
        });
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "127.0.0.1:PORT", the form the settings servier and detailServer hold. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The request bodies this server was sent on a path (without the query), oldest first. */
    public List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(text(body));
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        try {
            for (Map.Entry<String, Route> r : routes.entrySet()) {
                Matcher m = Pattern.compile(r.getKey()).matcher(ex.getRequestMethod() + " " + path);
                if (m.matches()) {
                    Object value = r.getValue().answer(m, query, body);
                    Map<String, Object> envelope = new LinkedHashMap<>();
                    envelope.put("code", value == null ? 404 : 200);
                    envelope.put("msg", value == null ? "not found: " + path : "ok");
                    envelope.put("data", value);
                    reply(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            byte[] file = "GET".equals(ex.getRequestMethod()) ? file(path) : null;
            reply(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (root == null) return null;
        File f = new File(root, path).getCanonicalFile();
        return f.isFile() && f.getPath().startsWith(root.getCanonicalPath() + File.separator) ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Serves these bytes at /name; answers the URL. */
    public String put(String name, byte[] bytes) {
        uploads.put("/" + name, bytes);
        return url(name);
    }

    /** A value only this device (known by mac and registered with this sn) gets: base64 of SHA-256 over kind, id and sn. */
    private String digest(String kind, Map<String, String> query) throws Exception {
        JSONObject d = find("devices", "mac", query.get("mac"));
        if (d == null || d.getString("sn") == null || !d.getString("sn").equals(query.get("sn"))) return null;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((kind + ":" + d.get("id") + ":" + d.get("sn")).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(hash);
    }

    /** Keeps the multipart part "image" and answers the URL that serves it back. */
    private String upload(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("name=\"image\"; filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(s);
        if (!m.find()) return null;
        String boundary = s.substring(0, s.indexOf("\r\n"));
        String part = s.substring(m.end(), s.indexOf("\r\n" + boundary, m.end()));
        String name = "/upload/" + (uploads.size() + 1) + "-" + m.group(1);
        uploads.put(name, part.getBytes(StandardCharsets.ISO_8859_1));
        return url(name.substring(1));
    }

    private String url(String file) {
        return "http://" + host() + "/" + file;
    }

    private List<JSONObject> all(String key, String field, String value) {
        return rows(key).stream().filter(o -> String.valueOf(o.get(field)).equalsIgnoreCase(value)).collect(Collectors.toList());
    }

    private List<JSONObject> rows(String key) {
        JSONArray list = data.getJSONArray(key);
        return list == null ? new ArrayList<>() : list.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    private JSONObject find(String key, String field, String value) {
        List<JSONObject> found = all(key, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The device as the app reads it: its config object given as a JSON string. */
    private JSONObject device(JSONObject d) {
        if (d == null) return null;
        JSONObject answer = new JSONObject(new LinkedHashMap<>(d));
        answer.put("config", JSON.toJSONString(d.getJSONObject("config") == null ? new JSONObject() : d.getJSONObject("config")));
        return answer;
    }

    private List<JSONObject> usersById(byte[] body) {
        Set<String> ids = JSON.parseArray(text(body)).stream().map(String::valueOf).collect(Collectors.toSet());
        return rows("users").stream().filter(u -> ids.contains(u.getString("userId"))).collect(Collectors.toList());
    }

    private List<JSONObject> userRows(List<JSONObject> users) {
        return users.stream().map(u -> {
            JSONObject row = new JSONObject(new LinkedHashMap<>(u));
            if (u.containsKey("userFaceImg")) row.put("userFaceImg", url(u.getString("userFaceImg")));
            return row;
        }).collect(Collectors.toList());
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(byte[] body) {
        return form(text(body));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
