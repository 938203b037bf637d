/*
 * Wraps the WMPF client SDK: it boots the SDK with the device identity, activates the device, logs
 * in, launches or closes the mini program, pushes a global config and registers the device for
 * VoIP. Most SDK calls go through invokeWMPFApi, which hands them to WMPFUtil.execute and turns
 * any exception into a log line and a toast, so callers get no result back. autoActive runs the
 * full setup in order (access token, device registration, signature, WMPF activation, VoIP
 * registration, launch check) and stores each step number from 1 to 5 under activeStatus. The
 * access token and signature are read from SharedPreferences first and fetched from RequestsRepo
 * only when missing.
 */
package link.qingzhou.wxphone.utils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.aliyun.alink.linksdk.tools.ThreadTools
import com.tencent.mm.ipcinvoker.IPCInvokeCallbackEx
import com.tencent.wmpf.app.WMPFBoot
import com.tencent.wmpf.cli.api.WMPF
import com.tencent.wmpf.cli.api.WMPFAccountApi
import com.tencent.wmpf.cli.model.WMPFDevice
import com.tencent.wmpf.cli.model.WMPFStartAppParams
import com.tencent.wmpf.cli.task.TaskError
import com.tencent.wmpf.cli.task.IPCInvokerTask_InitGlobalConfig
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse
import com.tencent.wmpf.cli.api.WMPFApiException
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse

import io.reactivex.Single

import kotlin.jvm.JvmStatic

import link.qingzhou.common.utils.DeviceUtils
import link.qingzhou.common.utils.SharedPreferencesUtils
import link.qingzhou.common.utils.StringUtils
import link.qingzhou.common.utils.ToastUtils
import link.qingzhou.wxphone.MyApp
import link.qingzhou.wxphone.model.CallReq

import org.json.JSONObject

object Api {
    /**
     * Used both as the log tag and as the key under which the invoke token is stored in the
     * InvokeTokenHelper preferences.
     */
    private const val TAG = "Demo.Api"


    /**
     * A null response counts as failure, and so does any nonzero errCode; for example, errCode -1
     * gives false.
     */
    fun isSuccess(response: WMPFResponse?): Boolean {
        return (response != null) && (response.baseResponse.errCode == 0)
    }

    fun init(context: Application) {
        // An empty or null DeviceInfo.signature falls back to RequestsRepo. The fetched value is
        // not written back to DeviceInfo, so each init with an empty signature fetches it again.
        var signature = DeviceInfo.signature
        if (TextUtils.isEmpty(DeviceInfo.signature)) {
            signature = RequestsRepo.getSignature()
        }
        val devInfo = WMPFDevice(
            "YOUR_HOST_APP_ID",
            DeviceInfo.productId,
            DeviceInfo.keyVersion,
            DeviceInfo.deviceId,
            signature
        )
        Log.d(TAG, "initwmpf: " + devInfo.toString())
        // The activation query below runs only after the SDK has been booted with devInfo.
        WMPFBoot.init(context, devInfo)
        //自动判断是否激活，没有激活则进行激活
        val wmpfActivated = WMPF.getInstance().deviceApi.isDeviceActivated
        Log.i(TAG, "wmpfActivated: $wmpfActivated")
        if (!wmpfActivated) {
            // Activation is queued through invokeWMPFApi, so init returns before activation has
            // finished.
            activiDeviceWMPF()
        }
    }

    fun activiDeviceWMPF() {
        // activateDevice and disableButton run in the same queued task. If activateDevice throws,
        // disableButton is skipped and an "active 失败" toast is shown.
        invokeWMPFApi("active", object : Runnable {
            override fun run() {
                WMPF.getInstance().deviceApi.activateDevice()
                disableButton()
            }
        })
    }

    @Throws(Exception::class)
    private fun getInvokeToken(): String {
        // Throws when the SDK has no app context, that is, before init. With no saved token, the
        // stored default "" is returned.
        return WMPFBoot.getAppContext()
            ?.let {
                val sp = it.getSharedPreferences(
                    "InvokeTokenHelper",
                    Context.MODE_PRIVATE
                )
                sp.getString(TAG, "")
            }
            ?: throw Exception("need invoke Api.Init")
    }

    @Throws(Exception::class)
    private fun initInvokeToken(invokeToken: String) {
        // The token is persisted first. WMPFIPCInvoker only receives it if the context lookup did
        // not throw.
        WMPFBoot.getAppContext()
            ?.let {
                val sp = it.getSharedPreferences(
                    "InvokeTokenHelper",
                    Context.MODE_PRIVATE
                )
                val editor = sp?.edit()
                editor?.putString(TAG, invokeToken)?.apply()
            }
            ?: throw Exception("need invoke Api.Init")
        WMPFIPCInvoker.initInvokeToken(invokeToken)
    }

