package com.facebook.ads;

/**
 * Stand-in for the ad service's interstitial ad listener (the service is not rebuilt here).
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);
}
