/*
 * Sends a JSON message's text to the Unity object Main's GoodSDKtoGameMessage method.
 */
package com.lanralor.base.lib;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GDMsgService {
    public static void sendMsgToGame(JSONObject msg) {
        UnityPlayer.UnitySendMessage("Main", "GoodSDKtoGameMessage", msg.toString());
    }
}
