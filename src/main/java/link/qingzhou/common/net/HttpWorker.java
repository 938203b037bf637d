/*
 * Wraps one shared OkHttp client for the device's server calls: loading faces, configs, leave and
 * access-control lists, reporting entry, temperature and attendance records, uploading files and
 * asking a face-extraction server to match photos. Most asynchronous methods build a request, tag
 * it with a "device-id" header from ConfigUtil and enqueue it with DefaultCallback, which unwraps
 * the JSON envelope into HttpResponse. DefaultCallback calls onSuccess only when both the HTTP
 * status and the envelope code are 200. Methods that return a boolean, HttpResponse or Date call
 * execute() instead, blocking the calling thread until the response arrives or a 60-second timeout
 * passes. The static client is rebuilt each time the constructor runs, and getInstance creates the
 * single instance on first use.
 */
package link.qingzhou.common.net;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.Constant;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.DeviceFaceRecordDO;
import link.qingzhou.common.dto.EntryRecordDO;
import link.qingzhou.common.dto.TempRecordDo;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.StringUtils;

public class HttpWorker {
    private static final String TAG = "HttpWorker";
    /**
     * Shared by every instance and every request; assigned, and so replaced, by each constructor
     * call.
     */
    static OkHttpClient httpClient;
    /**
     * Used only to count face-extraction requests after they are enqueued.
     */
    private GlobalInfo globalInfo;

    private static HttpWorker mInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static HttpWorker getInstance() {
        if (mInstance == null) {
            mInstance = new HttpWorker();
        }
        return mInstance;
    }

    /**
     * Allows at most 50 requests in flight overall and 30 per host; further enqueued calls wait in
     * the dispatcher queue. Connect and read timeouts are each 60 seconds, so a blocking call can
     * wait about a minute in each phase.
     */
    HttpWorker() {
        httpClient = new OkHttpClient();
        httpClient.getDispatcher().setMaxRequests(50);
        httpClient.getDispatcher().setMaxRequestsPerHost(30);
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        httpClient.setReadTimeout(60, TimeUnit.SECONDS);

        Log.d(TAG, "getConnectTimeout: " + httpClient.getConnectTimeout());
        Log.d(TAG, "getReadTimeout: " + httpClient.getReadTimeout());
        globalInfo = GlobalInfo.getInstance();
    }

    /**
     * Base callback that only logs failures and ignores success; callers override the methods they
     * need.
     */
    public static class HttpCallback implements HttpCallbackInterface {

        @Override
        public void onFailure(int errCode, String msg) {
            Log.d(TAG, "err: " + errCode + ", msg: " + msg);
        }

        @Override
        public void onSuccess(String responseData) {

        }
    }

    /**
     * DefaultCallback detects this type with instanceof and calls the two-argument onSuccess
     * instead of the one-argument form, passing the server's Date header. Subclasses that want the
     * timestamp must override that overload.
     */
    public static class HttpCallbackWithTs implements HttpCallbackInterface {

        @Override
        public void onFailure(int errCode, String msg) {

        }

        @Override
        public void onSuccess(String responseData) {

        }

        /**
         * serverTs is built from the response's Date header, so it reflects the server clock
         * rather than the device clock.
         */
        public void onSuccess(String responseData, Date serverTs){

        }
    }

