/*
 * Asks the system for the location state and for the app's own version name.
 */
package com.rennovia.taixinyi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class AppUtils {

    /**
     * BLE scans need location: true when GPS or network location is on.
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so turning off GPS alone does not make this false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup returns an empty string instead of throwing.
            return "";
        }
    }
}
