package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest, which is not served here. Only what the app calls.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
