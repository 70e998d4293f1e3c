package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad. There is no ad server here: every load answers
 * onAdFailedToLoad, so no ad is ever shown.
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Fails at once on the caller's thread, while the SDK loads asynchronously and may
        // succeed.
        callback.onAdFailedToLoad(new LoadAdError("No ad server for " + adUnitId + " on this stand-in"));
    }

    public abstract void show(Activity activity);
}
