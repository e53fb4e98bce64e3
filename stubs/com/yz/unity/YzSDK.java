// Stand-in for YzSDK: init is logged.
package com.yz.unity;

import android.app.Activity;
import android.util.Log;

public class YzSDK {
    public static void init(Activity activity) {
        Log.i("YzSDK", "init " + activity.getClass().getName());
    }
}
