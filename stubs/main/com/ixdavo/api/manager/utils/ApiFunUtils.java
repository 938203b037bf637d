// Stand-in for the vendor SDK's ApiFunUtils: the install white lists and the OTA request, kept in memory
package com.ixdavo.api.manager.utils;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiFunUtils {
    /** The last OTA package path asked for. */
    public static volatile String otaPath;
    private static final List<String> whiteList = new CopyOnWriteArrayList<>();
    private static final List<String> whiteList2 = new CopyOnWriteArrayList<>();

    public static void sendOTAGoM(Context context, String path) {
        otaPath = path;
    }

    public static List<String> getWhitePakcageListInstalll(boolean second) {
        return second ? whiteList2 : whiteList;
    }

    public static int addWhitePakcageListInstalll(String pkg, boolean second) {
        getWhitePakcageListInstalll(second).add(pkg);
        return 0;
    }

    public static int deleteWhitePakcageListInstalll(String pkg, boolean second) {
        return getWhitePakcageListInstalll(second).remove(pkg) ? 0 : -1;
    }
}
