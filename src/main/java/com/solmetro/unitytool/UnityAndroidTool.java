/*
 * Gives a Unity game Android helpers: package checks and app launches, network, Wi-Fi, battery and
 * screen queries, a storage write probe, image saving, asset reading and copying, and permission
 * prompts. Most methods return their result to the caller at once. The two prompts instead show a
 * PermissionDialog, and a tap on its cancel button reports back as a JSON string. getRate stores
 * the screen size in static fields that getScale reads, so the two share state and must run in
 * that order. The static dialog field allows only one notification prompt on screen until it is
 * dismissed.
 */
package com.solmetro.unitytool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers called from Unity. Every method goes through UnityPlayer.currentActivity, so it
 * must be set before any call. Results that come back later are sent as JSON through
 * UnitySendMessage to object UNITY_RECEIVE_OBJ and method UNITY_RECEIVE_METHOD.
 */
public class UnityAndroidTool {
    private static final String TAG = "GOOD_UnityAndroidTool";

    //Unity中接收消息的C#函数名
    private static final String UNITY_RECEIVE_METHOD = "GoodSDKtoGameMessage";
    //Unity空物体名字
    private static final String UNITY_RECEIVE_OBJ = "Main";

    /**
     * Holds the notification prompt while it is shown; its dismiss listener sets this back to
     * null, and requestNotificationAuthorization returns early while it is non-null.
     */
    private static PermissionDialog dialog = null;

    /**
     * Set only by getRate. getScale divides by screenHeight, so until getRate runs both stay 0.
     */
    private static float screenWidth = 0;
    private static float screenHeight = 0;

    /**
     * Internal codes returned by getNetworkState; getNetworkStateName maps each one to the text
     * sent back to the game.
     */
    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_2G   = 2;
    private static final int NET_3G   = 3;
    private static final int NET_4G   = 4;
    private static final int NET_MOBILE = 5;




