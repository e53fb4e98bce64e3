/*
 * Static helpers that read device facts: the default locale's language code, the package name and
 * the telephony device id.
 */
package com.lanralor.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class GDToolService {
    public static String getMobileLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPkName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device id, or null where the device does not give it (no permission, no telephony).
     */
    public static String getIMEI(Context context) {
        try {
            // A missing telephony service gives null. So does a RuntimeException, such as a
            // SecurityException when the permission is absent.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
