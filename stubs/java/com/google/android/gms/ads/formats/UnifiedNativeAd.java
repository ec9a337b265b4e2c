// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd, a placeholder ad with short texts
// under the getter names the app's code uses: i headline, f body, g call to action, j icon,
// q star rating (none), e advertiser.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public String i() {
        return "Ad";
    }

    public String f() {
        return "";
    }

    public String g() {
        return "Open";
    }

    public Image j() {
        return new Image(new ColorDrawable(0xFFBDBDBD));
    }

    public Double q() {
        return null;
    }

    public String e() {
        return "Advertiser";
    }
}
