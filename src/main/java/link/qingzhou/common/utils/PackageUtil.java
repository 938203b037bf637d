package link.qingzhou.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import link.qingzhou.common.web.QzVersion;

public class PackageUtil {
    /** The package prefix of this family of apps. */
    private static final String QZ_PACKAGE_PREFIX = "link.qingzhou";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps this app's version facts (branch, build time, commit, web version) in its preferences.
     */
    public static void saveVersionSp(Context context, QzVersion version) {
        SharedPreferencesUtils.get(context).edit().putString("qzVersion", JSON.toJSONString(version)).apply();
    }

    /**
     * The installed apps of this family with their names and versions.
     */
    public static List<QzVersion> getInstalledQzAppVers(Context context) {
        PackageManager pm = context.getPackageManager();
        List<QzVersion> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (!info.packageName.startsWith(QZ_PACKAGE_PREFIX)) {
                continue;
            }
            QzVersion version = new QzVersion();
            version.setPackageName(info.packageName);
            version.setVersion(info.versionName);
            version.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
            list.add(version);
        }
        return list;
    }
}
