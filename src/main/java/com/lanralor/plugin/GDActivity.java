/*
 * Hosts the Unity player and relays each lifecycle, memory, result, permission, state and
 * configuration callback it overrides to GDGameService, always after the superclass has handled
 * it, so the service sees events in the order Android delivers them. Messages arriving at the
 * static GameSendMessageToSDK are logged and forwarded unchanged. The static currentActivity is
 * set in onCreate and cleared in onDestroy. An optional IActivityControlListener sees key and
 * generic motion events before Unity does.
 */
package com.lanralor.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.lib.GDGameService;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

@SuppressLint("NewApi")
public class GDActivity extends UnityPlayerActivity {
    /**
     * Non-null only between onCreate and onDestroy. onDestroy clears it unconditionally, so if a
     * second instance is created before the first is destroyed, the first one's onDestroy leaves
     * it null.
     */
    public static Activity currentActivity;

    /**
     * Static, so callers need no instance reference. The message is not parsed here.
     */
    public static void GameSendMessageToSDK(String message) {
        Log.i("Good321", "Android 收到来自 Unity 的消息：" + message);
        GDGameService.gameSendMsgToSDKBy(message);
    }

    /**
     * Sends the app to the background by starting the home screen. FLAG_ACTIVITY_NEW_TASK starts
     * the launcher in its own task rather than on top of this one.
     */
    public void CallHomeKey() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // A JSONException from the service's create hook is printed and not rethrown, so activity
        // creation still completes.
        try {
            GDGameService.activity_onCreate(this,savedInstanceState);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Log.d("GDActivity", "onPause enter super before");
        super.onPause();
        Log.d("GDActivity", "onPause enter super after");
        GDGameService.activity_onPause();
        Log.d("GDActivity", "onPause enter activity_onPause after");

    }

    @Override
    protected void onDestroy() {
        Log.d("GDActivity", "onDestroy enter super before");
        super.onDestroy();
        Log.d("GDActivity", "onDestroy enter super after");
        // Cleared before the service is notified, so the service's destroy handler already sees
        // null here.
        currentActivity = null;
        GDGameService.activity_onDestroy();
        Log.d("GDActivity", "onDestroy enter activity_onDestroy after");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GDGameService.activity_onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GDGameService.activity_onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GDGameService.activity_onTrimMemory(level);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDGameService.activity_onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GDGameService.activity_onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GDGameService.activity_onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GDGameService.activity_onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GDGameService.activity_onRestart();
        try {
            // Reads unity.version from the manifest meta-data. If it is absent, the version stays
            // an empty string.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String unityVersion = "";
            if (info != null && info.metaData != null) {
                unityVersion = info.metaData.getString("unity.version", "");
            }
            Log.d("GDActivity", "unityVersion:" + unityVersion);

            // Unity versions before 2020 need resume and focus to be triggered again after a restart
            String[] splits = unityVersion.split("\\.");
            // Only the major number is compared. For example, "2019.4.1" yields 2019, which is
            // below 2020, so resume and focus are replayed. An empty version splits to a single
            // empty string, parseInt throws, and the empty catch means nothing is replayed.
            if (splits.length > 0 && Integer.parseInt(splits[0]) < 2020) {
                Log.d("GDActivity", "unityVersion < 2020");
                // These calls go straight to the superclass, so GDGameService gets no second
                // resume or focus notification from this path.
                super.onResume();
                super.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GDGameService.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDGameService.activity_onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GDGameService.activity_onWindowFocusChanged(hasFocus);
    }

    /**
     * Null means all input goes straight to normal dispatch.
     */
    private IActivityControlListener mControlListener;

    public void setControlListener(IActivityControlListener pControlListener) {
        mControlListener = pControlListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        // A listener that returns true consumes the event and super is skipped. If it returns
        // false, normal dispatch runs.
        if (mControlListener != null && mControlListener.dispatchKeyEvent(pEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(pEvent);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent pEvent) {
        if (mControlListener != null && mControlListener.dispatchGenericMotionEvent(pEvent)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(pEvent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GDGameService.activity_onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GDGameService.activity_onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GDGameService.activity_onConfigurationChanged(newConfig);
    }
}
