/*
 * Robolectric tests that start GDActivity and check its observable effects. They cover which
 * settings are loaded, which lines are logged under GDLog, YzSDK and SuperSDK, and what reaches
 * the game through UnityPlayer. They also cover how dialogs, the home key and input listeners
 * behave. Messages go in through GDActivity.GameSendMessageToSDK, and replies and log lines are
 * read back through TestLogs.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.server.GDServerInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDActivityTest {

    private static GDActivity launch() {
        return Robolectric.setupActivity(GDActivity.class);
    }

    @Test
    public void startReadsSettingsAndInitialisesTheChannel() {
        // These checks run before any activity is built in this test. They expect the
        // Application's startup to have set GDApplication.Instance and loaded the settings, with
        // gameId 1001 and the stand edition.
        assertSame(RuntimeEnvironment.getApplication(), GDApplication.Instance);
        assertTrue(GDApplication.Instance instanceof GDExtendApplication);
        assertEquals("1001", GDServerInfo.gameId);
        assertTrue(GDServerInfo.isStandEdition());
        assertFalse(GDServerInfo.isNetEdition());
        // Forced back to true so the next assertion proves that starting the activity, not an
        // earlier run, cleared it.
        GDServerInfo.needInitSvr = true;

        ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).setup();
        assertFalse(GDServerInfo.needInitSvr);
        // Compares the whole list, so exactly one YzSDK line, naming the activity class, must be
        // logged.
        assertEquals(Arrays.asList("init com.lanralor.plugin.GDActivity"), TestLogs.messages("YzSDK"));
        assertSame(controller.get(), GDActivity.currentActivity);
        assertSame(controller.get(), UnityPlayer.currentActivity);
        // After destroy, the static currentActivity must be null again, so nothing keeps the
        // finished activity reachable.
        controller.pause().stop().destroy();
        assertNull(GDActivity.currentActivity);
    }

    @Test
    public void lifecycleReachesSuperSdk() {
        // setup drives create, start and resume. The calls below add a new intent, a state save,
        // an activity result and a configuration change, then pause, stop, restart and destroy.
        ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).setup();
        GDActivity activity = controller.get();
        controller.newIntent(new Intent()).saveInstanceState(new Bundle());
        activity.onActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        controller.pause().stop().restart().destroy();
        // Both sides are sets, so order and repeats are ignored, but any other SuperSDK line, such
        // as one for onCreate, would break the equality.
        assertEquals(new HashSet<>(Arrays.asList("lifecycle.onStart", "lifecycle.onResume", "lifecycle.onNewIntent",
                "lifecycle.onSaveInstanceState", "lifecycle.onActivityResult", "lifecycle.onConfigurationChanged",
                "lifecycle.onPause", "lifecycle.onStop", "lifecycle.onRestart", "lifecycle.onDestroy")),
                new HashSet<>(TestLogs.messages("SuperSDK")));
    }

    @Test
    public void unknownFunctionAndBadJsonAreLoggedAndDropped() {
        launch();
        // recharge is well-formed but unknown. The next two messages both fail to yield a
        // "function" string, the last because the key is absent.
        GDActivity.GameSendMessageToSDK("{\"function\":\"recharge\"}");
        GDActivity.GameSendMessageToSDK("not json");
        GDActivity.GameSendMessageToSDK("{\"action\":\"get\"}");
        List<String> log = TestLogs.messages("GDLog");
        assertTrue(log.contains("unknown function from the game: recharge"));
        assertTrue(log.contains("bad message from the game: not json"));
        assertTrue(log.contains("bad message from the game: {\"action\":\"get\"}"));
        assertTrue(TestLogs.toGame().isEmpty());
    }

    @Test
    public void handleUserInfoGetSendsDeviceAndSettingsToTheGame() throws Exception {
        GDActivity activity = launch();
        // The reply's deviceid must equal this ANDROID_ID value, so the test fixes it before
        // sending.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // action set must send nothing back; only get replies.
        GDActivity.GameSendMessageToSDK("{\"function\":\"handleUserInfo\",\"action\":\"set\"}");
        assertTrue(TestLogs.toGame().isEmpty());

        GDActivity.GameSendMessageToSDK("{\"function\":\"handleUserInfo\",\"action\":\"get\"}");
        List<String> toGame = TestLogs.toGame();
        assertEquals(1, toGame.size());
        JSONObject reply = new JSONObject(toGame.get(0));
        assertEquals("handleUserInfo", reply.getString("function"));
        assertEquals("get", reply.getString("action"));
        // platformId, gameId, channel and childChannel must match the loaded settings. terminal
        // and osversion must match the Build values Robolectric reports.
        assertEquals("1", reply.getString("platformId"));
        assertEquals("1001", reply.getString("gameId"));
        assertEquals("gd", reply.getString("channel"));
        assertEquals("gd_android", reply.getString("childChannel"));
        assertEquals(android.os.Build.MODEL, reply.getString("terminal"));
        assertEquals("1", reply.getString("opersys"));
        assertEquals("a1b2c3", reply.getString("deviceid"));
        assertEquals(android.os.Build.VERSION.RELEASE, reply.getString("osversion"));
    }

    @Test
    public void channelCallsAreRoutedAndOnlyLoginLogs() {
        launch();
        for (String function : Arrays.asList("login", "exit", "logout", "openUserCenter", "updateUserInfo", "setToolBarVisible")) {
            GDActivity.GameSendMessageToSDK("{\"function\":\"" + function + "\"}");
        }
        // Runs anything the channel posted to the main thread before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = TestLogs.messages("GDLog");
        // Only login is expected to log this line. The loop then checks that none of the six
        // functions was treated as unknown.
        assertTrue(log.contains("登录接口"));
        for (String line : log) {
            assertFalse(line, line.startsWith("unknown function"));
        }
        assertTrue(TestLogs.toGame().isEmpty());
    }

    @Test
    public void showDialogCannotBeCancelledAndOkFinishesAndExits() {
        GDActivity activity = launch();
        GDPluginChannel.showDialog("Notice", "Server closed");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Server closed", shadowOf(dialog).getMessage().toString());
        // Back must not dismiss the dialog, so it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // checkExit throws, so System.exit cannot end the test JVM. The empty checkPermission lets
        // every other call through, including removing this manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Clicking OK reaches System.exit(0), either in the click or in the idle after it. The
            // SecurityException then escapes, and fail runs only if no exit happened.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("OK did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // isFinishing is true even though exit was interrupted, so finish was requested before
        // exit was reached.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callHomeKeyStartsTheHomeScreen() {
        GDActivity activity = launch();
        // Expects an ACTION_MAIN intent in CATEGORY_HOME to be started while the activity itself
        // stays open.
        activity.CallHomeKey();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void controlListenerSeesEventsFirstAndMayConsumeThem() {
        GDActivity activity = launch();
        // A one-element array, so the anonymous listener sees later changes to the flag.
        final boolean[] consume = {true};
        final List<Object> seen = new ArrayList<>();
        activity.setControlListener(new IActivityControlListener() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                seen.add(event);
                return consume[0];
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                seen.add(event);
                return consume[0];
            }
        });
        // With consume true, every event returns true and the back press never reaches the
        // activity, so it keeps running.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 0, 0, 0)));
        assertFalse(activity.isFinishing());

        consume[0] = false;
        // Now the listener declines, so the back key falls through to the activity's default
        // handling and the activity finishes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Three consumed events plus two declined ones; the listener saw all five.
        assertEquals(5, seen.size());
    }
}
