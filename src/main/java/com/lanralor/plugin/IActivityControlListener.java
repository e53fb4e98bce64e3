/*
 * Input hook with one method per event type; GDActivityTest registers one through
 * setControlListener to intercept back keys.
 */
package com.lanralor.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Implemented by the game: sees GDActivity's key and generic motion events first; true consumes one.
 */
public interface IActivityControlListener {
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchGenericMotionEvent(MotionEvent event);
}
