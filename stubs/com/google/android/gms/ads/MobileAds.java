package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's entry point. There is no ad server here to configure.
 */
public class MobileAds {

    /**
     * Ignored here; the SDK applies it to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
