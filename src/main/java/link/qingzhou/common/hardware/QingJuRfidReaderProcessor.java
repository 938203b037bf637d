/*
 * Treats each received chunk as one frame. A 4-byte chunk is read as a little-endian card number
 * and posted on EventBus in decimal for ttyS1; chunks of other lengths are ignored.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class QingJuRfidReaderProcessor implements IComReaderProcessor {

    private static final String TAG = "QingJuRfidReaderProcessor";

    long lastTs = 0;
    int currentIndex = 0;
    byte[] data = new byte[30];

    @Override
    public void process(byte[] recData, int recLen) {
        if ((System.currentTimeMillis() - lastTs) > 100) {
            currentIndex = 0;
        }

        // The buffer is replaced by the incoming array, so each call is judged on its own chunk
        // alone.
        data = recData;
        currentIndex = recData.length;
        if (currentIndex == 4) {
            // Bytes 87 D6 12 00 are reversed to 0012D687 and posted as 1234567.
            String hexString = StringUtils.byteHexToSting(new byte[]{data[3], data[2], data[1], data[0]});
            Long code = Long.parseLong(hexString.substring(0, 8), 16);
            Log.d(TAG, "code: " + code);
            EventBus.getDefault().post(new EventRfidCodeReaded(String.valueOf(code), "ttyS1"));
        }

        lastTs = System.currentTimeMillis();
    }
}
