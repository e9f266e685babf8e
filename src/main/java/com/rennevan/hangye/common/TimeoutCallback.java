/*
 * Callback that DelayedCallback calls once its delay has passed, on the thread of its handler.
 */
package com.rennevan.hangye.common;

public interface TimeoutCallback {
    void onTimeout();
}
