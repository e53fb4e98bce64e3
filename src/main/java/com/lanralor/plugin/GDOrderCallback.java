/*
 * Single-method callback; PayTest and GameRunner register one through
 * GDPluginChannel.setOrderCallback.
 */
package com.lanralor.plugin;

/**
 * Implemented by the game: gets each order result as JSON with resultCode and resultMsg.
 */
public interface GDOrderCallback {
    void onCallback(String result);
}
