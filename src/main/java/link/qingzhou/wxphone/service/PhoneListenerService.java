/*
 * Keeps a call-state listener registered with the system telephony service for as long as this
 * service lives: onCreate subscribes the listener to call-state changes and onDestroy unsubscribes
 * the same instance.
 */
package link.qingzhou.wxphone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.MyPhoneStateListener;

public class PhoneListenerService extends Service {
    private TelephonyManager telephonyManager;
    private MyPhoneStateListener myPhoneStateListener;
    private String TAG = this.getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields a plain Binder with no methods, so a bound client gets only the
        // connection, which keeps the service and its listener alive.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (myPhoneStateListener == null) {
            myPhoneStateListener = new MyPhoneStateListener();
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) MyApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Unsubscribing needs the same listener object that was registered, and LISTEN_NONE stops
        // every event for it.
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
