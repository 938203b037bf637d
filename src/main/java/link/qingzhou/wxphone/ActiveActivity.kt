/*
 * Builds a test screen whose buttons each trigger one device-registration, signing, login or
 * mini-program launch step through Api, RequestsRepo or FrpcUtil. Most handlers post a start
 * toast, run the call on a new background thread, then post the result back with v.post so the
 * Toast is shown on the main thread. The buttons share no state: each click builds its own inputs
 * and reports only its own result, and nothing in this class orders one step before another.
 */
package link.qingzhou.wxphone

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tencent.wmpf.cli.model.WMPFStartAppParams
import kotlin.concurrent.thread
import link.qingzhou.common.utils.FrpcUtil
import link.qingzhou.wxphone.model.CallReq
import link.qingzhou.wxphone.utils.Api
import link.qingzhou.wxphone.utils.RequestsRepo

class ActiveActivity : AppCompatActivity() {

    val TAG = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active)
        findViewById<Button>(R.id.btn_addDevice).let {
                it.setOnClickListener { v ->
                    v.post {
                        Toast.makeText(this, "start addDevice", Toast.LENGTH_LONG).show()
                    }
                    Thread{
                        // When getAccessToken returns null, the safe call skips addDevice and the
                        // second let receives null, so the toast reads "success:null"; otherwise
                        // it shows whatever addDevice returned.
                        Api.getAccessToken()?.let { token -> RequestsRepo.addDevice(token) }.let {
                            // Toast must be created on a thread with a Looper, so the result is
                            // handed back to the view's UI thread rather than shown from this
                            // worker thread.
                            v.post {
                                Toast.makeText(this, "success:" + it, Toast.LENGTH_LONG).show()
                            }
                        }
                    }.start()
                }

        }
        findViewById<Button>(R.id.btn_deviceSign).let {
                it.setOnClickListener { v ->
                    v.post {
                        Toast.makeText(this, "start deviceSign", Toast.LENGTH_LONG).show()
                    }

                    Thread{
                        Api.getSignature().let {
                            v.post {
                                Toast.makeText(this, "success:" + it, Toast.LENGTH_LONG).show()
                            }
                        }
                    }.start()

                }

        }
        findViewById<Button>(R.id.btn_deviceActive).let {
                it.setOnClickListener {
                }

        }

        findViewById<Button>(R.id.btn_deviceActiveToMp).let {
                it.setOnClickListener { v ->
                    v.post {
                        Toast.makeText(this, "start deviceActiveToMp", Toast.LENGTH_LONG).show()
                    }
                    Thread{
                        // registerVoipDeviceWMPF yields an integer code; only 0 takes the success
                        // branch, and any other value is shown with the "error: " prefix and its
                        // number.
                        val res =  Api.registerVoipDeviceWMPF()

// 执行结果错误码
                        if (res == 0) {
                            v.post {
                                Toast.makeText(this, "success: "+res, Toast.LENGTH_LONG).show()
                            }
                        } else {
                            v.post {
                                Toast.makeText(this, "error: "+res, Toast.LENGTH_LONG).show()
                            }
                        }
                    }.start()
                }

        }

        findViewById<Button>(R.id.btn_startMiniApp_video).let {
                it.setOnClickListener {
                    Thread{
                        // Fills a CallReq with fixed sample ids, names, openId and payId; this
                        // button only builds the URL and does nothing with the result.
                        var r = CallReq()
                        r.userId=111
                        r.targetId=222
                        r.userName="111"
                        r.targetName="111"
                        r.openId="111"
                        r.payId="1"

                        Api.buildUrl(r)
                    }.start()


                }

        }
        findViewById<Button>(R.id.btn_startMiniApp).let {
                it.setOnClickListener { }

        }

        findViewById<Button>(R.id.btn_autoActive).let {
                it.setOnClickListener { v ->
                    v.post {
                        Toast.makeText(this, "loading..... ", Toast.LENGTH_LONG).show()
                    }
                    // kotlin.concurrent.thread starts the thread at once, so no start() call is
                    // needed; autoActive's outcome is not reported back to the screen.
                    thread {
                        Api.autoActive()
                    }

                }

        }

        findViewById<Button>(R.id.btn_bindDevice).let {
                it.setOnClickListener { Thread { }.start() }

        }
        findViewById<Button>(R.id.btn_login).let {
                it.setOnClickListener {
                    // authorize is called directly in the click handler on the main thread, so its
                    // returned code is available immediately for the toast.
                    var authorized =  Api.authorize()
                    Toast.makeText(this, "oauthCode $authorized", Toast.LENGTH_LONG).show()
                }

        }
        findViewById<Button>(R.id.btn_loginDev).let {
            it.setOnClickListener {
                Thread{

                    var r = CallReq()
                    r.userId=111
                    r.targetId=222
                    r.userName="111"
                    r.targetName="111"
                    r.openId="111"
                    r.payId="1"

                    // The URL built from the same sample request is passed straight into the
                    // launch call.
                    Api.buildUrl(r).let {

                        // Starts the mini-program at that URL with app type APP_TYPE_EXP.
                        Api.launchWxAppWmpf(it, WMPFStartAppParams.WMPFAppType.APP_TYPE_EXP)
                    }
                }.start()

            }
        }

        findViewById<Button>(R.id.btn_frp).let {
            it.setOnClickListener {
                Thread {
                    // Passes the application context from MyApp rather than this activity to
                    // startShell.
                    FrpcUtil.startShell(MyApp.getAppContext())
                }.start()

            }
        }
    }
}
