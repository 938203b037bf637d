/*
 * Wraps one OkHttp client for the app's server calls. sendGet and downloadFile block and turn any
 * failure into a BusinessException. The device endpoints build requests from Keys.Url paths, add a
 * device-id header and run asynchronously. Their responses pass through DefaultCallback, which
 * unwraps the server's code/msg/data envelope and calls onSuccess or onFailure on the caller's
 * callback. The static client is created by the constructor, so getInstance must run before any
 * request.
 */
package link.qingzhou.wxphone.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.net.HttpResponse;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.error.BusinessException;
import link.qingzhou.wxphone.error.EmBussinessError;

/**
 * HttpUtil 公用工具类
 */
public class HttpUtils {
    private final static String TAG = "HttpUtil";
    static OkHttpClient httpClient;
    private static HttpUtils mInstance = null;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    HttpUtils() {
        httpClient = new OkHttpClient();
        httpClient = new OkHttpClient();
        // At most 50 asynchronous calls run at once, and at most 30 per host; the rest wait in the
        // dispatcher's queue. Both timeouts are 60 seconds.
        httpClient.getDispatcher().setMaxRequests(50);
        httpClient.getDispatcher().setMaxRequestsPerHost(30);
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS); //设置超时时间
        httpClient.setReadTimeout(60, TimeUnit.SECONDS);   //设置读取超时时间
        Log.d(TAG, "getConnectTimeout: " + httpClient.getConnectTimeout());
        Log.d(TAG, "getReadTimeout: " + httpClient.getReadTimeout());
    }

    /**
     * Runs on the calling thread and returns the whole body as a string. A non-2xx status and an
     * I/O error both surface as BusinessException NETWORK_ERROR, and a failing body is closed
     * first.
     */
    public String sendGet(String url) {
        Request request = new Request.Builder()
                .url(url).get().build();
        try {
            Response response = httpClient.newCall(request)
                    .execute();
            if (!response.isSuccessful()){
                response.body().close();
                throw new BusinessException(EmBussinessError.NETWORK_ERROR);
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new BusinessException(EmBussinessError.NETWORK_ERROR);
        }
    }

    public void downloadFile(String url, String path) {
        // A separate client with OkHttp's default timeouts, not the shared one with its 60-second
        // settings.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body != null) {
                // Copies in 4 KiB chunks, and both streams close when the block ends, even on
                // error. A null body writes no file and reports no error.
                try (InputStream inputStream = body.byteStream(); OutputStream outputStream = new FileOutputStream(path)) {
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                }
                System.out.println("File downloaded successfully!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new BusinessException(EmBussinessError.NETWORK_ERROR);
        }
    }

    public void getIotDevice(String productKey, String deviceName, HttpCallback callback) {
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(Keys.Url.build("/device/iot/queryDeviceDetail")).newBuilder();
        httpUrlBuilder.addQueryParameter("deviceName", deviceName);
        httpUrlBuilder.addQueryParameter("productKey", productKey);
        Request request = new Request.Builder()
                .url(httpUrlBuilder.build())
                .addHeader("device-id", "device@" + DeviceUtils.getDeviceId(MyApp.getAppContext()))
                .get().build();
        // Enqueued calls return at once; the callback runs later on an OkHttp worker thread, not
        // the main thread.
        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * 加载设备配置信息
     */
    public void loadDeviceConfig(String macAddress, HttpCallback callback) {
        RequestBody formBody = new FormEncodingBuilder().add("macAddress", macAddress).build();
        Request request = new Request.Builder()
                .url(Keys.Url.build("/device/get_device_with_mac"))
                .addHeader("device-id", "device@" + DeviceUtils.getDeviceId(MyApp.getAppContext()))
                .post(formBody).build();
        Log.d(TAG, "loadDeviceConfig: " + request.toString() + ", mac: " + macAddress);
        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    public void updateDeviceInfo(int schoolId, DeviceDo deviceDo, HttpCallback callback) {
        JSONObject obj = new JSONObject();
        // The record is wrapped under a deviceDo key and sent by PUT, e.g. school 12 goes to
        // /device/12/save.
        obj.put("deviceDo", deviceDo);
        MediaType jsonMediaType = MediaType.parse("application/json");
        String json = JSON.toJSONString(obj);
        RequestBody jsonBody = RequestBody.create(jsonMediaType, json);
        Request request = new Request.Builder()
                .url(Keys.Url.build(String.format("/device/%d/save", schoolId)))
                .addHeader("device-id", "device@" + DeviceUtils.getDeviceId(MyApp.getAppContext()))
                .put(jsonBody).build();
        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * 更新设备配置
     */
    public void updateDeviceConfig(JSONObject json, HttpCallback callback) {
        MediaType jsonMediaType = MediaType.parse("application/json");
        String jsonStr = JSON.toJSONString(json);
        RequestBody jsonBody = RequestBody.create(jsonMediaType, jsonStr);
        Request request = new Request.Builder()
                .url(Keys.Url.build("/device/set/config") + "&invoke=false")
                .addHeader("device-id", "device@" + DeviceUtils.getDeviceId(MyApp.getAppContext()))
                .put(jsonBody).build();
        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * 上报记录
     */
    public void reportRecord( List<JSONObject> json, HttpCallback callback) {
        MediaType jsonMediaType = MediaType.parse("application/json");
        RequestBody jsonBody = RequestBody.create(jsonMediaType,
                JSON.toJSONString(json));
        Request request = new Request.Builder()
                .url(Keys.Url.build("/device/report_record"))
                .addHeader("device-id", "device@" + DeviceUtils.getDeviceId(MyApp.getAppContext()))
                .post(jsonBody).build();
        httpClient.newCall(request).enqueue(new DefaultCallback(callback));
    }

    /**
     * OkHttp adds the sent and received times as headers, and their difference is the round trip,
     * e.g. 1000 and 1250 log 250 ms.
     */
    private void dumpResponse(Response response) {
        long sentAt = Long.parseLong(response.header("OkHttp-Sent-Millis"));
        long receivedAt = Long.parseLong(response.header("OkHttp-Received-Millis"));
        Log.d(TAG, "http-body: " + JSON.toJSONString(response.body()));
        Log.d(TAG, "http-use-time: " + (receivedAt - sentAt) + ", request: " + response.request().urlString());
    }

    class DefaultCallback implements Callback {
        private HttpCallbackInterface callback;

        public DefaultCallback(HttpCallbackInterface httpCB) {
            callback = httpCB;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            e.printStackTrace();
            Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(request));
            // Network failures report code 0 with the exception message.
            callback.onFailure(0, e.getMessage());
        }

        @Override
        public void onResponse(Response response) throws IOException {
            dumpResponse(response);
            // The body is read once here, before any branch, so it is consumed on every path.
            String responseString = response.body().string();
            try {
                // A non-200 HTTP status, e.g. 404, is reported as that code without parsing the
                // body.
                if (response.code() != 200) {
                    Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(response));
                    callback.onFailure(response.code(), response.toString());
                    return;
                }
                HttpResponse res = null;
                try {
                    // A body that is not the expected envelope leaves res null and is reported
                    // below as code 0 with msg unkown.
                    res = JSON.parseObject(responseString, HttpResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success needs both HTTP 200 and an envelope code of 200. An HttpCallbackWithTs
                // gets the two-argument onSuccess with the server's Date header, and any other
                // callback gets only the data string. An envelope with code 500 and msg x yields
                // onFailure(500, x).
                if (res != null && res.getCode() == 200) {
                    if (callback instanceof HttpCallbackWithTs)
                        ((HttpCallbackWithTs) callback).onSuccess(res.getData(), new Date(response.header("Date")));
                    else
                        callback.onSuccess(res.getData());
                } else {
                    Log.d(TAG, "onResponse, http request fail: " + JSON.toJSONString(response));
                    callback.onFailure(res != null ? res.getCode() : 0, res != null ? res.getMsg() : "unkown");
                }
            } catch (Exception e) {
                // Any exception in the block, including one thrown from a callback's own
                // onSuccess, becomes onFailure(0, message).
                Log.e(TAG, "onResponse error", e);
                e.printStackTrace();
                callback.onFailure(0, e.getMessage());
            }
        }
    }

    public interface HttpCallbackInterface {
        void onFailure(int err, String msg);

        void onSuccess(String responseData);
    }

    /**
     * Default callback that logs failures and ignores success; callers override only what they
     * need.
     */
    public static class HttpCallback implements HttpCallbackInterface {
        @Override
        public void onFailure(int err, String msg) {
            Log.d(TAG, "err: " + err + ", msg: " + msg);
        }

        @Override
        public void onSuccess(String responseData) {
        }
    }

    /**
     * For callers that need the server time: DefaultCallback calls only its two-argument
     * onSuccess.
     */
    public static class HttpCallbackWithTs implements HttpCallbackInterface {
        @Override
        public void onFailure(int err, String msg) {
        }

        @Override
        public void onSuccess(String responseData) {
        }

        public void onSuccess(String responseData, Date date) {

        }
    }
}
