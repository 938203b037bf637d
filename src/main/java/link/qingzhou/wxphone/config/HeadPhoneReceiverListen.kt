package link.qingzhou.wxphone.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import link.qingzhou.common.eventbus.EventToHome
import link.qingzhou.wxphone.utils.Api
import org.greenrobot.eventbus.EventBus

/**
 * The handset's broadcasts (HaiQingSDK.listenHeadStatus): putting it down ends the call in the
 * mini program and takes the page home.
 */
class HeadPhoneReceiverListen {
    val mHeadphoneReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "handset: ${intent.action}")
            if (intent.action == "android.sys.assist.action.HEADPHONE_PUT_DOWN") {
                Api.closeWxaApp("")
                EventBus.getDefault().post(EventToHome())
            }
        }
    }

    companion object {
        const val TAG = "HeadPhoneReceiver"
    }
}
