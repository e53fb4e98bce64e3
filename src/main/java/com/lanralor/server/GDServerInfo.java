/*
 * Static settings shared across the SDK. Every String stays null until GDPluginService.init
 * assigns it, and a key absent from the file keeps it null.
 */
package com.lanralor.server;

/**
 * Values from the settings file, loaded by GDPluginService.init.
 */
public class GDServerInfo {
    /**
     * Starts true; GDActivityTest expects starting GDActivity to set it false.
     */
    public static boolean needInitSvr = true;
    public static String platformId;
    public static String gameId;
    public static String channel;
    public static String childChannel;
    public static String adchannel;
    public static String adsubchannel;
    public static String gamelogid;
    /** "net" for the networked edition, "stand" for the stand-alone one. */
    public static String edition;
    /** The order server's address, where GDServerConnect.doPay posts orders. */
    public static String orderUrl;

    /**
     * The constant-first equals makes a null edition report false for both checks.
     */
    public static boolean isNetEdition() {
        return "net".equals(edition);
    }

    public static boolean isStandEdition() {
        return "stand".equals(edition);
    }
}
