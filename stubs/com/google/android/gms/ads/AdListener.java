// Stand-in for Google Mobile Ads' ad listener, which no registry here serves. The callbacks do
// nothing by default; the screens override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    // Called when the shown ad is closed.
    public void E() {
    }

    public void M() {
    }

    public void N() {
    }

    public void W() {
    }
}
