package com.google.android.gms.ads;

import android.content.Context;

/**
 * A plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here. The size is not used,
 * since the banner stays empty.
 */
public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
