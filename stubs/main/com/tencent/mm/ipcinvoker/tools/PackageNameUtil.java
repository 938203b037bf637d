// Stand-in for IPCInvoker's PackageNameUtil: the package a process name belongs to ("pkg:sub" -> "pkg").
package com.tencent.mm.ipcinvoker.tools;

import android.text.TextUtils;

public final class PackageNameUtil {
    private PackageNameUtil() {
    }

    /** Uses fallbackProcessName when processName is empty. */
    public static String fromProcessName(String processName, String fallbackProcessName) {
        String name = TextUtils.isEmpty(processName) ? fallbackProcessName : processName;
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }
}
