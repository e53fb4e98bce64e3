/*
 * Static holder whose Application reference GDLog.getUUID needs for its preferences.
 */
package com.lanralor.plugin;

import android.app.Application;

/**
 * Holds the running Application, set by GDExtendApplication.onCreate.
 */
public class GDApplication {
    public static Application Instance;
}
