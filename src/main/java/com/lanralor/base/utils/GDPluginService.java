/*
 * Loads gdsdk.properties from the app's assets into GDServerInfo's static fields and then creates
 * the GDPluginChannel instance. It must run before GDGameService.application_onCreate, which reads
 * channel.
 */
package com.lanralor.base.utils;

import android.content.Context;

import com.lanralor.base.lib.IGDPluginChannel;
import com.lanralor.plugin.GDPluginChannel;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GDPluginService {
    /** The settings file in the assets. */
    public static final String SETTINGS = "gdsdk.properties";

    /** Created by init; GDGameService takes it in application_onCreate. */
    public static IGDPluginChannel channel;

    public static void init(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS)) {
            settings.load(in);
        } catch (IOException e) {
            GDLog.log("settings not read: " + e);
        }
        // getProperty returns null for an absent key, so one missing line leaves just that field
        // null.
        GDServerInfo.platformId = settings.getProperty("platformId");
        GDServerInfo.gameId = settings.getProperty("gameId");
        GDServerInfo.channel = settings.getProperty("channel");
        GDServerInfo.childChannel = settings.getProperty("childChannel");
        GDServerInfo.adchannel = settings.getProperty("adchannel");
        GDServerInfo.adsubchannel = settings.getProperty("adsubchannel");
        GDServerInfo.gamelogid = settings.getProperty("gamelogid");
        GDServerInfo.edition = settings.getProperty("edition");
        GDServerInfo.orderUrl = settings.getProperty("orderUrl");
        channel = new GDPluginChannel();
    }
}
