/*
 * Replays a file of game messages against a live GDActivity and prints every log line to standard
 * output, so a person can watch the SDK's side of each exchange. The activity is set up and the
 * order callback registered before the first message, so pay results have somewhere to go.
 */
package com.lanralor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does the host's part. Robolectric creates the Application from the manifest and
 * launches GDActivity; then each line of the file named by -Dmessages goes to
 * GDActivity.GameSendMessageToSDK as the game sends it, and the log shows what the game receives.
 * Not part of the plain test run: mvn -q test -Dtest=GameRunner -Dmessages=messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    @Test
    public void run() throws Exception {
        // Lines logged before the stream is attached, during Application startup, would otherwise
        // never be printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GDActivity.class).setup();
        GDPluginChannel.setOrderCallback(new GDOrderCallback() {
            @Override
            public void onCallback(String result) {
                System.out.println("game's GDOrderCallback got: " + result);
            }
        });
        for (String message : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            // Blank lines are skipped, so the file can space messages apart.
            if (message.trim().isEmpty()) {
                continue;
            }
            System.out.println("game sends: " + message);
            GDActivity.GameSendMessageToSDK(message);
            // lets the main looper run while answers from the order server come back
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }
}
