/*
 * Filters Android logging by tag: error logs always pass, while debug and info logs are written
 * only for the four tags registered in a static list. Disabled calls return 0 instead of a byte
 * count.
 */
package link.qingzhou.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class QLog {

    public static final String TAG_DETECT = "face-detect";
    public static final String TAG_DETECT_FAIL = "face-detect-fail"; //识别失败的消息
    public static final String TAG_ENGINE_ERR = "engine-error"; //引擎错误
    public static final String TAG_ENGINE_MAIN = "engine-main";

    /**
     * Holds the tags for which d and i produce output; filled once when the class loads.
     */
    private static List<String> logItems = new ArrayList<>();

    static {
        logItems.add(TAG_DETECT);
        logItems.add(TAG_ENGINE_ERR);
        logItems.add(TAG_DETECT_FAIL);
        logItems.add(TAG_ENGINE_MAIN);
    }

    private static boolean needLog(String tag){
        return logItems.contains(tag);
    }

    /**
     * Never filtered, whatever the tag.
     */
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    /**
     * For example, d("other", msg) writes nothing and returns 0, while d(TAG_DETECT, msg) goes to
     * Log.d.
     */
    public static int d(String tag, String msg) {
        if (needLog(tag)){
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (needLog(tag)){
            return Log.i(tag, msg);
        }
        return 0;
    }


}
