/*
 * Builds a form-encoded order from a JSON object plus six fixed fields and posts it to
 * GDServerInfo.orderUrl on a new background thread. It hands the parsed JSON answer, or an error
 * string, back through a GDHttpCallBack. The network work never runs on the caller's thread; only
 * the callback returns to the activity's UI thread through runOnUiThread. Nothing is kept between
 * calls, and each doPay opens its own connection.
 */
package com.lanralor.server;

import android.app.Activity;

import com.lanralor.core.http.GDHttpCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Talks to the order server at GDServerInfo.orderUrl.
 */
public class GDServerConnect {

    /**
     * Posts the order, form-encoded, off the UI thread. The server's JSON answer goes to onSuccess;
     * an unreachable server or an answer that is not JSON goes to onFailure. Both run on the
     * activity's UI thread.
     */
    public static void doPay(final Activity activity, final JSONObject paramBundle, final String roleName,
                             final String gameName, final String userId, final String money, final String productId,
                             final String gameServerParam, final GDHttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    // paramBundle's keys come first, in its iteration order, then the six fixed
                    // fields. A key such as "money" that is already in paramBundle is therefore
                    // sent twice.
                    Iterator<String> keys = paramBundle.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        addField(form, key, paramBundle.optString(key));
                    }
                    // addField skips null arguments, so a null roleName leaves that field out of
                    // the form entirely.
                    addField(form, "roleName", roleName);
                    addField(form, "gameName", gameName);
                    addField(form, "userId", userId);
                    addField(form, "money", money);
                    addField(form, "productId", productId);
                    addField(form, "gameServerParam", gameServerParam);

                    // A null or malformed orderUrl makes new URL throw MalformedURLException,
                    // which ends in onFailure like any network error.
                    HttpURLConnection connection = (HttpURLConnection) new URL(GDServerInfo.orderUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // For an HTTP error status, getInputStream throws IOException, so the server's
                    // error body is never parsed and onFailure runs.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            answer.write(buffer, 0, n);
                        }
                    }
                    // An empty or non-JSON body makes this throw JSONException, which is reported
                    // through onFailure.
                    final JSONObject result = new JSONObject(answer.toString("UTF-8"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Appends key=value, with a leading & after the first field, both URL-encoded as UTF-8. For
     * example, roleName "R b" after "a=1" gives a=1&roleName=R+b.
     */
    private static void addField(StringBuilder form, String key, String value) throws UnsupportedEncodingException {
        if (value == null) {
            return;
        }
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
