// Stand-in for SuperSDK: the lifecycle calls that the channel makes, each logged.
package com.supersdk.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SuperSDK {
    public static final Lifecycle lifecycle = new Lifecycle();

    public static class Lifecycle {
        private static void log(String call) {
            Log.i("SuperSDK", "lifecycle." + call);
        }

        public void onResume() { log("onResume"); }
        public void onStart() { log("onStart"); }
        public void onRestart() { log("onRestart"); }
        public void onPause() { log("onPause"); }
        public void onStop() { log("onStop"); }
        public void onDestroy() { log("onDestroy"); }
        public void onNewIntent(Intent intent) { log("onNewIntent"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
        public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
        public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
    }
}
