/*
 * Receives GDServerConnect.doPay's outcome: the server's parsed JSON, or the error text.
 */
package com.lanralor.core.http;

import org.json.JSONObject;

public interface GDHttpCallBack {
    void onSuccess(JSONObject result);

    void onFailure(String errInfo);
}
