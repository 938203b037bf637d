/*
 * Diagnostic screen that shows the device id and code of each badge read instead of posting it.
 */
package link.qingzhou.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import link.qingzhou.common.R;

public class RfidDebug extends RfidReaderActivity {
    TextView deviceId;
    TextView code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfid_debug);
        deviceId = findViewById(R.id.device_id);
        code = findViewById(R.id.code);
    }


    /**
     * Replaces the parent's EventBus post, so reads on this screen reach no subscribers.
     */
    @Override
    protected void onRfidRead(String oriCode, int did) {
        deviceId.setText(String.valueOf(did));
        code.setText(oriCode);
    }
}
