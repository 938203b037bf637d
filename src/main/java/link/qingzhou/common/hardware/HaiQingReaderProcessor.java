/*
 * Handles each chunk as a whole frame and turns it into hex text. If the text starts with
 * AA060101, the remaining hex is byte-reversed and posted on EventBus as a decimal card code for
 * ttyS3. Frames starting with AA060104 are accepted but post nothing, and all others are logged as
 * unusable.
 */
package link.qingzhou.common.hardware;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class HaiQingReaderProcessor implements IComReaderProcessor {
    private static final String TAG = "HaiQingReaderProcessor";

    @Override
    public void process(byte[] recData, int recLen) {

        String hexString = StringUtils.byteHexToSting(recData);
        if (hexString.startsWith("AA060101") || hexString.startsWith("AA060104")) {
            if (hexString.startsWith("AA060101")) {
                String hexcode = hexString.substring(8);
                // The code arrives low byte first, so 78563412 becomes 12345678, which is posted
                // as 305419896.
                hexcode = bigToSmallNew(hexcode);
                // A tail longer than 16 hex digits, or one holding non-hex characters, makes
                // parseLong throw NumberFormatException.
                Long code = Long.parseLong(hexcode, 16);
                Log.d(TAG, "read card : " + code);
                EventBus.getDefault().post(new EventRfidCodeReaded(String.valueOf(code), "ttyS3"));
            }
        } else {
            Log.i(TAG, "result: " + hexString + "不可用");
        }
    }

    // 按字节（两个十六进制字符）反转顺序，奇数长度时最后一位补 0
    public String bigToSmallNew(String bigStr) {
        if (TextUtils.isEmpty(bigStr)) {
            return "";
        }
        char[] bigArr = bigStr.toCharArray();
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < bigStr.length(); i++) {
            // i is also advanced here, so each pass reads the pair at i-1 and i; for "ABC" this
            // gives "AB", then "0C", returned as "0CAB".
            i++;
            if (bigStr.length() - 1 == i - 1) {
                arr.add("0" + bigArr[i - 1]);
                continue;
            }
            arr.add("" + bigArr[i - 1] + bigArr[i]);
        }
        StringBuffer smallStr = new StringBuffer();
        for (int i = arr.size() - 1; i >= 0; i--) {
            smallStr.append(arr.get(i));
        }
        return smallStr.toString();
    }
}
