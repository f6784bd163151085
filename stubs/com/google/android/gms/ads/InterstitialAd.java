package com.google.android.gms.ads;

import android.content.Context;

/**
 * A plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here. There is no network:
 * loadAd makes the ad loaded at once, and show() shows nothing, leaves the ad not loaded and
 * reports onAdClosed() at once, so the actions a caller defers to the close still run.
 */
public class InterstitialAd {

    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Cleared before the listener runs, so a loadAd from onAdClosed loads the next one.
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
