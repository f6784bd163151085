package com.google.android.gms.ads;

/**
 * A plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here. Callers override the
 * events they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
