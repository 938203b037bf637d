/*
 * Listens for phone call state changes and reports a finished call. When the state returns to idle
 * and MyApp.currentCall is set, it clears that field. It then reads the newest call-log row for
 * its duration, builds a call record from the saved call and the duration, and uploads it on a
 * worker thread. The off-hook and ringing states are only logged.
 */
package link.qingzhou.wxphone;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.wxphone.model.CallReq;
import link.qingzhou.wxphone.model.VoipCallRecordsDO;
import link.qingzhou.wxphone.utils.RequestsRepo;

public class MyPhoneStateListener extends PhoneStateListener {
    private String TAG = this.getClass().getSimpleName();
    private Uri callUri = CallLog.Calls.CONTENT_URI;
    /**
     * Columns read from the call log; only the duration feeds the record, and the other three are
     * just logged.
     */
    private String[] columns = {
            CallLog.Calls.NUMBER,
            CallLog.Calls.DURATION,
            CallLog.Calls.DATE,
            CallLog.Calls.TYPE,
    };

    //通话状态改变时调用
    //其中state其值下面三种状态
    //TelephonyManager.CALL_STATE_IDLE: 无任何状态(空闲，通话结束)
    //TelephonyManager.CALL_STATE_OFFHOOK:接起电话状态(摘机)
    //TelephonyManager.CALL_STATE_RINGING:响铃状态(来电响铃)
    //incomingNumber其值为来电号码
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.d(TAG, "state:" + state);
        Log.d(TAG, "phoneNumber:" + incomingNumber);
        switch (state) {
            //通话结束的状态，通过通话记录读取本次通话时长并上报
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d(TAG, "进入空闲状态");
                // Kept in a local variable before the shared field is cleared, so the worker
                // thread still has the call, and a later idle event with no new call reports
                // nothing.
                CallReq currentCall = MyApp.currentCall;
                if (currentCall != null) {
                    Log.d(TAG, "通话结束，" + JSON.toJSONString(currentCall));
                    MyApp.currentCall = null;
                    try {
                        // An interrupt during the 100 ms pause becomes an unchecked exception,
                        // after currentCall has already been cleared, so that call is not
                        // reported.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // The default sort order is newest first, so moveToFirst gives the latest
                    // call-log entry; its number is not compared with the saved call.
                    final Cursor c = MyApp.getAppContext().getContentResolver().query(callUri, columns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
                    if (c != null && c.moveToFirst()) {
                        final String num = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)); // 号码
                        final int duration = c.getInt(c.getColumnIndex(CallLog.Calls.DURATION)); // 通话时长,单位为秒
                        final String type = c.getString(c.getColumnIndex(CallLog.Calls.TYPE));// 通话类型
                        final String date = c.getString(c.getColumnIndex(CallLog.Calls.DATE)); // 通话时间long
                        Log.d(TAG, "通话结束，号码：" + num);
                        Log.d(TAG, "通话结束，时长：" + duration);
                        Log.d(TAG, "通话结束，类型：" + type);
                        Log.d(TAG, "通话结束，时间：" + date);
                        // The upload runs off the listener's thread; the duration is taken from
                        // the cursor before the cursor is closed below.
                        new Thread(() -> {
                            VoipCallRecordsDO voipCallRecordsDO = buildVoipRecord(currentCall, duration);
                            RequestsRepo.INSTANCE.saveVoipRecord(voipCallRecordsDO);
                        }).start();
                    }
                    // The cursor is closed whether or not it had a row; with no row, no record is
                    // sent.
                    if (c != null) {
                        c.close();
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //回调接听状态
                Log.d(TAG, "进入通话状态");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                //有电话进来的状态
                Log.d(TAG, "进入响铃状态");
                break;
        }
    }

    /**
     * Maps the saved call onto a record ended now: any call type other than "voice", null
     * included, gives callType 1.
     */
    private VoipCallRecordsDO buildVoipRecord(CallReq currentCall, int duration) {
        VoipCallRecordsDO voipCallRecordsDO = new VoipCallRecordsDO();
        voipCallRecordsDO.setEndTime(new Date());
        voipCallRecordsDO.setCommunicateDuration(duration);
        voipCallRecordsDO.setCallerId(currentCall.getUserId());
        voipCallRecordsDO.setAnswerId(currentCall.getTargetId());
        voipCallRecordsDO.setIsSos(currentCall.getIsSos());
        // The phone id comes from the "deviceId" preference rather than from DeviceInfo.
        voipCallRecordsDO.setVoipPhoneId(SharedPreferencesUtils.getLong(MyApp.getAppContext(), "deviceId"));
        voipCallRecordsDO.setChargeType("card");
        voipCallRecordsDO.setCallType(!"voice".equals(currentCall.getType()) ? 1 : 0);
        voipCallRecordsDO.setChannelType(VoipCallRecordsDO.CHANNEL_TYPE_VOLTE);
        // A positive duration counts as connected (connectType 0) and links the payment, e.g.
        // payId "123" gives bill id 123; a duration of 0 gives connectType 1 with no bill id.
        if (duration > 0) {
            voipCallRecordsDO.setConnectType(0);
            voipCallRecordsDO.setCommunicateType("endVoip");
            if (currentCall.getPayId() != null) {
                voipCallRecordsDO.setBillOfPaymentId(Long.parseLong(currentCall.getPayId()));
            }
        } else {
            voipCallRecordsDO.setConnectType(1);
            voipCallRecordsDO.setCommunicateType("endVoip");
        }
        return voipCallRecordsDO;
    }
}
