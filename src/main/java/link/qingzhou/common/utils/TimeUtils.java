package link.qingzhou.common.utils;

public class TimeUtils {
    /** 2020-01-01 00:00 UTC: a clock before it has not been set since the device booted. */
    private static final long MIN_VALID_TIME = 1577836800000L;

    public static boolean currentTimeValid() {
        return System.currentTimeMillis() > MIN_VALID_TIME;
    }
}
