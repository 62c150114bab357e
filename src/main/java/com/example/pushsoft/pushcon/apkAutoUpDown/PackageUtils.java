package com.example.pushsoft.pushcon.apkAutoUpDown;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本信息: the installed version, read as a number, and the comparison with the server's.
 */
public class PackageUtils {
    private PackageInfo packageInfo;

    public PackageUtils(Context context) throws PackageManager.NameNotFoundException {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public Double getversionName() {
        return Double.valueOf(packageInfo.versionName);
    }

    //新版本号大于当前版本号时需要更新
    public boolean isUpgradversion(Double oldVersion, Double newVersion) {
        return newVersion > oldVersion;
    }
}
