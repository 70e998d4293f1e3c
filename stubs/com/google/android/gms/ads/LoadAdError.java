package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's LoadAdError: why an ad did not load.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
