/*
 * Forwards Android activity lifecycle callbacks and JSON messages from the game to one shared
 * IGDPluginChannel held in a static field. application_onCreate must run first, after
 * GDPluginService.init has built the channel, because every other method uses that field and
 * throws NullPointerException while it is null. Game messages are parsed only far enough to read
 * their "function" name, and the channel receives the original string unchanged.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanralor.base.utils.GDPluginService;
import com.lanralor.server.log.GDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the activity's lifecycle and the game's messages on to the channel.
 */
public class GDGameService {
    /**
     * Copied once from GDPluginService.channel, so a later reassignment there is not seen here
     * until application_onCreate runs again.
     */
    private static IGDPluginChannel channel;

    public static void application_onCreate(Application application) {
        channel = GDPluginService.channel;
        // getClass on a null channel throws here, so a missing GDPluginService.init shows up at
        // application start rather than at the first game message.
        GDLog.log("application_onCreate, channel " + channel.getClass().getName());
    }

    public static void activity_onCreate(Activity activity, Bundle bundle) throws JSONException {
        channel.activity_onCreate(activity, bundle);
    }

    public static void activity_onResume() { channel.activity_onResume(); }
    public static void activity_onStart() { channel.activity_onStart(); }
    public static void activity_onRestart() { channel.activity_onRestart(); }
    public static void activity_onBackPressed() { channel.activity_onBackPressed(); }
    public static void activity_onPause() { channel.activity_onPause(); }
    public static void activity_onStop() { channel.activity_onStop(); }
    public static void activity_onDestroy() { channel.activity_onDestroy(); }
    public static void activity_onNewIntent(Intent intent) { channel.activity_onNewIntent(intent); }
    public static void activity_onSaveInstanceState(Bundle outState) { channel.activity_onSaveInstanceState(outState); }
    public static void activity_onConfigurationChanged(Configuration newConfig) { channel.activity_onConfigurationChanged(newConfig); }
    public static void activity_onLowMemory() { channel.activity_onLowMemory(); }
    public static void activity_onTrimMemory(int level) { channel.activity_onTrimMemory(level); }
    public static void activity_onWindowFocusChanged(boolean hasFocus) { channel.activity_onWindowFocusChanged(hasFocus); }

    public static void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.activity_onActivityResult(requestCode, resultCode, data);
    }

    public static void activity_onRestoreInstanceState(Bundle savedInstanceState) {
        channel.activity_onRestoreInstanceState(savedInstanceState);
    }

    public static void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        channel.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls the channel method named by the message's "function" with the whole message.
     */
    public static void gameSendMsgToSDKBy(String msg) {
        String function;
        try {
            // getString throws JSONException both for text that is not JSON and for JSON without a
            // "function" key. So {"action":"get"} takes the same logged-and-dropped path as "not
            // json".
            function = new JSONObject(msg).getString("function");
        } catch (JSONException e) {
            GDLog.log("bad message from the game: " + msg);
            return;
        }
        // Names match case-sensitively: {"function":"pay","money":"6"} calls channel.pay with that
        // full string, while "Pay" falls to default and is only logged.
        switch (function) {
            case "login": channel.login(msg); break;
            case "pay": channel.pay(msg); break;
            case "exit": channel.exit(msg); break;
            case "logout": channel.logout(msg); break;
            case "openUserCenter": channel.openUserCenter(msg); break;
            case "handleUserInfo": channel.handleUserInfo(msg); break;
            case "updateUserInfo": channel.updateUserInfo(msg); break;
            case "setToolBarVisible": channel.setToolBarVisible(msg); break;
            default: GDLog.log("unknown function from the game: " + function);
        }
    }
}