    /**
     * Carries a TaskError through RxJava's onError so that subscribers can read the SDK's errType,
     * errCode and errMsg.
     */
    class TaskErrorException(val taskError: TaskError) : Exception() {
        override fun toString(): String {
            return "TaskErrorException(taskError=$taskError)"
        }
    }

    fun createTaskError(response: WMPFResponse?): TaskError {
        // A null response becomes TaskError(1, -1, "response is null"). Otherwise the three
        // baseResponse fields are copied as they are.
        return response?.let {
            TaskError(
                response.baseResponse.errType,
                response.baseResponse.errCode,
                response.baseResponse.errMsg
            )
        } ?: TaskError(1, -1, "response is null")
    }


    /**
     * Returns true at once, before login has run. The login result is only logged, from the
     * background task.
     */
    fun authorize(needOauthCode: Boolean = false): Boolean {
        val wmpfAccountApi = WMPF.getInstance().accountApi
        invokeWMPFApi("login", object : Runnable {
            override fun run() {
                Log.i(TAG, ": ${wmpfAccountApi.login(WMPFAccountApi.WMPFLoginUIStyle.FLOAT_WINDOW)}")
            }
        })
        return true

    }

    /**
     * Runs on the caller's thread, unlike the invokeWMPFApi wrappers. It returns true only when
     * launchMiniProgram does not throw, so a true result says nothing about the mini program's own
     * state.
     */
    fun launchWxAppWmpf(
        path: String,
        appType: WMPFStartAppParams.WMPFAppType = WMPFStartAppParams.WMPFAppType.APP_TYPE_RELEASE
    ): Boolean {
        try {
            WMPF.getInstance().miniProgramApi.launchMiniProgram(
                WMPFStartAppParams(
                    "YOUR_MINI_PROGRAM_APP_ID",
                    path,
                    appType
                )
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "launchWxAppWmpf:", e)
        }
        return false
    }

    @JvmStatic
    fun closeWxaApp(appId: String): Boolean {
        // The close is queued, so the true result does not depend on whether closing succeeded.
        invokeWMPFApi("closeWxaApp", object : Runnable {
            override fun run() {
                WMPF.getInstance()
                    .miniProgramApi.closeWxaApp("YOUR_MINI_PROGRAM_APP_ID", false)
            }
        })
        return true
    }


    fun initGlobalConfig() {
        invokeWMPFApi("initGlobalConfig", object : Runnable {
            override fun run() {
                WMPF.getInstance().settingApi
            }
        })
    }


    fun initGlobalConfig(config: String): Single<WMPFInitGlobalConfigResponse> {
        // Nothing is sent until the Single is subscribed. Each subscription builds and dispatches
        // a new request.
        return Single.create<WMPFInitGlobalConfigResponse> { emitter ->
            val req = WMPFInitGlobalConfigRequest()
            req.baseRequest = WMPFBaseRequestHelper.checked()
            req.globalConfigJson = config
            if (!WMPFIPCInvoker.invokeAsync(
                    req, IPCInvokerTask_InitGlobalConfig::class.java,
                    object : IPCInvokeCallbackEx<WMPFInitGlobalConfigResponse> {
                        override fun onCallback(response: WMPFInitGlobalConfigResponse) {
                            // Success requires a non-null response with errCode 0. Any other
                            // response fails with TaskErrorException.
                            if (isSuccess(response)) {
                                emitter.onSuccess(response)
                            } else {
                                emitter.onError(TaskErrorException(createTaskError(response)))
                            }
                        }

                        override fun onBridgeNotFound() {
                            emitter.onError(Exception("bridge not found"))

                        }

                        override fun onCaughtInvokeException(exception: Exception?) {
                            if (exception != null) {
                                emitter.onError(exception)
                            } else {
                                // A null exception is replaced so that subscribers always receive
                                // an error carrying a message.
                                emitter.onError(Exception("null"))

                            }
                        }
                    })) {
                // When invokeAsync reports false, the Single fails at once with this message.
                emitter.onError(Exception("invoke initGlobalConfig fail"))
            }
        }
    }

