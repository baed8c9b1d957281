// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
// calls. It never has an ad, so nothing loads and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing, even with no ad unit ID set, where the SDK's InterstitialAd throws; no
     * listener callback ever follows.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
