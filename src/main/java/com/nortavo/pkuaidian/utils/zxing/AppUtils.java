/*
 * Reads the running app's own display label and version name through PackageManager. Each method
 * returns null if looking up its own package throws NameNotFoundException.
 */
package com.nortavo.pkuaidian.utils.zxing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * Holder for static methods only; constructing it, even by reflection, throws.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getAppName(Context cxt) {
        String applicationName = null;
        PackageManager pm = cxt.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(cxt.getPackageName(), 0);
            // loadLabel turns the manifest's application label into displayable text.
            applicationName = pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    public static String getVersionName(Context cxt) {
        String versionName = null;
        try {
            // Flags 0 requests only basic package info; versionName itself can be null when the
            // manifest does not set it.
            versionName = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
