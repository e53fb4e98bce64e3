// Stand-in for SuperSDK's Application, which the plug-in's Application extends.
package com.supersdk.openapi;

import android.app.Application;

public class SuperSdkApplication extends Application {
}
