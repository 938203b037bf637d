/*
 * Rebuilds card frames from serial chunks in a 30-byte buffer, starting over when chunks arrive
 * more than 100 ms apart. When exactly 7 bytes have gathered, hex characters 4 to 11 of the buffer
 * are read as a number. That number is posted on EventBus as a decimal card code for ttyS3.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class HRARfidReaderProcessor implements IComReaderProcessor {

    private static final String TAG = "HRARfidReaderProcessor";

    long lastTs = 0;
    int currentIndex = 0;
    byte[] data = new byte[30];

    @Override
    public void process(byte[] recData, int recLen) {
        if ((System.currentTimeMillis() - lastTs) > 100) {
            currentIndex = 0;
        }

        // A null chunk, a bad length or a chunk that would overflow the buffer resets the frame
        // instead of being copied.
        if (recData == null || recLen < 0 || recLen > recData.length
                || recLen > data.length - currentIndex) {
            Log.w(TAG, "discard frame, len: " + recLen);
            currentIndex = 0;
            lastTs = System.currentTimeMillis();
            return;
        }

        System.arraycopy(recData, 0, data, currentIndex, recLen);
        currentIndex += recLen;
        if (currentIndex == 7) {
            String hexString = StringUtils.byteHexToSting(data);
            // Bytes 2 to 5 in order, for example 00 12 D6 87, give 0012D687, which is posted as
            // 1234567.
            Long code = Long.parseLong(hexString.substring(4, 12), 16);
            Log.d(TAG, "code: " + code);
            EventBus.getDefault().post(new EventRfidCodeReaded(String.valueOf(code), "ttyS3"));
        }

        lastTs = System.currentTimeMillis();
    }
}
