// Stand-in for the Google Mobile Ads SDK's banner AdView: a load with a non-empty ad unit id shows
// a plain placeholder of the ad size and reports onAdLoaded; an empty id reports an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fills with a grey "Ad" text view sized to the ad size, not with a served creative as the
        // SDK does.
        request.deliver(adUnitId, () -> listener, () -> {
            float dp = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFFEEEEEE);
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (adSize.width * dp), (int) (adSize.height * dp)));
            if (listener != null) listener.onAdLoaded();
        });
    }
}
