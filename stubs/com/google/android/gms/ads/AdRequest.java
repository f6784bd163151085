package com.google.android.gms.ads;

/**
 * A plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here. A request carries
 * nothing, since no ad is ever fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
