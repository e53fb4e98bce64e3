/*
 * Once the SuperSdkApplication base is created, publishes itself through GDApplication.Instance,
 * then initialises GDPluginService and after it GDGameService.application_onCreate, both with this
 * application. The remaining overrides only delegate to the superclass.
 */
package com.lanralor.plugin;

import android.content.Context;

import com.lanralor.base.lib.GDGameService;
import com.lanralor.base.utils.GDPluginService;
import com.supersdk.openapi.SuperSdkApplication;

public class GDExtendApplication extends SuperSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GDApplication.Instance = this;

        GDPluginService.init(this);
        GDGameService.application_onCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
