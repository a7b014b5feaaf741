/*
 * Replacement for the event-report library: each ad event is written as one line to the Android log.
 */
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {

    private static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String msg) {
        report("request_fail", adId, adFrom, msg);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("click", adId, adFrom, null);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("exposure", adId, adFrom, null);
    }

    private static void report(String event, String adId, String adFrom, String msg) {
        Log.i(TAG, event + " adId=" + adId + " from=" + adFrom + (msg == null ? "" : " msg=" + msg));
    }
}
