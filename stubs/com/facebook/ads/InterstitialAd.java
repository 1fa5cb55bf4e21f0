// Stand-in for the ad SDK, which no registry here serves: there is no ad network behind it, so no
// ad ever loads and each load is answered with onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Never reached while isAdLoaded() is false. */
    public void show() {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError("No ad network in this stand-in"));
        }
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
