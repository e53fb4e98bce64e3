/*
 * Declares the operations GDGameService forwards to a channel. Each String method matches one of
 * the function names gameSendMsgToSDKBy switches on, and the activity_* methods mirror its
 * lifecycle forwards. The activity_* signatures equal those of GDPluginChannelBase, so a class
 * that extends that base and implements this interface inherits no-op versions and overrides only
 * what it uses.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * A payment channel. Each String call gets the game's whole JSON message.
 */
public interface IGDPluginChannel {
    void login(String msg);
    void pay(String msg);
    void exit(String msg);
    void logout(String msg);
    void openUserCenter(String msg);
    void handleUserInfo(String userInfo);
    void updateUserInfo(String msg);
    void setToolBarVisible(String msg);
    /**
     * Takes an already parsed JSONObject, unlike the String methods, which receive the raw message
     * text.
     */
    void handleGetUserInfo(JSONObject result);

    void activity_onCreate(Activity activity, Bundle bundle);
    void activity_onResume();
    void activity_onStart();
    void activity_onRestart();
    void activity_onBackPressed();
    void activity_onPause();
    void activity_onStop();
    void activity_onDestroy();
    void activity_onNewIntent(Intent intent);
    void activity_onActivityResult(int requestCode, int resultCode, Intent data);
    void activity_onSaveInstanceState(Bundle outState);
    void activity_onRestoreInstanceState(Bundle savedInstanceState);
    void activity_onConfigurationChanged(Configuration newConfig);
    void activity_onLowMemory();
    void activity_onTrimMemory(int level);
    void activity_onWindowFocusChanged(boolean hasFocus);
    void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
