// Stand-in for the hw.sysfs library's ShellExecutor: records each command and runs none; setprop/getprop use the system properties
package hw.sysfs;

import android.content.Context;
import android.os.SystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellExecutor {
    /** Every command asked for, in order. */
    public static final List<String> commands = new CopyOnWriteArrayList<>();

    public interface CommandCallback {
        void onSuccess(String output);

        void onFailure(int code, String error);

        void onProgress(String output);
    }

    /** Answers at once, on the caller's thread; a null callback hears nothing. */
    public static void execute(Context context, String cmd, CommandCallback callback) {
        commands.add(cmd);
        String[] args = cmd.trim().split("\\s+");
        String output = "";
        if (args[0].equals("setprop") && args.length == 3) {
            SystemProperties.set(args[1], args[2]);
        } else if (args[0].equals("getprop") && args.length == 2) {
            output = SystemProperties.get(args[1]);
        }
        if (callback != null) {
            callback.onProgress(output);
            callback.onSuccess(output);
        }
    }
}
