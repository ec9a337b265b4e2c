// Stand-in for the Facebook Audience Network SDK's NativeAd (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return loaded ? "" : null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        // adView is ignored, and only the clickable views get listeners.
        register(clickableViews, mediaView, iconView);
    }
}
