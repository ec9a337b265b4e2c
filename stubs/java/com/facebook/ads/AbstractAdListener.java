// Stand-in for the Facebook Audience Network SDK's AbstractAdListener: an interstitial listener
// whose callbacks all do nothing until overridden.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
