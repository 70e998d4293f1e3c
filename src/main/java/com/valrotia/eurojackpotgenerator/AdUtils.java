/*
 * Helpers for ads: one builds a fresh request for loading an ad, and the other shows an
 * interstitial only when the caller holds one.
 */
package com.valrotia.eurojackpotgenerator;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Ad requests and showing of the interstitial ad.
 */
public class AdUtils {

    /**
     * Built again on each call with no extras set.
     */
    static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    // Shows the interstitial ad if one has loaded
    static void ShowInterstitialAd(InterstitialAd interstitialAd, Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
