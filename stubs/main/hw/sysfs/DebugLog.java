// Stand-in for the hw.sysfs library's DebugLog: writes to android.util.Log while enabled
package hw.sysfs;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.d("hw.sysfs", msg);
        }
    }
}
