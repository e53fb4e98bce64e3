/*
 * Helpers over Robolectric's ShadowLog. messages returns the texts logged under one tag. toGame
 * returns what was logged under the tag Unity, with the Main.GoodSDKtoGameMessage prefix removed.
 */
package com.lanralor.plugin;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the test's run logged: the SDK's lines, and what the game got through UnityPlayer. */
public class TestLogs {
    private static final String TO_GAME = "Main.GoodSDKtoGameMessage: ";

    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages that the game's Main.GoodSDKtoGameMessage received. */
    public static List<String> toGame() {
        List<String> messages = new ArrayList<>();
        for (String message : messages("Unity")) {
            // A Unity line without the prefix is kept, marked "other:", so an unexpected call
            // still shows up in assertion failures.
            messages.add(message.startsWith(TO_GAME) ? message.substring(TO_GAME.length()) : "other: " + message);
        }
        return messages;
    }
}
