package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here. The banner is an
 * empty view and loads nothing.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Takes no room, since nothing is shown. A plain View would fill the space it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
