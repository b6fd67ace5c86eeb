// Stand-in for Google Mobile Ads' ad listener, which no registry here serves. The callbacks do
// nothing by default; the screens override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