    /**
     * Form-encoded POST carrying the school id and the device's current epoch milliseconds as ts.
     */
    public void loadFaceFeatures(int schoolId, final HttpCallback callback) {
        RequestBody body = new FormEncodingBuilder()
                .add("schoolId", String.valueOf(schoolId))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build();

        Request request = new Request.Builder()
                .url(Constant.Url.loadFaceFeatures())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The whole JSON body is just the date as serialized by fastjson. The school id travels in the
     * path instead.
     */
    public void loadFaceFeatures(int schoolId, Date lastUpdateTime, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(lastUpdateTime));

        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/face/get/school/%d/latestUpdateUserFaceFeatures", schoolId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The date string is sent unchanged under updateTime, so its format must match what the server
     * expects.
     */
    public void loadDeviceFacesWithTs(int deviceId, String date, final HttpCallback callback) {
        JSONObject object = new JSONObject();
        object.put("deviceId", deviceId);
        object.put("updateTime", date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(object));

        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/get/device/userFaces", deviceId)))
                .post(body)
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Constant.Url.pingService turns the given server into the ping URL, so different servers can
     * be probed.
     */
    public void pingServer(String server, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.pingService(server))
                .get()
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Blocks the calling thread and returns true only when the HTTP status is 2xx and the envelope
     * code is 200. Network errors and malformed JSON are caught, logged, and produce false.
     */
    public boolean pingServerSync(String server) {
        Request request = new Request.Builder()
                .url(Constant.Url.pingService(server))
                .get()
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                HttpResponse httpResponse =
                        JSON.parseObject(response.body().string(), HttpResponse.class);
                if (httpResponse != null && httpResponse.getCode() == 200) {
                    return true;
                }
            }
            // Reached only on paths that did not return true. It releases a body that was never
            // read, such as on a non-2xx status.
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Success data carries whatever time value the server returns; callers parse it themselves.
     */
    public void syncTime(final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.syncTime())
                .get()
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    public void loadSchoolInfo(int schoolId, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.getSchoolInfo(schoolId))
                .get()
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    public void loadLocations(int schoolId, final HttpCallback callback) {
        RequestBody body = new FormEncodingBuilder()
                .add("schoolId", String.valueOf(schoolId))
                .build();

        Request request = new Request.Builder()
                .url(Constant.Url.loadDeviceLocations())
                .post(body)
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The DeviceDo is nested under a "deviceDo" key rather than sent as the top-level object. It
     * is sent with PUT to a path that holds the school id.
     */
    public void updateDeviceInfo(int schoolId, DeviceDo deviceDo, final HttpCallback callback) {
        JSONObject object = new JSONObject();
        object.put("deviceDo", deviceDo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(object));

        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/device/%d/save", schoolId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .put(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The caller's object is sent as-is with PUT. "invoke=false" is joined with '&' as a further
     * query parameter after the URL that build returns.
     */
    public void updateDeviceConfig(JSONObject object, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(object));

        Request request = new Request.Builder()
                .url(Constant.Url.build("/device/set/config") + "&invoke=false")
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .put(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The records are serialized as one JSON array and posted in a single request.
     */
    public void reportEntryRecord(List<EntryRecordDO> records, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(records));

        Request request = new Request.Builder()
                .url(Constant.Url.reportEntryRecord())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Same endpoint and body as reportEntryRecord, but it uses execute() and blocks. Returns true
     * only for a 2xx status with envelope code 200. IOException yields false, but a fastjson parse
     * error is not caught here and reaches the caller.
     */
    public boolean reportEntryRecordAsync(List<EntryRecordDO> records) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(records));

        Request request = new Request.Builder()
                .url(Constant.Url.reportEntryRecord())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            // Called before the body is read; it needs OkHttp's timing headers on the response.
            dumpResponse(response);
            // string() reads and closes the body, so the body is read exactly once here and reused
            // for the log and the parse.
            String httpBody = response.body().string();
            Log.d(TAG, "http-body: " + httpBody);
            if (response != null && response.isSuccessful()) {
                HttpResponse httpResponse = JSON.parseObject(httpBody, HttpResponse.class);
                if (httpResponse != null && httpResponse.getCode() == 200) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sends temperature records as a JSON array with PUT and blocks for the answer. The success
     * rule matches reportEntryRecordAsync: 2xx plus envelope code 200.
     */
    public boolean reportTempRecordAsync(List<TempRecordDo> records) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(records));

        Request request = new Request.Builder()
                .url(Constant.Url.build("/temp/batch/user"))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .put(body)
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            // Logs the whole Response as serialized by fastjson, alongside the success flag.
            Log.d(TAG, "" + response.isSuccessful()  + ", " + JSON.toJSONString(response));
            dumpResponse(response);
            String httpBody = response.body().string();
            Log.d(TAG, "http-body: " + httpBody);
            if (response != null && response.isSuccessful()) {
                HttpResponse httpResponse = JSON.parseObject(httpBody, HttpResponse.class);
                if (httpResponse != null && httpResponse.getCode() == 200) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The submitter is this device's id from DeviceConfigV2, with type "DEVICE". The reading is
     * stored under "tempF" as a float next to the user id.
     */
    public void reportUserTemp(int userId, float temp, final HttpCallback callback) {
        JSONObject object = new JSONObject();
        object.put("submitterId", DeviceConfigV2.get().getDevice().getId());
        object.put("submitterType", "DEVICE");
        object.put("tempF", temp);
        object.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(object));

        Request request = new Request.Builder()
                .url(Constant.Url.build("/temp/user"))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Posts to a separate attendance server named by the "attServer" config key, not the main
     * server. When that key is empty it returns false at once without any network call.
     */
    public boolean reportAttRecordAsync(List<EntryRecordDO> records) {
        String server = DeviceConfigV2.get().getString("attServer");
        if (StringUtils.isEmpty(server)) {
            return false;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(records));

        Request request = new Request.Builder()
                .url(String.format("http://%s/device/report_record", server))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            dumpResponse(response);
            String httpBody = response.body().string();
            Log.d(TAG, "http-body: " + httpBody);
            if (response != null && response.isSuccessful()) {
                HttpResponse httpResponse = JSON.parseObject(httpBody, HttpResponse.class);
                if (httpResponse != null && httpResponse.getCode() == 200) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Posts a caller-supplied JSON string to a caller-supplied URL, yet still uses
     * DefaultCallback's envelope rules for success.
     */
    public void requestCallback(String url, String body, final HttpCallback callback) {
        RequestBody rbody = RequestBody.create(MediaType.parse("application/json"), body);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(rbody)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Both ids are formatted into the path with %d, which accepts the long studentId as well as
     * the int tag.
     */
    public void checkCanpass(long studentId, int tag, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(""));

        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/device/check/if/student/%d/can/pass/%d/", studentId, tag)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Looks up this device's configuration by MAC address through a form POST. The request is
     * logged first so the lookup can be traced.
     */
    public void loadDeviceConfig(String macAddress, HttpCallback callback) {
        RequestBody body = new FormEncodingBuilder()
                .add("macAddress", macAddress)
                .build();

        Request request = new Request.Builder()
                .url(Constant.Url.getDeviceInfo())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        Log.d(TAG, "loadDeviceConfig: " + request.toString() + ", mac: " + macAddress);

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Takes HttpCallbackWithTs, so a successful lookup also delivers the server's Date header. The
     * card number is inserted into the path with %s.
     */
    public void getStudentInfo(int schoolId, String cardNumber, HttpCallbackWithTs callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/user/get/%d/cardNum/%s/student/info", schoolId, cardNumber)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    public void getLocationDept(int locationId, HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/locationCode/%d/deptId", locationId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Uses buildNoParam because the path already carries "?schoolId=". Returns the parsed envelope
     * or null, as processAsyncRequest decides, and blocks the calling thread.
     */
    public HttpResponse getUserCacheAsync(int schoolId) {
        Request request = new Request.Builder()
        .url(Constant.Url.buildNoParam(
                String.format("/device/getUserInfoAndFaceBySchoolIdV2?schoolId=%d", schoolId)))
        .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
        .get()
        .build();

        return processAsyncRequest(request);
    }

    /**
     * The user ids are posted as a JSON array, so one call fetches many users.
     */
    public HttpResponse getUserCacheAsync(Integer[] userIds) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(userIds));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/device/get/baseUserInfos")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        return processAsyncRequest(request);
    }

    /**
     * Builds the URL by hand from the "servier" config key rather than through Constant.Url. It
     * adds the device MAC as a second query parameter, joined with '&' after schoolId.
     */
    public HttpResponse getFaceFeatureCacheAsync(int schoolId) {
        Request request = new Request.Builder()
                .url( "http://" + DeviceConfigV2.get().getString("servier") + String.format("/device/getUserInfoAndFaceBySchoolIdV2?schoolId=%d", schoolId)
                    + "&mac=" + DeviceUtils.getMac())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        return processAsyncRequest(request);
    }

    /**
     * Same blocking pattern as the user-id overload of getUserCacheAsync, but for face features.
     */
    public HttpResponse getFaceFeatureCacheAsync(Integer[] userIds) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(userIds));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/face/get/UserFaceFeatures")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        return processAsyncRequest(request);
    }

    /**
     * Blocking GET of the school's access-control configs; returns null on any failure.
     */
    public HttpResponse getAcrCacheAsync(int schoolId) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(
                                String.format("/config/list/school/%d/AccessControlConfigs", schoolId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        return processAsyncRequest(request);
    }

    /**
     * OkHttp's post() needs a body object, so an empty one is supplied; the school id is in the
     * path.
     */
    public HttpResponse getLeaveCacheAsync(int schoolId) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/leave/list/%d/leaveBaseInfos/AfterNow", schoolId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        return processAsyncRequest(request);
    }

    /**
     * Fetches specific leave entries by id, posted as a JSON array.
     */
    public HttpResponse getLeaveCacheAsync(Integer[] leaveIds) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(leaveIds));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/leave/list/leaveBaseInfos")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        return processAsyncRequest(request);
    }

    /**
     * %s formats the int school id as plain decimal, the same as %d would.
     */
    public HttpResponse getBlackListCacheAsync(int schoolId) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/config/list/school/%s/AccessControlBlackGroupIds", schoolId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        return processAsyncRequest(request);
    }

    /**
     * HttpUrl's builder percent-encodes each query value, so device names with spaces or symbols
     * survive intact.
     */
    public void getIotDevice(String productKey, String deviceName, HttpCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constant.Url.build("/device/iot/queryDeviceDetail"))
                .newBuilder();

        urlBuilder.addQueryParameter("deviceName", deviceName);
        urlBuilder.addQueryParameter("productKey", productKey);

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Asks for the card holder's temperatures from the last given number of seconds. The three
     * values are added as encoded query parameters.
     */
    public void getStudentTemp(String userCard, int schoolId, int seconds, HttpCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constant.Url.build("/temp/cardnum/user/recent"))
                .newBuilder();

        urlBuilder.addQueryParameter("cardNumber", userCard);
        urlBuilder.addQueryParameter("schoolId", String.valueOf(schoolId));
        urlBuilder.addQueryParameter("seconds", String.valueOf(seconds));

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * If the file is missing, the method logs and returns without calling the callback. Code
     * waiting on the callback therefore never hears back. Otherwise it sends a multipart form with
     * the file as "image" plus the remote key and bucket name.
     */
    public void uploadImgFile(String localPath, String bucketName,
                              String remoteKey, HttpCallback callback) {
        File file = new File(localPath);
        if (!file.exists()) {
            Log.e(TAG, "upload file, file not exist!!!");
            return;
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);

        MultipartBuilder mb = new MultipartBuilder();
        mb.addFormDataPart("image", file.getName(), fileBody);
        mb.addFormDataPart("filePath", remoteKey);
        mb.addFormDataPart("bucketName", bucketName);
        mb.type(MultipartBuilder.FORM);

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/article/upload/qnBucket/img")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(mb.build())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Encodes the bitmap in memory as a JPEG at quality 100 and posts it, with the card value and
     * device id, to the "extractServer" host. Unlike most calls here, it sends no device-id
     * header.
     */
    public void extractFace(Bitmap img, String userCard, HttpCallback callback) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, 100, os);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), os.toByteArray());

        MultipartBuilder mb = new MultipartBuilder();
        mb.addFormDataPart("file", "a.jpg", fileBody);
        mb.addFormDataPart("randomId", userCard);
        mb.addFormDataPart("deviceId", String.valueOf(ConfigUtil.getDeviceId()));
        mb.type(MultipartBuilder.FORM);

        Request request = new Request.Builder()
                .url("http://" + DeviceConfigV2.get().getString("extractServer") + "/compare/with/device/UserFaces")
                .post(mb.build())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));

        // Counted as soon as the call is enqueued, before any response, so the counter tracks
        // requests sent, not completed.
        globalInfo.extracReqCounter.reportCount();
    }

    /**
     * Same as extractFace but matches against every face in the school and omits the deviceId
     * field.
     */
    public void extractFaceInSchool(Bitmap img, String userCard, HttpCallback callback) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, 100, os);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), os.toByteArray());

        MultipartBuilder mb = new MultipartBuilder();
        mb.addFormDataPart("file", "a.jpg", fileBody);
        mb.addFormDataPart("randomId", userCard);
        mb.type(MultipartBuilder.FORM);

        Request request = new Request.Builder()
                .url("http://" + DeviceConfigV2.get().getString("extractServer") + "/compare/with/SchoolAllUserFaces")
                .post(mb.build())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));

        globalInfo.extracReqCounter.reportCount();
    }

    /**
     * Same endpoint and form fields as uploadImgFile, but the file part is labelled
     * application/zip. A missing file likewise ends silently without a callback.
     */
    public void uploadTempFile(String localPath, String bucketName,
                              String remoteKey, HttpCallback callback) {
        File file = new File(localPath);
        if (!file.exists()) {
            Log.e(TAG, "upload file, file not exist!!!");
            return;
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/zip"), file);

        MultipartBuilder mb = new MultipartBuilder();
        mb.addFormDataPart("image", file.getName(), fileBody);
        mb.addFormDataPart("filePath", remoteKey);
        mb.addFormDataPart("bucketName", bucketName);
        mb.type(MultipartBuilder.FORM);

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/article/upload/qnBucket/img")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(mb.build())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * GET that asks the server to create a new message queue; any queue details come back in the
     * success data.
     */
    public void createMq(final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build("/msg/new/dormitory/queue"))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The config key joins school id and type. For schoolId 12 and type "door" the path is
     * "/config/find/school_12_door/CommonConfig".
     */
    public void loadSchoolConfig(int schoolId, String type, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(
                        String.format("/config/find/school_%d_%s/CommonConfig", schoolId, type)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Same lookup as loadSchoolConfig, but the key is the type alone, with no school prefix.
     */
    public void loadConfig(String type, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/config/find/%s/CommonConfig", type)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    public void loadLocationInfo(int locationId, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/locationCode/%d/detail", locationId)))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .get()
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Blocks through processAsyncRequest and returns its result: the parsed envelope, or null.
     */
    public HttpResponse reportSysLog(JSONObject object, HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(object));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/sys/add/operate/log")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        return processAsyncRequest(request);
    }

    /**
     * Reads network time from the Date header of a fixed external site and ignores the body,
     * closing it at once. Blocks the caller and returns null on an I/O or parse failure.
     */
    public Date getCloudTimeSync() {
        Request request = new Request.Builder()
                .url("http://www.taobao.com")
                .get()
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (response != null) {
                response.body().close();
                // Parses the header's "Day, d Mon yyyy HH:mm:ss zone" layout. The US locale makes
                // English day and month names parse on any device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                return sdf.parse(response.header("Date"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shared blocking path for the methods that return HttpResponse. It returns the parsed
     * envelope only for a 2xx status with a non-empty body that fastjson can parse. It does not
     * check the envelope code, so callers must test getCode themselves; every other outcome gives
     * null.
     */
    private HttpResponse processAsyncRequest(Request request) {
        try {
            Response response = httpClient.newCall(request).execute();
            dumpResponse(response);
            if (response.isSuccessful()) {
                String body = response.body().string();
                Log.d(TAG, "http-body: " + body);
                if (!StringUtils.isEmpty(body)) {
                    try {
                        return JSON.parseObject(body, HttpResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are sent to the crash reporter as caught exceptions, so
                        // they are recorded without crashing the app.
                        CrashReport.postCatchedException(e);
                    }
                }
            }
            // Reached when the status is not 2xx or the body was empty or unparseable. On a
            // non-2xx status the body was never read, and closing it frees the connection.
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Logs round-trip time from the millisecond timestamps OkHttp records on the response, for
     * example 1000 sent and 1250 received logs 250. If either header is absent, parseLong(null)
     * throws NumberFormatException to the caller.
     */
    private void dumpResponse(Response response) {
        long st = Long.parseLong(response.header("OkHttp-Sent-Millis"));
        long et = Long.parseLong(response.header("OkHttp-Received-Millis"));
        Log.d(TAG, "http-use-time: " + (et - st) + ", request: " + response.request().urlString());
    }


    /**
     * Non-static inner class that adapts OkHttp's Callback to HttpCallbackInterface. OkHttp calls
     * it on its own worker threads, not the Android main thread, so UI work in the wrapped
     * callback must be posted elsewhere.
     */
    class DefaultCallback implements Callback {
        private HttpCallbackInterface callback;

        public DefaultCallback(HttpCallbackInterface httpCB) {
            callback = httpCB;
        }

        /**
         * Transport failures, such as timeouts or refused connections, reach the caller as errCode
         * 0 with the exception message.
         */
        @Override
        public void onFailure(Request request, IOException e) {
            e.printStackTrace();
            Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(request));
            callback.onFailure(0, e.getMessage());
        }

        @Override
        public void onResponse(Response response) throws IOException {
            dumpResponse(response);

            // The body is read before the status check, so it is consumed and closed on every path
            // through this method.
            String body = response.body().string();
            // Only exactly 200 counts as success; other 2xx codes, such as 204, take the failure
            // branch with the HTTP status as errCode.
            if (response.code() == 200) {
                Log.d(TAG, "http-body: " + body);
                HttpResponse httpResponse = null;
                try {
                    // A parse failure leaves httpResponse null, which sends control to the failure
                    // branch below.
                    httpResponse = JSON.parseObject(body, HttpResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }

                if (httpResponse != null && httpResponse.getCode() == 200) {
                    if (callback instanceof HttpCallbackWithTs) {
                        ((HttpCallbackWithTs) callback).onSuccess(
                                httpResponse.getData(), new Date(response.header("Date")));
                    } else {
                        callback.onSuccess(httpResponse.getData());
                    }
                } else {
                    Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(response));
                    // An envelope of code 500 with msg "x" gives onFailure(500, "x"); an
                    // unparseable body gives onFailure(0, "unkown").
                    int errCode = httpResponse != null ? httpResponse.getCode() : 0;
                    String errMsg = httpResponse != null ? httpResponse.getMsg() : "unkown";
                    callback.onFailure(errCode, errMsg);
                }
            } else {
                Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(response));
                // For a non-200 status, errCode is the HTTP status and msg is the Response's
                // toString.
                callback.onFailure(response.code(), response.toString());
            }
        }
    }

    /**
     * Unlike uploadImgFile, it does not check that the file exists and sends no device-id header.
     * The file goes out as a single "image" multipart part.
     */
    public void uploadImageTmp(final String path, final HttpCallback callback) {
        MultipartBuilder mb = new MultipartBuilder();
        File file = new File(path);
        mb.type(MultipartBuilder.FORM);
        mb.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"),file));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/article/uploadimgTmp")))
                .post(mb.build())
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * The face record is serialized directly as the JSON body and posted asynchronously.
     */
    public void addFaceRecord(DeviceFaceRecordDO deviceFaceRecordDO, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(deviceFaceRecordDO));

        Request request = new Request.Builder()
                .url(Constant.Url.build(String.format("/voipCallRecords/addFaceRecord")))
                .addHeader("device-id", "device@" + ConfigUtil.getDeviceId())
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * Implemented by callers and driven by DefaultCallback. An errCode of 0 means a transport
     * failure or an unreadable envelope. Any other errCode is either the HTTP status or the
     * envelope's own code.
     */
    public interface HttpCallbackInterface {
        void onSuccess(String responseData);

        void onFailure(int errCode, String msg);
    }
}
