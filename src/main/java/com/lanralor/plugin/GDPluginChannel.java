/*
 * Implements the channel plugin on top of GDPluginChannelBase. Activity callbacks run the base
 * handler first, and most then forward to SuperSDK.lifecycle. The activity captured in
 * activity_onCreate is held statically and used by pay, login, handleGetUserInfo and showDialog,
 * so those depend on creation having happened. pay validates a JSON request, builds an order
 * bundle, submits it through GDServerConnect.doPay and reports the outcome as a JSON string to the
 * static order callback. handleUserInfo sends "get" requests to handleGetUserInfo, which adds
 * device and server fields and returns the object to the game.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginChannel;
import com.lanralor.core.GDToolService;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.server.GDPluginChannelBase;
import com.lanralor.server.GDServerConnect;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;
import com.supersdk.openapi.SuperSDK;
import com.yz.unity.YzSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPluginChannel extends GDPluginChannelBase implements IGDPluginChannel {

    /**
     * Set only in activity_onCreate and never cleared. Every use in this class dereferences it
     * without a null check.
     */
    private static Activity mActivity;
    /**
     * Receives each pay outcome as a JSON string with resultCode and resultMsg. While it is null,
     * outcomes are dropped.
     */
    public static GDOrderCallback mOrderCallback ;


    //region ---- activity生命周期接口 ----
    @Override
    public void activity_onCreate(Activity activity, Bundle bundle) {
        super.activity_onCreate(activity, bundle);

        mActivity = activity;

        //不需要链接平台服务器
        GDServerInfo.needInitSvr = false;

        YzSDK.init(mActivity);

    }

    @Override
    public void activity_onResume() {
        super.activity_onResume();
        SuperSDK.lifecycle.onResume();
    }

    @Override
    public void activity_onStart() {
        super.activity_onStart();
        SuperSDK.lifecycle.onStart();
    }

    @Override
    public void activity_onRestart() {
        super.activity_onRestart();
        SuperSDK.lifecycle.onRestart();
    }

    @Override
    public void activity_onBackPressed() {
        super.activity_onBackPressed();
    }

    @Override
    public void activity_onPause() {
        super.activity_onPause();
        SuperSDK.lifecycle.onPause();
    }

    @Override
    public void activity_onStop() {
        super.activity_onStop();
        SuperSDK.lifecycle.onStop();
    }

    @Override
    public void activity_onDestroy() {
        super.activity_onDestroy();
        SuperSDK.lifecycle.onDestroy();
    }

    @Override
    public void activity_onNewIntent(Intent intent) {
        super.activity_onNewIntent(intent);
        SuperSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
        super.activity_onActivityResult(requestCode, resultCode, data);
        SuperSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void activity_onSaveInstanceState(Bundle outState) {
        super.activity_onSaveInstanceState(outState);
        SuperSDK.lifecycle.onSaveInstanceState(outState);
    }

    @Override
    public void activity_onConfigurationChanged(Configuration newConfig) {
        super.activity_onConfigurationChanged(newConfig);
        SuperSDK.lifecycle.onConfigurationChanged(newConfig);
    }

    // endregion


    @Override
    public void login(String msg) {
        GDLog.log("登录接口");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void pay(String msg) {
        try {
            // Any exception before doPay, such as malformed msg, ends in the outer catch and is
            // printed, so the order callback is not called.
            JSONObject jsParam = new JSONObject(msg);
            JSONObject paramBundle = new JSONObject();

            // Required keys are checked in turn: actorid, actorlevel, areaid, edition, money,
            // gameServerParame, productid. The first missing key is logged and pay returns without
            // calling doPay or the order callback.
            if (jsParam.has("actorid")) {
                paramBundle.put("actorid", jsParam.getString("actorid"));
            } else {
                GDLog.log("sdk调试日志，actorid找不到，不可以进行充值");
                return;
            }
            if (jsParam.has("actorlevel")) {
                paramBundle.put("actorlevel", jsParam.getString("actorlevel"));
            } else {
                GDLog.log("sdk调试日志，actorlevel找不到，不可以进行充值");
                return;
            }
            if (jsParam.has("areaid")) {
                paramBundle.put("areaid", jsParam.getString("areaid"));
            } else {
                GDLog.log("sdk调试日志，areaid找不到，不可以进行充值");
                return;
            }
            paramBundle.put("opersys", "1");

            paramBundle.put("adchannel", GDServerInfo.adchannel);
            paramBundle.put("adsubchannel", GDServerInfo.adsubchannel);
            paramBundle.put("logGameId", GDServerInfo.gamelogid);

            paramBundle.put("language", GDToolService.getMobileLanguage());
            paramBundle.put("bundleId", GDToolService.getPkName(mActivity));

            // When getIMEI returns null the bundle gets an empty deviceid, but the local imei
            // stays null so the stand-alone branch below can substitute a UUID.
            String imei = GDToolService.getIMEI(mActivity);
            if (imei != null) {
                paramBundle.put("deviceid", imei);
            } else {
                paramBundle.put("deviceid", "");
            }

            if (jsParam.has("edition")) {
                paramBundle.put("edition", jsParam.getString("edition"));
            } else {
                GDLog.log("sdk调试日志，edition找不到，不可以进行充值");
                return;
            }
            //联网版本用存储的userId进行下单，单机版本用设备ID或UUID
            if (GDServerInfo.isNetEdition()) {
                // The bundle's deviceid was already filled above, so reassigning imei only changes
                // the id passed as a separate doPay argument.
                imei = this._userID;
                GDLog.log("存储的userid" + imei);
            } else if (GDServerInfo.isStandEdition()) {
                if (imei == null) {
                    imei = GDLog.getUUID();
                }
            } else {
                // For neither edition, doPay receives a null id.
                imei = null;
            }

            // roleName and gameName are optional and default to empty strings.
            String rolename = "";
            String gamename = "";
            if (jsParam.has("roleName")) {
                rolename = jsParam.getString("roleName");
            }
            if (jsParam.has("gameName")) {
                gamename = jsParam.getString("gameName");
            }

            String money = "1";
            if (jsParam.has("money")) {
                money = jsParam.getString("money");
            } else {
                GDLog.log("sdk调试日志，money找不到，不可以进行充值" + jsParam.toString());
                return;
            }
            String gameServerParam = "";
            if (jsParam.has("gameServerParame")) {
                gameServerParam = jsParam.getString("gameServerParame");
            } else {
                GDLog.log("sdk调试日志，gameServerParam找不到，不可以进行充值" + jsParam.toString());
                return;
            }
            String productId = "";
            if (jsParam.has("productid")) {
                // Wrapped by getPayParam, so doPay receives a JSON string such as
                // {"productId":"gem_60"} rather than the bare id.
                productId = getPayParam(jsParam.getString("productid"));
            } else {
                GDLog.log("sdk调试日志，money找不到，不可以进行充值" + jsParam.toString());
                return;
            }
            GDLog.log("跟服务器下单的数据：" + productId);
            GDServerConnect.doPay(mActivity, paramBundle, rolename, gamename, imei, money, productId, gameServerParam, new GDHttpCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.d("Good321", "GDSDK Pay success: " + result.toString());
                    try {
                        String returnCode = result.getString("result");
                        JSONObject returnResult = new JSONObject();
                        // A result of "0" copies the server's param field into resultMsg, and any
                        // other code copies its message field. A response missing result or the
                        // chosen field throws, the exception is printed, and the callback is
                        // skipped.
                        if (returnCode.equals("0")) {
                            returnResult.put("resultCode", returnCode);
                            returnResult.put("resultMsg", result.getString("param"));
                        } else {
                            returnResult.put("resultCode", returnCode);
                            returnResult.put("resultMsg", result.getString("message"));
                        }

                        if (mOrderCallback != null) {
                            mOrderCallback.onCallback(returnResult.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    Log.e("Good321", "SDK服务器下单失败");
                    try {
                        JSONObject returnResult = new JSONObject();
                        // Request failures are reported with resultCode "-1" and the fixed message
                        // "net error".
                        returnResult.put("resultCode", "-1");
                        returnResult.put("resultMsg", "net error");
                        if (mOrderCallback != null) {
                            mOrderCallback.onCallback(returnResult.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // 构造下单所需要的参数
    private String getPayParam(String productId) {
        // Returns a one-key object {"productId":"..."}. If put throws, the exception is printed
        // and the empty object "{}" is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void exit(String msg) {

    }

    @Override
    public void logout(String msg) {

    }

    @Override
    public void openUserCenter(String msg) {

    }

    @Override
    public void handleUserInfo(String userInfo) {
        try {
            JSONObject param = new JSONObject(userInfo);
            // A missing action key throws and is printed. "set" does nothing in this branch, and
            // any other action is ignored.
            String action = param.getString("action");
            if (action.equals("set")) {

            } else if (action.equals("get")) {
                // The request object itself is passed on, so every field the game sent is returned
                // along with the added ones.
                handleGetUserInfo(param);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void updateUserInfo(String msg) {

    }

    @Override
    public void setToolBarVisible(String msg) {

    }

    @Override
    public void handleGetUserInfo(JSONObject result) {
        try {
            // Keys are written into the caller's object and overwrite any existing keys with the
            // same names.
            result.put("platformId", GDServerInfo.platformId);
            result.put("gameId", GDServerInfo.gameId);
            result.put("channel", GDServerInfo.channel);
            result.put("childChannel", GDServerInfo.childChannel);
            result.put("terminal", Build.MODEL);
            result.put("opersys", "1");

            // Takes the device id from ANDROID_ID, whereas pay uses getIMEI.
            String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            result.put("deviceid", deviceId);
            result.put("osversion", Build.VERSION.RELEASE);

            GDMsgService.sendMsgToGame(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置支付回调
    public static void setOrderCallback(GDOrderCallback cb) {
        // Replaces any earlier callback. Passing null stops result delivery.
        mOrderCallback = cb;
    }

    public static void showDialog(String title, String msg) {
        // The dialog cannot be cancelled. Pressing OK finishes the stored activity and then ends
        // the process with System.exit(0), so this path always terminates the app.
        new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GDPluginChannel.mActivity.finish();
                System.exit(0);
            }
        }).setCancelable(false).show();
    }
}
