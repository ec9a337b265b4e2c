// Stand-in for the Facebook Audience Network SDK's NativeAdBase: a load with a non-empty placement
// id fills with a placeholder ad (short placeholder texts) and reports loaded on the main looper,
// an empty id reports an error. Registered clickable views report clicks to the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }

    private final String placementId;
    private NativeAdListener listener;
    protected boolean loaded;
    private final List<View> registered = new ArrayList<>();

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            // onMediaDownloaded and onLoggingImpression are never called here, unlike the SDK.
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("No fill: empty placement id"));
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Advertiser" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getSponsoredTranslation() {
        // This is always the English word, while the SDK gives it in the device's language.
        return "Sponsored";
    }

    /** Shows placeholder art in the image views and makes the clickable views report clicks. */
    protected void register(List<View> clickableViews, ImageView... images) {
        unregisterView();
        // A flat gray fill stands in for the downloaded icon and media.
        for (ImageView image : images) image.setImageDrawable(new ColorDrawable(0xFFBDBDBD));
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registered.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registered) view.setOnClickListener(null);
        registered.clear();
    }
}
