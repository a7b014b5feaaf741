/*
 * Stand-in for the MiMo ad SDK's NativeAd: an ad service is not rebuilt here. Ads come from the
 * inventory mimo-ads.properties on the class path (adId=imageUrl1,imageUrl2); callbacks come on
 * the main thread.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class NativeAd {

    private static final int ERROR_NO_AD = 204;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> adViews = new ArrayList<>();

    public void load(final String adId, final NativeAdLoadListener listener) {
        Properties inventory = new Properties();
        try (InputStream in = NativeAd.class.getResourceAsStream("/mimo-ads.properties")) {
            inventory.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("mimo-ads.properties can't be read", e);
        }
        final String images = inventory.getProperty(adId);
        mainHandler.post(() -> {
            if (images == null) {
                listener.onAdLoadFailed(ERROR_NO_AD, "no ad for id " + adId);
            } else {
                List<String> imageList = images.isEmpty()
                        ? new ArrayList<>() : Arrays.asList(images.split(","));
                listener.onAdLoadSuccess(new NativeAdData(imageList));
            }
        });
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        adViews.add(view);
        view.setOnClickListener(v -> listener.onAdClick());
        // A post on a detached view runs once it is attached to a shown window.
        view.post(listener::onAdShow);
    }

    public void destroy() {
        for (View view : adViews) {
            view.setOnClickListener(null);
        }
        adViews.clear();
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData ad);

        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
