/*
 * Writes debug lines to logcat under the tag GDLog and keeps a per-install random id in the gdsdk
 * preferences.
 */
package com.lanralor.server.log;

import android.content.SharedPreferences;
import android.util.Log;

import com.lanralor.plugin.GDApplication;

import java.util.UUID;

public class GDLog {
    private static final String TAG = "GDLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * A random UUID made on the first call and kept for the install.
     */
    public static String getUUID() {
        // Needs GDApplication.Instance to be set; mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = GDApplication.Instance.getSharedPreferences("gdsdk", 0);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory value is updated at once, so
            // the next call returns the same id.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
