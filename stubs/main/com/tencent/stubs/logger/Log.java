// Stand-in for the vendor logger com.tencent.stubs.logger.Log, over android.util.Log; the message is a format when arguments follow.
package com.tencent.stubs.logger;

public final class Log {
    private Log() {
    }

    private static String text(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, text(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, text(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, text(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, text(format, args));
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
