/*
 * Builds OkHttp requests on paths resolved by Keys.Url.build and runs them synchronously on the
 * caller's thread through one client. It unwraps the backend's envelope in data, where only an
 * HTTP success whose JSON has code 200 yields the data string. The GET helper adds the sn query
 * parameter from DeviceInfo.deviceId when asked, as does addDevice's form, so DeviceInfo must be
 * filled first. getAccessToken also writes the token and its expiry into shared preferences.
 */
package link.qingzhou.wxphone.utils

import android.util.Log
import com.alibaba.fastjson.JSON
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.HttpUrl
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import link.qingzhou.common.cache.Keys
import link.qingzhou.common.utils.SharedPreferencesUtils
import link.qingzhou.wxphone.MyApp
import link.qingzhou.wxphone.model.VoipCallRecordsDO
import org.json.JSONObject

/**
 * The school backend's WMPF calls (access token, device registration, signature, tickets) and the
 * VoIP call record. Each answers the envelope's data, or null when the call fails.
 */
object RequestsRepo {
    const val TAG = "RequestsRepo"
    private val client = OkHttpClient()

    fun getSignature(): String? = data(get("/device/getSignature", true))

    /** Keeps the token with its expiry time under the keys Api.getAccessToken reads. */
    fun getAccessToken(): String? {
        val data = data(get("/device/getAccessToken", false)) ?: return null
        val json = JSONObject(data)
        val token = json.getString("access_token")
        SharedPreferencesUtils.get(MyApp.getAppContext()).edit().putString("access_token", token)
            .putLong("timestamp", System.currentTimeMillis() + json.getLong("expires_in") * 1000).apply()
        return token
    }

    fun addDevice(accessToken: String): String? {
        val form = FormEncodingBuilder().add("accessToken", accessToken).add("sn", DeviceInfo.deviceId).build()
        return data(Request.Builder().url(Keys.Url.build("/device/addDevice")).post(form).build())
    }

    /**
     * A failed call gives "" here rather than null.
     */
    fun getCallerTicket(): String = data(get("/device/getCallerTicket", true)) ?: ""

    fun getSnTicket(): String = data(get("/device/getSnTicket", true)) ?: ""

    fun saveVoipRecord(record: VoipCallRecordsDO): String? {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(record))
        return data(Request.Builder().url(Keys.Url.build("/voipCallRecords/save")).post(body).build())
    }

    private fun get(path: String, withSn: Boolean): Request {
        val url = HttpUrl.parse(Keys.Url.build(path)).newBuilder()
        if (withSn) {
            url.addQueryParameter("sn", DeviceInfo.deviceId)
        }
        return Request.Builder().url(url.build()).get().build()
    }

    private fun data(request: Request): String? {
        try {
            val response = client.newCall(request).execute()
            // A non-success status closes the body unread; a success reads the whole body, and
            // string() closes it.
            val json = if (response.isSuccessful) JSONObject(response.body().string()) else { response.body().close(); null }
            // optInt gives 0 when code is missing, so such a body counts as a failure.
            if (json != null && json.optInt("code") == 200) {
                // getString throws when data is absent, and the catch below turns that into null.
                return json.getString("data")
            }
            // Logs the backend's msg, or the HTTP status when the response was not a success.
            Log.e(TAG, "${request.url()}: ${json?.optString("msg") ?: response.code()}")
        } catch (e: Exception) {
            Log.e(TAG, "${request.url()}: $e")
        }
        return null
    }
}
