/*
 * Reads two device identifiers: the IMEI, which depends on the phone-state permission and the API
 * level, and the Android ID from secure settings.
 */
package com.mb.adsdk.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /** The phone's IMEI, or "" where the app may not read it. */
    public static String getImei(Context context) {
        // checkPermission with this process's own pid and uid tests this app's grant. Without the
        // grant, no telephony call is made.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei is available from API 26 (O); older devices use getDeviceId. Either call may
            // return null, which becomes "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
