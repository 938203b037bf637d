/*
 * Tests that PhoneListenerService, once a call goes off-hook and then idle, posts the call held in
 * MyApp.currentCall to /voipCallRecords/save with the duration from the call log, and then clears
 * currentCall. A provider registered under the CallLog authority answers every query with the same
 * single row, so the duration saved must be its 42. The backend records what it receives, and the
 * test polls it until the save shows up.
 */
package link.qingzhou.wxphone.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import link.qingzhou.TestEnv;
import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.model.CallReq;
import stub.backend.SchoolBackend;

/** When a call ends, the call that /device/call kept is saved as a VoIP record with the call log's duration. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListenerServiceTest {
    /**
     * Started once, before any test in the class; it keeps the bodies posted to each path.
     */
    static SchoolBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestEnv.backend();
    }

    /** The phone's call log, newest first: the call that just ended lasted 42 s. */
    public static class CallLogProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection and order and returns one row under whatever columns the
         * caller names. The four values fit only a caller asking for number, duration, date and
         * type in that order.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"10086", 42, System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCallThatEndsIsSavedWithItsDuration() throws Exception {
        // Registered before the service is created, so any call-log query the service makes
        // reaches this provider.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.buildService(PhoneListenerService.class).create();
        CallReq call = new CallReq();
        call.setUserId(1001);
        call.setTargetId(7);
        call.setType("video");
        // The service reads the call to save from this static field.
        MyApp.currentCall = call;

        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Off-hook followed by idle is the sequence of a call that ended; the save is awaited only
        // after both.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        TestEnv.waitFor(() -> !backend.received("/voipCallRecords/save").isEmpty());
        JSONObject record = JSON.parseObject(backend.received("/voipCallRecords/save").get(0));
        assertEquals(42, record.getIntValue("communicateDuration"));
        assertEquals(1001, record.getIntValue("callerId"));
        assertEquals(7, record.getIntValue("answerId"));
        // The call type "video" is posted as callType 1.
        assertEquals(1, record.getIntValue("callType"));
        // Cleared once the record is saved, so the same call is not kept for the next one.
        assertEquals(null, MyApp.currentCall);
    }
}
