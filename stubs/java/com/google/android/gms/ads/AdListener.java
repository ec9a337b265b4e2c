// Stand-in for the Google Mobile Ads SDK's AdListener, with the callbacks under the names the
// app's code uses: P loaded, T opened, q clicked, y closed, K left the app; every one does
// nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void K() {
    }

    public void P() {
    }

    public void T() {
    }

    public void q() {
    }

    public void y() {
    }
}
