/*
 * Callbacks for a shown icon ad: shown, tapped and closed.
 */
package com.telsara.boot.ad.adapter.icon;

/**
 * @Description: told by NativeIconAdapter.showAd what happens to the icon ad on screen
 */
public interface NativeIconShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
