/*
 * Process-wide tap debounce; one static timestamp is shared by every caller of isClickValid.
 */
package com.telsara.boot.ad.utils;

import android.os.SystemClock;

public class CommUtils {

    private final static long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting below zero lets the first call pass even when elapsedRealtime reads 0; calls at
     * 1000, 1300, 1500 ms give true, false, true, since rejected calls leave it unchanged.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * Guards against repeated taps: true when at least MIN_CLICK_INTERVAL ms have passed since the
     * last time it answered true, false for a call that follows too soon.
     */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
