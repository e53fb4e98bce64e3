/*
 * Gives every lifecycle hook of IGDPluginChannel an empty body with the same signature, so a
 * subclass overrides only the events it reacts to and any other event is dropped silently. Apart
 * from _userID, which stays null until a subclass assigns it, the base keeps no state, and none of
 * its methods depend on call order.
 */
package com.lanralor.server;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of a channel: every activity_* call does nothing unless the channel overrides it.
 */
public class GDPluginChannelBase {
    /** The user id of the platform login; only a networked edition stores one. */
    protected String _userID;

    public void activity_onCreate(Activity activity, Bundle bundle) {}
    public void activity_onResume() {}
    public void activity_onStart() {}
    public void activity_onRestart() {}
    public void activity_onBackPressed() {}
    public void activity_onPause() {}
    public void activity_onStop() {}
    public void activity_onDestroy() {}
    public void activity_onNewIntent(Intent intent) {}
    public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void activity_onSaveInstanceState(Bundle outState) {}
    public void activity_onRestoreInstanceState(Bundle savedInstanceState) {}
    public void activity_onConfigurationChanged(Configuration newConfig) {}
    public void activity_onLowMemory() {}
    public void activity_onTrimMemory(int level) {}
    public void activity_onWindowFocusChanged(boolean hasFocus) {}
    public void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
