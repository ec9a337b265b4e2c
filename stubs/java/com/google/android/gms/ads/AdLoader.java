// Stand-in for the Google Mobile Ads SDK's AdLoader (Builder.build() builds it): a load with a
// non-empty ad unit id hands a placeholder UnifiedNativeAd to the native-ad listener; an empty id
// reports onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are dropped, while the SDK applies them to the ads it loads.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    public void loadAd(AdRequest request) {
        request.deliver(builder.adUnitId, () -> builder.listener, () -> {
            // Every load gives a new empty UnifiedNativeAd without any network request.
            if (builder.onLoaded != null) builder.onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        });
    }
}