    fun disableButton() {
        // Sends {"closeButtonActionType":10,"reloadButtonActionType":1}. Both subscriber handlers
        // are empty, so success and failure are both dropped silently.
        val jsonConfig = JSONObject()
        jsonConfig.put("closeButtonActionType", 10)
        jsonConfig.put("reloadButtonActionType", 1)
        initGlobalConfig(jsonConfig.toString()).subscribe({

        }, {
        })
    }


    @JvmStatic
    public fun checkPermission(context: Context): Boolean {
        // True only on API 23 or later with all six permissions granted. Below API 23 it returns
        // false without checking anything.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestPermission(context: Activity) {
        try {
            // Requests all six permissions with request code 0. The answer arrives in the
            // Activity's onRequestPermissionsResult, and any exception thrown here is swallowed.
            ActivityCompat.requestPermissions(
                context,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
                ), 0
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Access_Token 有有效期
     * 本地保存,
     * 先取本地的access_token,没有再取服务器的token
     */

    fun getAccessToken(): String? {
        //如果本地token过期需要取服务器
        val preferences: SharedPreferences = SharedPreferencesUtils.get(MyApp.getAppContext())
        var access_token: String? = preferences.getString("access_token", "")
        val tokenTs: Long = preferences.getLong("timestamp", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        // The stored timestamp is treated as an expiry time. For example, timestamp 1000 and now
        // 2000 give -1000 ≤ 0, so a refetch happens, and the default 0 always forces one. The
        // fetched token is not saved here.
        if (StringUtils.isEmpty(access_token) || tokenTs - currentTimeMillis <= 0) {
            // Both keys are removed before the fetch, so a failed fetch leaves no stale entry
            // behind.
            val edit = preferences.edit()
            edit.remove("access_token")
            edit.remove("timestamp")
            edit.apply()
            access_token = RequestsRepo.getAccessToken()

        }
        return access_token
    }

    fun getSignature(): String? {
        var signature = SharedPreferencesUtils.get(MyApp.getAppContext()).getString("deviceToken", "")
        if (StringUtils.isEmpty(signature)) {
            // The copy saved under deviceToken has its tabs, CRs and LFs removed. The string
            // returned on this call is the value exactly as fetched.
            signature = RequestsRepo.getSignature()
            SharedPreferencesUtils.get(MyApp.getAppContext()).edit()
                .putString("deviceToken", signature?.replace("[\\t\\r\\n]".toRegex(), "")).apply()

        }
        return signature
    }

    fun getCallerTicket(): String {
        return RequestsRepo.getCallerTicket()
    }

    fun registerVoipDeviceWMPF(): Int {
        // Runs synchronously on the caller's thread. autoActive treats a returned code of 0 as
        // success.
        val snTicket = RequestsRepo.getSnTicket()
        val wmpf = WMPF.getInstance()
        val resp =
            wmpf.miniProgramDeviceApi.registerMiniProgramDevice(
                "YOUR_MINI_PROGRAM_APP_ID",
                "YOUR_MODEL_ID",
                DeviceInfo.deviceId,
                snTicket
            )
        val code = resp.code
        Log.d(TAG, "registerVoipDeviceWMPF: $code msg:${resp.errMsg}")
        return code
    }


    //拼接url
    fun buildUrl(req: CallReq): String {
        // Each call fetches a new caller ticket from RequestsRepo.
        val callerTicket = getCallerTicket()
        val sn = DeviceInfo.deviceId
        val userName = req.userName
        val openId = req.openId
        val type = req.type
        val modelId = "YOUR_MODEL_ID"
        val userId = req.userId
        val targetId = req.targetId
        val payId = req.payId
        val callerPhone = DeviceUtils.getDeviceId(MyApp.getAppContext())
        val timeLimit = req.timeLimit
        val isSos = req.isSos
        // Values are joined into the query string as they are. The deviceId parameter carries
        // DeviceUtils' id for this phone, while sn carries DeviceInfo.deviceId.
        return "pages/tocall/tocall" +
                "?voipToken=${callerTicket}" +
                "&sn=${sn}" +
                "&callName=${userName}" +
                "&openId=${openId}" +
                "&listener=${req.targetName}" +
                "&type=${type}" +
                "&modelId=${modelId}" +
                "&userId=${userId}" +
                "&targetId=${targetId}" +
                "&payId=${payId}" +
                "&deviceId=${callerPhone}" +
                "&timeLimit=${if (isSos == 1) 20 else timeLimit}" +
                "&isSos=$isSos"

    }

    /**
     * Each step must succeed before the next one starts. The first failure returns false and
     * leaves activeStatus at the last completed step; for example, a failed signature leaves it at
     * 1. activeStatus is not reset at the start, so a value from an earlier run stays until step 1
     * succeeds again.
     */
    fun autoActive(): Boolean {
        ToastUtils.show("进入激活流程,请稍等")
        ToastUtils.show("获取access_token")
        Log.d(TAG, "获取access_token")
        val accessToken = getAccessToken()
        Log.d(TAG, "设备登记")
        ToastUtils.show("正在进行设备登记,请稍等")
        // A null token skips addDevice. The resulting null is not "ok", so it takes the failure
        // branch.
        val added = accessToken?.let { RequestsRepo.addDevice(it) }
        if ("ok" == added) {
            Log.d(TAG, "设备登记成功")
            ToastUtils.show("设备登记成功")
            updateActiveStatus(1)
        } else {
            ToastUtils.show("设备登记失败")
            return false
        }
        Log.d(TAG, "设备签名")
        ToastUtils.show("正在进行设备签名,请稍等")
        val signature: String? = getSignature()
        if (!StringUtils.isEmpty(signature)) {
            Log.d(TAG, "设备签名成功")
            ToastUtils.show("设备签名成功:$signature")
            updateActiveStatus(2)
        } else {
            ToastUtils.show("设备签名失败")
            return false
        }
        Log.d(TAG, "wmpf激活")
        ToastUtils.show("正在进行wmpf激活,请稍等")
        val wmpf = WMPF.getInstance()
        val deviceApi = wmpf.deviceApi
        try {
            // This call is made directly rather than through invokeWMPFApi, so an exception here
            // becomes a false return instead of a toast from the background task.
            deviceApi.activateDevice()
        } catch (e: Exception) {
            Log.d(TAG, "wmpf激活失败")
            ToastUtils.show("wmpf激活失败")
            return false
        }
        Log.d(TAG, "wmpf激活成功")
        ToastUtils.show("wmpf激活成功,请稍等")
        updateActiveStatus(3)
        Log.d(TAG, "注册voip")
        ToastUtils.show("正在进行voip激活,请稍等")
        if (registerVoipDeviceWMPF() == 0) {
            Log.d(TAG, "注册voip成功")
            ToastUtils.show("注册voip成功")
            updateActiveStatus(4)
        } else {
            Log.d(TAG, "注册voip失败")
            ToastUtils.show("注册voip失败")
            return false
        }
        Log.d(TAG, "打开小程序校验状态")
        ToastUtils.show("即将打开小程序校验状态")
        // Launches with an empty path. Success only means that the launch call did not throw.
        if (launchWxAppWmpf("", WMPFStartAppParams.WMPFAppType.APP_TYPE_RELEASE)) {
            updateActiveStatus(5)
            Log.d(TAG, "打开成功")
        } else {
            Log.d(TAG, "校验失败")
            return false
        }
        return true
    }

    fun updateActiveStatus(value: Int) {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        val edit = SharedPreferencesUtils.get(MyApp.getAppContext()).edit()
        edit.putInt("activeStatus", value)
        edit.apply()
    }

    fun closeMiniApp() {
    }

    fun invokeWMPFApi(name: String, runnable: Runnable) {
        // With verbose false a success is silent, and only failures produce a toast.
        invokeWMPFApi(name, false, runnable)
    }

    fun invokeWMPFApi(name: String, verbose: Boolean, runnable: Runnable) {
        WMPFUtil.execute(object : Runnable {
            override fun run() {
                // Both catch branches behave the same. Throwables that are not Exceptions are not
                // caught here.
                try {
                    runnable.run()
                    if (verbose) {
                        showOk("$name 成功")
                    }
                } catch (ex: WMPFApiException) {
                    showFail("$name 失败", ex)
                } catch (ex: Exception) {
                    showFail("$name 失败", ex)
                }
            }
        })
    }

    fun showOk(message: String) {
        // Logging happens on the calling thread. The toast goes through ThreadTools.runOnUiThread
        // because the caller may be a background task started by invokeWMPFApi.
        Log.i(TAG, message)
        ThreadTools.runOnUiThread {
            Toast.makeText(
                MyApp.getAppContext(),
                message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showFail(message: String, e: Throwable?) {
        var msg = message
        if (e != null) {
            // The toast appends the exception text, for example "login 失败: timeout", or "login 失败:
            // null" when the message is null. The log line keeps only the plain message.
            msg = message + ": " + e.message
        }
        Log.i(TAG, message)
        ThreadTools.runOnUiThread {
            Toast.makeText(
                MyApp.getAppContext(),
                msg,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
