// Stand-in for Google Mobile Ads' interstitial, which no registry here serves. It reaches no ad
// network and never has an ad ready, so the screens skip showing one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    // Nothing is requested: there is no ad network to ask.
    public void loadAd(AdRequest adRequest) {
    }

    // Never true here.
    public boolean isLoaded() {
        return false;
    }

    // With no ad loaded there is nothing to show.
    public void show() {
    }
}
