package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's RequestConfiguration: the devices that get test ads.
 */
public class RequestConfiguration {

    public static class Builder {
        /**
         * The IDs are dropped here; the SDK keeps them in the configuration.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
