/*
 * Robolectric tests of UnityAndroidTool's static helpers, each run with a freshly launched
 * GDActivity. They cover app and URL launching, network, Wi-Fi and battery readings, screen
 * ratios, notification and storage dialogs, saving images and reading assets. Results are checked
 * through the intents the shadow activity records, the dialogs ShadowDialog saw, files on the
 * emulated external storage, and replies to the game read through TestLogs.toGame.
 */
package com.solmetro.unitytool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidToolTest {
    private GDActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(GDActivity.class);
    }

    /**
     * Pops the oldest started intent not yet read, or returns null when none remain.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idles the main looper first, so a dialog posted from a helper is shown before it is looked
     * up.
     */
    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after clicking, so the button's posted work, such as a reply to the game, has run.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the storage root a plain file, so nothing can be written under it. */
    private static void denyStorage() throws Exception {
        // A regular file where a directory is expected makes every directory creation under it
        // fail.
        File notADirectory = File.createTempFile("storage", ".file");
        notADirectory.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(notADirectory.toPath());
    }

    /**
     * Encodes a 4×4 solid red bitmap as PNG; the same bytes are used for every save.
     */
    private static byte[] image() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void appsUrlsAndSettingsStartTheRightIntents() {
        String self = activity.getPackageName();
        // A package that is not installed gives -1 from all three calls and starts no intent.
        assertEquals(-1, UnityAndroidTool.isAppInstalled("com.example.missing"));
        assertEquals(-1, UnityAndroidTool.launchApp("com.example.missing"));
        assertEquals(-1, UnityAndroidTool.launchAppWithURL("com.example.missing", "gd://open"));
        assertNull(nextStarted());

        // The test app's own package counts as installed, and launching it starts GDActivity; with
        // a URL, the launch is an ACTION_VIEW carrying that URI.
        assertEquals(1, UnityAndroidTool.isAppInstalled(self));
        assertEquals(1, UnityAndroidTool.launchApp(self));
        assertEquals(GDActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, UnityAndroidTool.launchAppWithURL(self, "gd://open"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("gd://open"), view.getData());
        UnityAndroidTool.openUrl("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), nextStarted().getData());
        UnityAndroidTool.openSettings();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void networkStateNames() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_WIFI maps to WIFI, mobile with NETWORK_TYPE_LTE maps to 4G, and no active network
        // maps to NotReachable.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", UnityAndroidTool.getNetworkStateName());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", UnityAndroidTool.getNetworkStateName());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("NotReachable", UnityAndroidTool.getNetworkStateName());
    }

    @Test
    public void wifiAndBatteryLevelsAsTheDeviceReports() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.42f);
        // The 0.42 level reads as 0 while the fresh WifiInfo has no BSSID, and as 42 once one is
        // set.
        assertEquals(0, UnityAndroidTool.getWifiSignalLevel());
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        assertEquals(42, UnityAndroidTool.getWifiSignalLevel());

        // A sticky broadcast as the system sends it; level 37 on a scale of 100 yields 37.
        activity.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(37, UnityAndroidTool.getBatteryLevel());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rateThenStatusBarScale() {
        // The qualifiers give 360×640 dp at xxhdpi's factor of 3, so the screen is 1080×1920 px.
        // rate is height over width, 1920/1080 ≈ 1.778. scale is 72 px (24 dp at that factor) over
        // 1920, ≈ 0.0375.
        assertEquals(1920f / 1080f, UnityAndroidTool.getRate(), 1e-4);
        assertEquals(72f / 1920f, UnityAndroidTool.getScale(), 1e-4);
    }

    @Test
    public void notificationStatusAndOneRequestDialogAtATime() {
        // 1 while notifications are enabled, 0 after the shadow disables them.
        assertEquals(1, UnityAndroidTool.remoteNotificationStatus());
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, UnityAndroidTool.remoteNotificationStatus());

        // Asked twice in a row, yet only one dialog may be shown.
        UnityAndroidTool.requestNotificationAuthorization();
        UnityAndroidTool.requestNotificationAuthorization();
        AlertDialog dialog = shownDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The negative button sends status false to the game and opens nothing.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("{\"function\":\"requestNotificationAuthorization\",\"status\":\"false\"}"), TestLogs.toGame());
        assertNull(nextStarted());

        // Once the first dialog is closed, a new request shows a second one. Its positive button
        // opens the system settings and sends the game no further message, so the count stays at
        // one.
        UnityAndroidTool.requestNotificationAuthorization();
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        assertEquals(1, TestLogs.toGame().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToGalleryWritesPngAndJpegInBothForms() throws Exception {
        assertEquals(1, UnityAndroidTool.checkStoragePermission());
        File good = new File(Environment.getExternalStorageDirectory(), "good");
        byte[] image = image();

        // The three-argument form returns the saved file's path and the two-argument form returns
        // 1; both write under the good directory.
        assertEquals(new File(good, "a.png").getAbsolutePath(), UnityAndroidTool.saveImageToGallery(image, "a.png", "true"));
        assertEquals(1, UnityAndroidTool.saveImageToGallery(image, "b.png"));
        assertEquals(new File(good, "c.jpg").getAbsolutePath(), UnityAndroidTool.saveImageToGallery(image, "c.jpg", "false"));
        assertEquals(1, UnityAndroidTool.saveImageToGallery(image, "d.jpg"));
        // Bytes 1 to 3 of a PNG file read PNG, and a JPEG starts FF D8. The jpg files start that
        // way although the input is PNG, so the output format follows the file name's extension.
        for (String png : new String[]{"a.png", "b.png"}) {
            assertEquals("PNG", new String(Files.readAllBytes(new File(good, png).toPath()), 1, 3, StandardCharsets.US_ASCII));
        }
        for (String jpeg : new String[]{"c.jpg", "d.jpg"}) {
            byte[] bytes = Files.readAllBytes(new File(good, jpeg).toPath());
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));
        }
        // The fourth broadcast on the application, one per save in order, carries d.jpg's file
        // URI.
        assertEquals(Uri.fromFile(new File(good, "d.jpg")),
                shadowOf(activity.getApplication()).getBroadcastIntents().get(3).getData());
    }

    @Test
    public void deniedStorageShowsTheAlertOnlyWhenAskedFor() throws Exception {
        denyStorage();
        // With storage denied, both the check and the save report failure, the save as the string
        // 0, and the third argument false shows no dialog.
        assertEquals(0, UnityAndroidTool.checkStoragePermission());
        assertEquals("0", UnityAndroidTool.saveImageToGallery(image(), "a.png", "false"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        assertEquals("0", UnityAndroidTool.saveImageToGallery(image(), "a.png", "true"));
        // With true the alert appears. Dismissing it with the negative button sends
        // PERMISSION_DENIED and status false to the game.
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("{\"function\":\"saveImageToGallery\",\"cause\":\"PERMISSION_DENIED\",\"status\":\"false\"}"),
                TestLogs.toGame());
    }

    @Test
    public void shippedAssets() throws Exception {
        // Reads the gdsdk.properties shipped in the assets, the same file GDPluginService.init
        // loads.
        byte[] settings = UnityAndroidTool.LoadFromAssets("gdsdk.properties");
        assertTrue(new String(settings, StandardCharsets.UTF_8).contains("orderUrl="));
        assertNull(UnityAndroidTool.LoadFromAssets("missing.txt"));
        // The trailing space in the name still matches, so the check is expected to tolerate it.
        assertTrue(UnityAndroidTool.FileExists("", "gdsdk.properties "));
        assertFalse(UnityAndroidTool.FileExists("", "missing.txt"));
        assertTrue(Arrays.asList(UnityAndroidTool.GetFileList("")).contains("gdsdk.properties"));

        File target = new File(Environment.getExternalStorageDirectory(), "copy");
        // The destination path ends with a slash, and the copy must be byte-identical to what
        // LoadFromAssets read.
        UnityAndroidTool.CopyAssetFilesToSDCard(target.getPath() + "/", "gdsdk.properties");
        assertArrayEquals(settings, Files.readAllBytes(new File(target, "gdsdk.properties").toPath()));
    }
}