    /**
     * 判断app是否安装
     *
     * @param packName 包名
     * @return 1 已安装，-1 未安装
     */
    public static  int isAppInstalled(String packName){


        // getPackageInfo throws NameNotFoundException for a package that is not installed, so that
        // path reaches the final return -1; the null check only guards a null result.
        try {
            PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packName, 0);
            if(packageInfo == null) return -1;
            return  1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * The parsed URI goes to whatever activity handles ACTION_VIEW for it; if none exists,
     * startActivity throws ActivityNotFoundException, and nothing here catches it.
     */
    public static void openUrl(String url){
        Uri uri =  Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * The package check only gates the launch; the URL is opened through ACTION_VIEW and is not
     * bound to pack_name. The result is the isAppInstalled code, 1 or -1.
     */
    public static int launchAppWithURL(String pack_name, String url){

        int state = isAppInstalled(pack_name);
        if(state == 1){

            Uri uri =  Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UnityPlayer.currentActivity.startActivity(intent);

        }

        return state;
    }
 
    /**
     * Returns 1 whenever the package is installed, even when it has no launch intent and nothing
     * is started.
     */
    public static int launchApp(String pack_name){

        int state = isAppInstalled(pack_name);
        if(state == 1){
            Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(pack_name);
            if(intent != null){
                UnityPlayer.currentActivity.startActivity(intent);
            }

        }

        return state;
    }

    /**
     * 打开设置页面
     */
    public static void openSettings(){
        // Opens the device's main settings screen; PermissionDialog's confirm button also calls
        // this, so the user lands there to grant a permission.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    private static IntentFilter batteryFilter;
    /**
     * Sorts the active network into a NET_ code. For example, a mobile network with subtype LTE
     * gives NET_4G, which is shown as "4G". An unlisted subtype falls through to the subtype-name
     * test and then to NET_MOBILE ("UnKnown"). Any active type other than Wi-Fi or mobile, such as
     * ethernet, ends at the final NET_NONE.
     */
    private static int getNetworkState(Context context)
    {
        ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager==null) return NET_NONE;
        NetworkInfo networkinfo=manager.getActiveNetworkInfo();
        // A network that is missing, unavailable, or neither connected nor connecting counts as no
        // network.
        if(networkinfo==null || !networkinfo.isAvailable() || !networkinfo.isConnectedOrConnecting())
        {
            return NET_NONE;
        }
        int nType=networkinfo.getType();
        if(nType==ConnectivityManager.TYPE_WIFI)
        {
            return NET_WIFI;
        }
        else if(nType==ConnectivityManager.TYPE_MOBILE)
        {
            int nSubType=networkinfo.getSubtype();
            if(nSubType==TelephonyManager.NETWORK_TYPE_LTE)
            {
                return NET_4G;
            }
            else if(nSubType==TelephonyManager.NETWORK_TYPE_UMTS ||
                    nSubType==TelephonyManager.NETWORK_TYPE_HSDPA ||
                    nSubType==TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    nSubType==TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    nSubType==TelephonyManager.NETWORK_TYPE_EVDO_B||
                    nSubType==TelephonyManager.NETWORK_TYPE_HSPA||
                    nSubType==TelephonyManager.NETWORK_TYPE_HSUPA||
                    nSubType==TelephonyManager.NETWORK_TYPE_EHRPD||
                    nSubType==TelephonyManager.NETWORK_TYPE_HSPAP)
            {
                return NET_3G;
            }
            else if(nSubType==TelephonyManager.NETWORK_TYPE_GPRS ||
                    nSubType==TelephonyManager.NETWORK_TYPE_EDGE ||
                    nSubType==TelephonyManager.NETWORK_TYPE_CDMA ||
                    nSubType==TelephonyManager.NETWORK_TYPE_1xRTT ||
                    nSubType==TelephonyManager.NETWORK_TYPE_IDEN)
            {
                return NET_2G;
            }
            else{
                // Subtypes the constants above do not cover are still treated as 3G when their
                // reported name is one of these three, compared without regard to case.
                String subtypename=networkinfo.getSubtypeName();
                if(subtypename.equalsIgnoreCase("TD-SCDMA") || subtypename.equalsIgnoreCase("WCDMA") || subtypename.equalsIgnoreCase("CDMA2000")){
                    return NET_3G;
                }
                return NET_MOBILE;
            }
        }
        return NET_NONE;
    }

    /**
     * 获取网络状态
     */
    public static String getNetworkStateName(){
        // The default and the NET_NONE branch both give "NotReachable", so an unexpected code also
        // reads as no network.
        int state_type = getNetworkState(UnityPlayer.currentActivity);

        String net_state_name = "NotReachable";
        if (state_type == NET_WIFI)
        {
            net_state_name =  "WIFI";
        }
        else if (state_type == NET_2G)
        {
            net_state_name =  "2G";
        }

        else if (state_type == NET_3G) {
            net_state_name = "3G";
        }
        else if (state_type == NET_4G) {
            net_state_name = "4G";
        }
        else if (state_type == NET_MOBILE) {
            net_state_name = "UnKnown";
        }
        else if (state_type == NET_NONE) {
            net_state_name = "NotReachable";
        }

        return net_state_name;
    }

    /**
     * 获取wifi 信号等级
     */
    public static int getWifiSignalLevel(){
        // Returns 0 when there is no Wi-Fi manager or no BSSID, which the check below uses to mean
        // not connected.
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(null == wifiManager) return 0;
        WifiInfo wifidata = wifiManager.getConnectionInfo();
        if (null != wifidata.getBSSID()) //获取是否连接wifi
        {
            // With 101 levels the RSSI is mapped onto 0 to 100, so the result reads as a
            // percentage.
            return wifiManager.calculateSignalLevel(wifidata.getRssi(), 101);
        }
        return 0;
    }

    /**
     * 电池容量
     */
    public static int getBatteryLevel(){
        // The filter is built once and reused for every call.
        if(null == batteryFilter){
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }
        // Registering with a null receiver registers nothing; it only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null when there is none.
        Intent batteryStatus = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, batteryFilter);
        if(null == batteryStatus) return 0;
        // Returns the raw EXTRA_LEVEL without dividing by EXTRA_SCALE, so it is a percentage only
        // when the scale is 100. A missing extra gives 0.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
    }

    /**
     * 获取手机型号
     */
    private static String getCurrentPhoneType(){
        // Returns Build.MODEL as it is and only logs it.
        Log.d(TAG, "手机型号：" + Build.MODEL);
        return Build.MODEL;
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(){
        int result = 0;

        // Looks up the system dimension "status_bar_height" by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId =  UnityPlayer.currentActivity.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0){
            result = UnityPlayer.currentActivity.getResources().getDimensionPixelSize(resourceId);
        }


        Log.d("GOODSDK", "状态栏高度：" + result);

        return result;
    }

    /**
     * 获取分辨率
     */
    public static  float getRate(){

        // Reads the application context's display metrics. It records width and height for
        // getScale as a side effect and returns height over width; for example, 2340 / 1080 gives
        // about 2.1667.
        DisplayMetrics dm = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return screenHeight / screenWidth;
    }

    /**
     * 获取状态栏高度在分辨率中的缩放比例
     * @return 缩放比例
     */
    public static float getScale(){
        // Example: a 72 px status bar on a screen 2340 px tall gives about 0.0308. getRate must
        // run first. Before that screenHeight is 0, and float division gives Infinity, or NaN when
        // the bar height is also 0.
        return getStatusBarHeight() / screenHeight;
    }

    /**
     * Returns 1 when notifications are enabled for the app and 0 when they are not.
     */
    public static int remoteNotificationStatus(){
        boolean isOpened = NotificationManagerCompat.from(UnityPlayer.currentActivity).areNotificationsEnabled();
        return isOpened ? 1 : 0;
    }
    /**
     * 检测程序的通知是否开启
     * @param context 上下文
     * @return 是否已开启通知
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        // An instance method, so static callers need an object to reach it. It reads the hidden
        // constant OP_POST_NOTIFICATION through reflection and asks checkOpNoThrow whether this
        // app's uid and package are allowed that operation.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            @SuppressLint("DiscouragedPrivateApi") Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled. Any reflection failure is caught below, and the
            // method then returns false.
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求通知权限
     */
    public static void requestNotificationAuthorization(){
        // Single-instance guard: a second call while the prompt is showing does nothing.
        if(null != dialog) return;
        dialog = PermissionDialog.newInstance();
        dialog.setTitle("权限不足");
        // Not cancelable, so back and outside taps do not close it; the user must press confirm,
        // which opens settings, or cancel.
        dialog.setCancelable(false);
        dialog.setMsg("请在手机的权限设置页面打开通知权限");
        // Every dismissal, by either button, clears the static field so the prompt can be shown
        // again.
        dialog.dismissListener = new PermissionDialog.DismissListener() {
            @Override
            public void onDismiss() {
                dialog = null;
            }
        };
        // Only the cancel button reports to Unity. The payload is
        // {"function":"requestNotificationAuthorization","status":"false"}, with status as a
        // string, not a boolean. Confirm sends nothing.
        dialog.cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("function", "requestNotificationAuthorization");
                    jsonObj.put("status", "false");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(UNITY_RECEIVE_OBJ,UNITY_RECEIVE_METHOD, jsonObj.toString());
            }
        };
        dialog.show(UnityPlayer.currentActivity.getFragmentManager(),"PermissionDialog");
    }

    /**
     * 请求存储权限
     */
    private static void StoragePermissionAlert(){
        // Uses a local dialog with no single-instance guard, so each call shows a new prompt. Its
        // cancel reply carries function "saveImageToGallery" and cause "PERMISSION_DENIED",
        // because that save path is what opens this prompt.
        PermissionDialog dialog = PermissionDialog.newInstance();
        dialog.setTitle("权限不足");
        dialog.setCancelable(false);
        dialog.setMsg("请在手机的权限设置页面打开存储权限");
        dialog.dismissListener = new PermissionDialog.DismissListener() {
            @Override
            public void onDismiss() {

            }
        };
        dialog.cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("function", "saveImageToGallery");
                    jsonObj.put("cause", "PERMISSION_DENIED");
                    jsonObj.put("status", "false");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage(UNITY_RECEIVE_OBJ,UNITY_RECEIVE_METHOD, jsonObj.toString());
            }
        };
        dialog.show(UnityPlayer.currentActivity.getFragmentManager(),"PermissionDialog");
    }

    /**
     * 检查存储权限
     * @return 0 没有权限，1 有权限
     */
    @SuppressLint("NewApi")
    public static int checkStoragePermission(){

        // Tests write access by deleting any leftover good_tmp in the external storage root, then
        // creating and deleting it again. Any failed step or exception gives 0; only a full
        // create-and-delete cycle gives 1.
        try {
            File root = Environment.getExternalStorageDirectory();
            if(null == root) return 0;
            String filePath = root.getAbsolutePath() + File.separator + "good_tmp";
            File file = new File(filePath);//tmp文件  用于下面创建文件的测试
            if(file.exists()){//判断文件是否存在
                boolean isDelete = file.delete();
                if(!isDelete) return 0;
            }

            if(!file.exists()){//文件不存在时 测试是否能创建文件
                try {
                    boolean isCreate = file.createNewFile();
                    if(!isCreate) return 0;
                    boolean isDelete = file.delete();
                    if(!isDelete) return 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }


    /**
     * 存图片到系统相册
     * 存储位置：手机文件夹根目录下/good路径
     * @return 返回-1，表示存储失败； 返回0，表示目录不可用或写入异常; 成功就返回图片地址路径
     */
    public static String saveImageToGallery(final byte[] iconByteArray,final String photoName,String needPermission)
    {
        // needPermission is parsed with Boolean.parseBoolean, so only "true" in any case turns the
        // check on. When the probe fails, the storage prompt is shown and "0" is returned right
        // away; the result arrives later through the dialog.
        if(Boolean.parseBoolean(needPermission) && checkStoragePermission() == 0){
            StoragePermissionAlert();
            return "0";
        }
        //需要把字节数组转成bitmap格式才能保存
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconByteArray,0,iconByteArray.length);

        File root = Environment.getExternalStorageDirectory();
        // Files go to a "good" folder in the external storage root. mkdir makes only that last
        // folder, and a failure returns "0".
        if(null == root) return  "0";
        File goodFolder = new File(root.getAbsolutePath() + File.separator + "good");
        //创建目录 如果存在则忽略  不存在并创建失败 返回错误
        if(!goodFolder.exists()){
            if(!goodFolder.mkdir()){ //判断指定路径是否存在，不存在创建文件夹
                return "0";
            }
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String currentPhotoName = photoName;
        // An empty or null name becomes the current time in milliseconds plus ".jpg".
        if(TextUtils.isEmpty(photoName)){
            currentPhotoName = System.currentTimeMillis() + ".jpg";
        }
        else{
            // Only the text after the last dot picks the format, trimmed and compared exactly:
            // "a.png" gives PNG, but "a.PNG" or a name with no dot keeps JPEG. The name itself is
            // used unchanged, so "a.PNG" is saved as "a.PNG" with JPEG data.
            String[] pathSplitArr = photoName.split("\\.");
            if(pathSplitArr.length > 0){
                String lastStr = pathSplitArr[pathSplitArr.length - 1].trim();
                if("jpg".equals(lastStr)){
                    format = Bitmap.CompressFormat.JPEG;
                }
                else if("png".equals(lastStr)){
                    format = Bitmap.CompressFormat.PNG;
                }
            }
        }
        System.out.println("图片名：" + currentPhotoName);

        File file=new File(goodFolder ,currentPhotoName);
        try (FileOutputStream fos=new FileOutputStream(file)) {
            // Quality 100; PNG ignores it.
            boolean isSuccess = bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
            if(isSuccess){
                System.out.println("保存图片---->成功");
                //发广播通知系统更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                UnityPlayer.currentActivity.sendBroadcast(intent);
                return file.getAbsolutePath();
            } else{
                System.out.println("保存图片---->失败");
                return "-1";
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "saveImageToGallery: 保存图片异常IOException");
            return "0";
        }
    }
    /**
     * 存图片到系统相册
     * 存储位置：手机文件夹根目录下/good路径
     * @return 0：目录不可用或写入异常 -1：图片存储失败 1：存储成功
     */
    public static int saveImageToGallery(final byte[] iconByteArray,final String photoName){
        //需要把字节数组转成bitmap格式才能保存
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconByteArray,0,iconByteArray.length);

        // Same steps as the three-argument overload, without the permission check, returning 1, -1
        // or 0 in place of the path, "-1" or "0".
        File root = Environment.getExternalStorageDirectory();
        if(null == root) return 0;
        File goodFolder = new File(root.getAbsolutePath() + File.separator + "good");
        //创建目录 如果存在则忽略  不存在并创建失败 返回错误
        if(!goodFolder.exists()){
            if(!goodFolder.mkdir()){ //判断指定路径是否存在，不存在创建文件夹
                return 0;
            }
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String currentPhotoName = photoName;
        if(TextUtils.isEmpty(photoName)){
            currentPhotoName = System.currentTimeMillis() + ".jpg";
        }
        else{
            String[] pathSplitArr = photoName.split("\\.");
            if(pathSplitArr.length > 0){
                String lastStr = pathSplitArr[pathSplitArr.length - 1].trim();
                if("jpg".equals(lastStr)){
                    format = Bitmap.CompressFormat.JPEG;
                }
                else if("png".equals(lastStr)){
                    format = Bitmap.CompressFormat.PNG;
                }
            }
        }
        System.out.println("图片名：" + currentPhotoName);

        File file=new File(goodFolder ,currentPhotoName);
        try (FileOutputStream fos=new FileOutputStream(file)) {
            boolean isSuccess = bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
            if(isSuccess){
                System.out.println("保存图片---->成功");
                //发广播通知系统更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                UnityPlayer.currentActivity.sendBroadcast(intent);
                return 1;
            } else{
                System.out.println("保存图片---->失败");
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "saveImageToGallery: 保存图片异常IOException");
            return 0;
        }
    }

    /**
     * 读取assets下的文件内容
     * @param filePath assets中的文件路径
     * @return 文件字节，失败返回null
     */
    public static byte[] LoadFromAssets(String filePath){
        // Sizes the buffer from available() and fills it with a single read. Any exception, such
        // as a missing asset, is logged and gives null.
        try {
            InputStream inputStream = UnityPlayer.currentActivity.getResources().getAssets().open(filePath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        }catch (Exception ex){
            Log.e("LoadFromAssets error:",ex.getMessage());
            return null;
        }
    }

    /**
     * 判断文件是否存在
     * @param fileFolder 文件所在的assets目录名
     * @param fileName 文件名字
     * @return 文件是否存在
     */
    public static boolean FileExists(String fileFolder, String fileName){
        // Lists only the direct entries of the assets folder and compares each with the trimmed
        // fileName exactly and case-sensitively. A listing error gives false.
        try {
            String[] assetFiles = UnityPlayer.currentActivity.getAssets().list(fileFolder);
            for(int i = 0 ; i < assetFiles.length ; i++){
                if(assetFiles[i].equals(fileName.trim())){
                    return true;
                }
            }
        }catch (Exception ex){
            Log.e("FileExists error:",ex.getMessage());
            return false;
        }
        System.out.println(fileName + "文件不存在"+"folder = "+fileFolder);
        return false;
    }

    /**
     * Returns the direct entry names of the asset folder, or null when listing throws.
     */
    public static String[] GetFileList(String folder){
        try {
            return UnityPlayer.currentActivity.getAssets().list(folder);
        }catch (Exception ex){
            Log.e("FileExists error:",ex.getMessage());
            return null;
        }
    }

    /**
     * A sourcePath that contains a dot is copied as one file; any other path is listed and each
     * direct entry is copied. The target is plain concatenation, so targetPath needs a trailing
     * separator. For example, "data" + "x.bin" gives "datax.bin", while "data/" gives
     * "data/x.bin". Any exception ends the whole copy and is only logged.
     */
    public static void CopyAssetFilesToSDCard(String targetPath, String sourcePath){
        try {
            //如果路径包含"."说明是一个文件 反之则是目录
            if(sourcePath.contains(".")){
                // Keeps the text after the last "/" as the target file name. For example,
                // "cfg/app.json" gives "app.json"; a path with no slash keeps the whole path.
                String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.length());
                File file = new File(targetPath + fileName);
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();  //建文件夹
                }

                file.createNewFile(); //创建文件
                try (InputStream myInput = UnityPlayer.currentActivity.getAssets().open(sourcePath);
                     OutputStream myOutput = new FileOutputStream(file)) {
                    // The buffer is sized from available(), and the loop writes until read returns
                    // 0 or less.
                    byte[] buffer = new byte[myInput.available()];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                }
            }
            else{
                // Copies only the first level. Each entry is opened as a file under sourcePath
                // joined with "/", so a subfolder entry throws and stops the loop.
                String[] assetFiles = UnityPlayer.currentActivity.getAssets().list(sourcePath);
                for(int i = 0 ; i < assetFiles.length ; i++){
                    String fileName = assetFiles[i];
                    File file = new File(targetPath + fileName);
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();  //建文件夹
                    }
                    file.createNewFile(); //创建文件
                    // 拷贝文件到目标路径
                    try (InputStream myInput = UnityPlayer.currentActivity.getAssets().open(sourcePath + "/" + fileName);
                         OutputStream myOutput = new FileOutputStream(file)) {
                        byte[] buffer = new byte[myInput.available()];
                        int length;
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.e("FileExists error:",ex.getMessage());
        }
    }


    /**
     * An OK/cancel alert with a settings button. The title, message and listeners are plain fields
     * that the caller sets before show, not saved in the arguments bundle, so a fragment rebuilt
     * by the system would show the defaults and have no listeners.
     */
    public static class PermissionDialog extends DialogFragment {

        private String title = "提示";
        private String msg = "权限不足，请到手机设置里开启相应权限。";
        public DismissListener dismissListener = null;
        public DialogInterface.OnClickListener cancelListener = null;

        public void setTitle(String title){
            // A null argument keeps the current default text.
            if(null == title) return;
            this.title = title;
        }

        public void setMsg(String msg){
            if(null == msg) return;
            this.msg = msg;
        }

        /**
         * Attaches an empty arguments Bundle; all settings are applied afterward through the
         * setters and public listener fields.
         */
        public static PermissionDialog newInstance() {
            Bundle args = new Bundle();
            PermissionDialog fragment = new PermissionDialog();
            fragment.setArguments(args);
            return fragment;
        }

        interface DismissListener{
            void onDismiss();
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if(null != dismissListener){
                dismissListener.onDismiss();
            }
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Builds the alert on UnityPlayer.currentActivity, not on the fragment's own activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
            builder.setTitle(title).setMessage(msg);

            // Confirm only opens system settings and sends nothing to Unity; both buttons close
            // the dialog, which runs onDismiss.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSettings();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes the cancel click through to the caller's listener, if one was set.
                    if(null != cancelListener) cancelListener.onClick(dialog, which);
                }
            });
            return builder.create();
        }


    }

}
