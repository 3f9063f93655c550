/* Stand-in for the MoPub SDK: plain code written for this app, not the real SDK. */
package com.mopub.common;

/**
 * Settings for MoPub.initializeSdk. The stand-in reads none of them.
 */
public class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
