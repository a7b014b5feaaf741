/*
 * Callback pair through which load reports whether an icon ad is ready.
 */
package com.telsara.boot.ad.adapter.icon;

/**
 * @Description: told by NativeIconAdapter.load whether an icon ad is ready to show
 */
public interface NativeIconLoadListener {

    void onAdReady();

    void onAdFailed();
}
