/*
 * Fetches and updates a face activation code for this device. Each call makes a blocking GET with
 * one shared OkHttp client to the host stored under the "servier" key of DeviceConfigV2, and
 * identifies the device by its MAC as a query parameter. The two getters parse the body as JSON
 * and return its "data" string, or an empty string on any other outcome. The updater reads and
 * discards the body.
 */
package link.qingzhou.common.utils

import android.util.Log
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import java.nio.charset.Charset
import link.qingzhou.common.config.DeviceConfigV2
import org.json.JSONObject

object CommonRequestsRepo {
    const val TAG = "RequestsRepo"
    /**
     * One client serves all three requests, so they share its connection pool.
     */
    private val client = OkHttpClient()

    fun getFaceActivationCode(): String{
        val request = Request.Builder()
            .url("http://${DeviceConfigV2.get().getString("servier")}/device/getFaceActivationCode?mac=${DeviceUtils.getMac()}")
            .build()
        Log.d(TAG, "loadDeviceConfig: $request, mac: ${DeviceUtils.getMac()}")
        try {
            // execute() blocks the calling thread until the response arrives or fails.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // The body is read whole in the platform default charset. A body that is not a
                // JSON object, or that lacks a "data" string, throws here, and the catch turns
                // that into the empty result.
                val result = response.body()!!.source().readString(Charset.defaultCharset())
                val jsonObject = JSONObject(result)
                val data = jsonObject.getString("data")
                return data
            } else {
                response.body()?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The empty string is the only failure value, so callers cannot tell a network error from
        // a non-success status.
        return ""
    }

    /**
     * Follows the same steps as getFaceActivationCode, against the getFaceActivationCodeDO
     * endpoint.
     */
    fun getFaceActivationCodeDO(): String{
        val request = Request.Builder()
            .url("http://${DeviceConfigV2.get().getString("servier")}/device/getFaceActivationCodeDO?mac=${DeviceUtils.getMac()}")
            .build()
        Log.d(TAG, "loadDeviceConfig: $request, mac: ${DeviceUtils.getMac()}")
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val result = response.body()!!.source().readString(Charset.defaultCharset())
                val jsonObject = JSONObject(result)
                val data =jsonObject.getString("data")
                return data
            } else {
                response.body()?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun updateFaceActivationCode(){
        val request = Request.Builder()
            .url("http://${DeviceConfigV2.get().getString("servier")}/device/updateFaceActivationCode?mac=${DeviceUtils.getMac()}")
            .build()
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // The body is consumed and dropped, and the method reports no outcome to its
                // caller.
                response.body()!!.source().readString(Charset.defaultCharset())
            } else {
                response.body()?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
